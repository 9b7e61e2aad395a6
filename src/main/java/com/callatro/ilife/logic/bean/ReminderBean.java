package com.callatro.ilife.logic.bean;

/**
 * One reminder of a scene (GET_REMINDER_LIST "reminders").
 */
public class ReminderBean {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
