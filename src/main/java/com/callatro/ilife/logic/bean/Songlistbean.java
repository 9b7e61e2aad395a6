/*
 * Models one track as a bean of eleven fields, each with a getter and a setter and no logic, and
 * keeps every value exactly as set. Both Java serialization and the JSON sent to the robot follow
 * the field names. Renaming a field or its accessor therefore changes the wire form and affects
 * lists already serialized.
 */
package com.callatro.ilife.logic.bean;

import java.io.Serializable;

/**
 * One track of a play list. Serializable because lists of them go to PlaypushActivity in an
 * Intent; the same list is sent to the robot as JSON, so the property names are the wire names.
 * duration is in seconds, as text.
 */
public class Songlistbean implements Serializable {
    private String id;
    private String albumId;
    private String albumName;
    private String programName;
    /**
     * Text, not a number, so readers must parse it; for example "245" means 245 seconds, which is
     * 4 min 5 s.
     */
    private String duration;
    private String contentUrl;
    private String contentImage;
    private String url;
    private String channelId;
    private String thridProgramId;
    /**
     * Primitive int, so it is 0 until set, and 0 cannot be told apart from a missing value.
     */
    private int playbackMode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getThridProgramId() {
        return thridProgramId;
    }

    public void setThridProgramId(String thridProgramId) {
        this.thridProgramId = thridProgramId;
    }

    public int getPlaybackMode() {
        return playbackMode;
    }

    public void setPlaybackMode(int playbackMode) {
        this.playbackMode = playbackMode;
    }
}
