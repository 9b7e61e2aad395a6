/*
 * Carries one battery string fixed at construction; there is no setter.
 */
package com.callatro.ilife.logic.bean;

public class batteryEvent {
    String battery;

    public batteryEvent(String battery) {
        this.battery = battery;
    }

    public String getBattery() {
        return battery;
    }
}
