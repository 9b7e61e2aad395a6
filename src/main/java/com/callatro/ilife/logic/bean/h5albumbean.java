/*
 * Holds album and track selection fields as a plain bean with a setter and getter per field. Most
 * values are strings, even those that look numeric or flag-like, so callers parse them as needed.
 */
package com.callatro.ilife.logic.bean;

public class h5albumbean {
    /**
     * The field and its accessors use the spelling ablumid, while albumName and the other album
     * fields use album. Code that matches by name must use ablumid.
     */
    private String ablumid;
    private String albumName;
    private String albumPosition;
    private String albumType;
    private String categoryid;
    /**
     * isHandle and playall are booleans, but isListenMsg and isPlayNow are strings. Only the two
     * booleans can be tested directly.
     */
    private boolean isHandle;
    private String isListenMsg;
    private String isPlayNow;
    private boolean playall;
    private String refreshType;
    private String trackId;
    private String trackName;
    /**
     * position is an int defaulting to 0, while albumPosition is a separate string. This class
     * never relates one to the other.
     */
    private int position;

    public void setAblumid(String ablumid) {
        this.ablumid = ablumid;
    }

    public String getAblumid() {
        return ablumid;
    }

    public void setAlbumPosition(String albumPosition) {
        this.albumPosition = albumPosition;
    }

    public String getAlbumPosition() {
        return albumPosition;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public String getAlbumType() {
        return albumType;
    }

    /**
     * Boolean accessors here are getIsHandle and getPlayall, not is-prefixed.
     */
    public void setIsHandle(boolean isHandle) {
        this.isHandle = isHandle;
    }

    public boolean getIsHandle() {
        return isHandle;
    }

    public void setIsListenMsg(String isListenMsg) {
        this.isListenMsg = isListenMsg;
    }

    public String getIsListenMsg() {
        return isListenMsg;
    }

    public void setIsPlayNow(String isPlayNow) {
        this.isPlayNow = isPlayNow;
    }

    public String getIsPlayNow() {
        return isPlayNow;
    }

    public void setPlayall(boolean playall) {
        this.playall = playall;
    }

    public boolean getPlayall() {
        return playall;
    }

    public void setRefreshType(String refreshType) {
        this.refreshType = refreshType;
    }

    public String getRefreshType() {
        return refreshType;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
