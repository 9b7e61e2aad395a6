package com.callatro.ilife.logic.bean;

/**
 * One track sent by the picture-book page's pushMedia call (singleMsg); duration in seconds, kept as
 * text so any form the page sends parses.
 */
public class h5bean {
    private String id;
    private String name;
    private String url;
    private String duration;
    private String ablumid;
    private String albumName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAblumid() {
        return ablumid;
    }

    public void setAblumid(String ablumid) {
        this.ablumid = ablumid;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
}
