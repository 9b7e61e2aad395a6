package com.callatro.ilife.logic.bean;

/**
 * One reminder of a scene (GET_REMINDER_LIST "reminders"); time is the device's reminder time
 * "HH:mm", null while it has none.
 */
public class ReminderBean {
    private int id;
    private String content;
    private String time;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
