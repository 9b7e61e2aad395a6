package com.callatro.ilife.logic.bean;

/**
 * One reminder scene (GET_REMINDER_CONTENT "scenes"); id and name open RemindSelectorActivity
 * as "categoryId" and "title".
 */
public class reminderlistbean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
