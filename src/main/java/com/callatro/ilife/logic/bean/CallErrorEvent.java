/*
 * Abstract base whose subclasses must supply the success and error callbacks.
 */
package com.callatro.ilife.logic.bean;

public abstract class CallErrorEvent {
    private int what;
    public CallErrorEvent(int what){}

    public abstract void success();
    public abstract void error();

}
