package com.callatro.ilife.logic.bean;

import java.io.Serializable;

/**
 * The user's identity towards the robot; key is one of dad, mother, grandpa, grandma,
 * grandfather, grandmother. Serializable: it travels in DeviceBean and in result Intents.
 */
public class UserType implements Serializable {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
