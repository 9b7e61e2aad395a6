/*
 * Holds an app name, a mid, a package name and an int status, each with a getter and setter. No
 * values are checked. The strings stay null and status stays 0 until set.
 */
package com.callatro.ilife.logic.bean;

public class ParentBean {
    private String appname;
    private String mid;
    private String packageName;
    private int status;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
