/*
 * Holds one album search result: an int id, a name and two icon strings with plain accessors. Its
 * fields match GradeBean exactly, with no validation or defaults beyond null and 0.
 */
package com.callatro.ilife.logic.bean;

public class SearchAlbumbean {
    private String bigIcon;
    private String name;
    private String smallIcon;
    private int id;

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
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
}
