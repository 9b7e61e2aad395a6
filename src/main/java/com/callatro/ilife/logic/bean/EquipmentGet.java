/*
 * Carries one device reply as a plain bean with no logic: two text fields and two flags, each with
 * a getter and a setter.
 */
package com.callatro.ilife.logic.bean;

/**
 * Reply of URL_EQUIPMENT_GET: name, icon and whether the robot has a movable head and feet.
 */
public class EquipmentGet {
    private String midName;
    private String icon;
    /**
     * Primitive boolean, so it starts false and stays false unless set; an absent value and a real
     * false cannot be told apart.
     */
    private boolean machineHead;
    private boolean machineFoot;

    public String getMidName() {
        return midName;
    }

    public void setMidName(String midName) {
        this.midName = midName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isMachineHead() {
        return machineHead;
    }

    public void setMachineHead(boolean machineHead) {
        this.machineHead = machineHead;
    }

    public boolean isMachineFoot() {
        return machineFoot;
    }

    public void setMachineFoot(boolean machineFoot) {
        this.machineFoot = machineFoot;
    }
}
