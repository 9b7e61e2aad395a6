/*
 * Wraps one int code set once at construction, with no accessor.
 */
package com.callatro.ilife.logic.bean;

public class MessageEvent {
    private final int what;
    public MessageEvent(int what){
        this.what = what;
    }

}
