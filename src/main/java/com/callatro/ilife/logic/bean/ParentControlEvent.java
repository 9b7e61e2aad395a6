/*
 * Immutable event carrying one int code, fixed when the event is constructed.
 */
package com.callatro.ilife.logic.bean;

public class ParentControlEvent {
    private final int what;
    public ParentControlEvent(int what){
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
