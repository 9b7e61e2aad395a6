/*
 * Holds one album or category entry as nine string properties. Each has a plain getter and setter
 * with no validation, conversion or defaults, so every field stays null until its setter runs.
 */
package com.callatro.ilife.logic.bean;

public class AlbumBean {
    private String id;
    private String categoryName;
    /**
     * hasChild, level and setTop hold values that look like flags or numbers, but they are kept as
     * raw strings. Callers must parse or compare the text themselves.
     */
    private String hasChild;
    private String level;
    private String bigIcon;
    private String smallIcon;
    private String setTop;
    private String desc;
    /**
     * albumId is independent of id; this class never links or checks one against the other.
     */
    private String albumId;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setHasChild(String hasChild) {
        this.hasChild = hasChild;
    }

    public String getHasChild() {
        return hasChild;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSetTop(String setTop) {
        this.setTop = setTop;
    }

    public String getSetTop() {
        return setTop;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
}
