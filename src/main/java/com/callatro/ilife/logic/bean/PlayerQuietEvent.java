/*
 * Mutable holder for one message string, null until setMsg is called.
 */
package com.callatro.ilife.logic.bean;

public class PlayerQuietEvent {
    String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
