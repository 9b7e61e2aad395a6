package com.callatro.ilife.logic.bean;

import java.util.List;

/**
 * Reply of URL_EQUIPMENT_LIST: the user's bound devices.
 */
public class EmquipmentBean {
    private List<DeviceBean> list;

    public List<DeviceBean> getList() {
        return list;
    }

    public void setList(List<DeviceBean> list) {
        this.list = list;
    }
}
