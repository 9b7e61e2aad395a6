package com.callatro.ilife.logic.bean;

/**
 * The robot's answer to a sent reminder (pipeline 140003): "true" means accepted, anything else
 * is a message to show.
 */
public class ReminderBackEvent {
    private final String msg;

    public ReminderBackEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
