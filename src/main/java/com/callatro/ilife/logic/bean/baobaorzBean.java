/*
 * Holds five string fields with setters and getters: appName, duration, icon, mid and openNum.
 * duration and openNum are text here, not numbers, so callers must parse them before doing any
 * arithmetic.
 */
package com.callatro.ilife.logic.bean;

public class baobaorzBean {
    private String appName;
    private String duration;
    private String icon;
    private String mid;
    private String openNum;

    public void setAppName(String appName) {
        this.appName = appName;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setMid(String mid) {
        this.mid = mid;
    }
    public void setOpenNum(String openNum) {
        this.openNum = openNum;
    }
    public String getAppName() {
        return appName;
    }

    public String getDuration() {
        return duration;
    }

    public String getIcon() {
        return icon;
    }

    public String getMid() {
        return mid;
    }

    public String getOpenNum() {
        return openNum;
    }

    @Override
    public String toString() {
        // Prints the fields as appName, duration, icon, openNum, mid, with nothing between the
        // entries. For example, appName a and duration 5 give
        // baobaorzBean{appName='a'duration='5'...}. Unset fields print as null.
        return "baobaorzBean{" +
                "appName='" + appName + '\'' +
                "duration='" + duration + '\'' +
                "icon='" + icon + '\'' +
                "openNum='" + openNum + '\'' +
                "mid='" + mid + '\'' +
                '}';
    }
}
