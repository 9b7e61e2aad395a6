/*
 * Holds one grade entry: an int id, a name and two icon strings, each with a plain setter and
 * getter. Its shape matches SearchAlbumbean field for field.
 */
package com.callatro.ilife.logic.bean;

public class GradeBean {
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
