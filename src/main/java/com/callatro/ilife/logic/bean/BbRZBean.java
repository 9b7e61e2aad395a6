package com.callatro.ilife.logic.bean;

/**
 * One row of the usage log as RzhiActivity builds it: duration in seconds and open count as ints.
 */
public class BbRZBean {
    private String appname;
    private int duration;
    private int opennum;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getOpennum() {
        return opennum;
    }

    public void setOpennum(int opennum) {
        this.opennum = opennum;
    }
}
