package com.callatro.ilife.logic.bean;

import cn.nineox.xframework.base.BaseBean;

/**
 * A family member sharing the device, shown by item_share_people; observable because its binding
 * watches it.
 */
public class UserBean extends BaseBean {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
