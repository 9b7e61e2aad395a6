package com.callatro.ilife.logic.bean;

/**
 * Posted when the player screen gets an album background; the floating window shows it.
 */
public class AlbumBgEvent {
    private final String url;

    public AlbumBgEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
