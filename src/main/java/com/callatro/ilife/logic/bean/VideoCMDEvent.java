package com.callatro.ilife.logic.bean;

/**
 * A call command from the robot: 120005 hung up, 120006 answered, 120007 refused, 120008 ended.
 */
public class VideoCMDEvent {
    private final int cmd;

    public VideoCMDEvent(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }
}
