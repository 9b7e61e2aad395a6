package com.callatro.ilife.logic.bean;

/**
 * Posted after a device-list refresh; 0 means the user has no device left.
 */
public class Eventdevice {
    private final int count;

    public Eventdevice(int count) {
        this.count = count;
    }
}
