package com.callatro.ilife.logic.bean;

import java.util.List;

/**
 * A batch of pulled chat messages and the latest message version it came with.
 */
public class babymindEvent {
    private final List<chatmsg> msg;
    private final long time;

    public babymindEvent(List<chatmsg> msg, long time) {
        this.msg = msg;
        this.time = time;
    }

    public List<chatmsg> getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }
}
