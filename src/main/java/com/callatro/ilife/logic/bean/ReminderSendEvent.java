/*
 * Carries one message string, set through setMsg and null until then.
 */
package com.callatro.ilife.logic.bean;

public class ReminderSendEvent {
    String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
