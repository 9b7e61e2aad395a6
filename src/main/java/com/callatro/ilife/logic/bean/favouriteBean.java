/*
 * Describes one favourite entry: album name and int albumId, program name and thirdProgramId, an
 * int id, an int duration and a collectionId string. Every field has a plain setter and getter
 * with no checks.
 */
package com.callatro.ilife.logic.bean;

public class favouriteBean {

    private String albumName;

    private String programName;
    private int albumId;
    /**
     * The name is spelled third here, but SearchSongbean uses thrid, so values must be copied
     * between them explicitly.
     */
    private String thirdProgramId;

    private int id;

    private int duration;
    /**
     * collectionId is a string while id is an int; this class keeps them separate and never links
     * one to the other.
     */
    private String collectionId;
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

    public void setThirdProgramId(String thirdProgramId) {
        this.thirdProgramId = thirdProgramId;
    }

    public String getThirdProgramId() {
        return thirdProgramId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }
}
