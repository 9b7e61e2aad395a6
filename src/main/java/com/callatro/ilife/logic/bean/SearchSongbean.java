/*
 * Describes one program entry as plain fields: ids, channel, url, album link, icons, playback mode
 * and duration, each with a setter and getter. It implements Serializable without declaring a
 * serialVersionUID. Changing its fields therefore changes the serialized form expected by earlier
 * copies.
 */
package com.callatro.ilife.logic.bean;

import java.io.Serializable;

public class SearchSongbean  implements Serializable {
    private int id;
    private String channelId;
    private String url;
    private String albumName;
    private String bigIcon;
    private String programName;
    /**
     * albumId is an int here, while AlbumBean keeps albumId as a string, so matching the two needs
     * a conversion.
     */
    private int albumId;
    private int playbackMode;
    private String smallIcon;
    /**
     * The accessors repeat the spelling thridProgramId exactly. favouriteBean uses thirdProgramId,
     * so the two do not line up by name.
     */
    private String thridProgramId;
    /**
     * duration and playbackMode are ints that default to 0. No unit or allowed range is recorded
     * here.
     */
    private int duration;
    public void setThridProgramId(String thridProgramId) {
        this.thridProgramId = thridProgramId;
    }

    public String getThridProgramId() {
        return thridProgramId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramName() {
        return programName;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setPlaybackMode(int playbackMode) {
        this.playbackMode = playbackMode;
    }

    public int getPlaybackMode() {
        return playbackMode;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
