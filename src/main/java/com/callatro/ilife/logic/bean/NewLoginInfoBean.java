package com.callatro.ilife.logic.bean;

/**
 * The login reply kept for the session (stored as JSON). deviceBean is the current default
 * device, or null when none is bound.
 */
public class NewLoginInfoBean {
    private String token;
    private String userId;
    private String mobile;
    private String email;
    private DeviceBean deviceBean;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }
}
