/*
 * Carries an int command and a mid string; mid is final after construction, while cmd can be
 * replaced by setCmd.
 */
package com.callatro.ilife.logic.bean;

public class BindCMDEvent {
    private int cmd;
    private final String mid;
    public BindCMDEvent(int cmd, String mid){
        this.cmd = cmd;
        this.mid = mid;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getMid() {
        return mid;
    }
}
