/*
 * Extends ChatRecordBean with one extra string, videoDate, kept as unparsed text.
 */
package com.callatro.ilife.logic.bean;

public class VideoRecordBean extends ChatRecordBean {
    private String videoDate;

    public String getVideoDate() {
        return videoDate;
    }

    public void setVideoDate(String videoDate) {
        this.videoDate = videoDate;
    }
}
