/*
 * Holds one category as a plain bean: six fields, each with a getter and a setter and no logic, so
 * whatever a reply or caller supplies is kept exactly as given. Because it is Serializable, its
 * field names and types form its serialized shape, so renaming or retyping a field affects lists
 * passed between screens.
 */
package com.callatro.ilife.logic.bean;

import java.io.Serializable;

/**
 * A home-page or subject category. Serializable because GridRvAdapter passes a list of them to
 * LearningActivity. hasChild is text, as in AlbumBean: "0" marks an album.
 */
public class Category implements Serializable {
    private int id;
    private String categoryName;
    private String smallIcon;
    private String bigIcon;
    private String desc;
    /**
     * A String, so an absent value stays null and matches no marker such as "0".
     */
    private String hasChild;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHasChild() {
        return hasChild;
    }

    public void setHasChild(String hasChild) {
        this.hasChild = hasChild;
    }
}
