package com.callatro.ilife.logic.bean;

/**
 * The robot's text reply to the dance command (121002).
 */
public class danceEvent {
    private final String msg;

    public danceEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
