/*
 * Describes one device record as a Serializable bean built on BaseBean. It holds numeric ids,
 * identifier strings, capability flags and administrator settings, each with a plain getter and
 * setter. No serialVersionUID is declared, so Java derives one from the class shape. Adding,
 * removing or retyping a field changes the serialized form that older copies expect.
 */
package com.callatro.ilife.logic.bean;

import cn.nineox.xframework.base.BaseBean;

import java.io.Serializable;

public class DeviceBean extends BaseBean implements Serializable{


    /**
     * id and uid are longs, while mid is a string; the numbers read 0 until set.
     */
    private long id;
    private String mid;
    private String midName;
    private String mobile;
    private long uid;
    /**
     * Boolean accessors use the get prefix, for example getUse and getMachineHead, not is.
     */
    private boolean use;
    private String icon;
    /**
     * Null until set, so code reading getUserType must handle null.
     */
    private UserType userType;
    private String modeName;
    private boolean machineHead;
    private boolean machineFoot;
    /**
     * Unlike the neighbouring capability flags, supportAudio is an int with default 0, not a
     * boolean.
     */
    private int supportAudio;
    private boolean appLearnRecordEnable;
    private boolean appControlEnable;

    /**
     * administrators is an int and administratorsPwd a string. Nothing here ties the two together
     * or checks either one.
     */
    private int administrators;
    private String administratorsPwd;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMid() {
        return mid;
    }

    public void setMidName(String midName) {
        this.midName = midName;
    }

    public String getMidName() {
        return midName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public boolean getUse() {
        return use;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setMachineHead(boolean machineHead) {
        this.machineHead = machineHead;
    }

    public boolean getMachineHead() {
        return machineHead;
    }

    public void setMachineFoot(boolean machineFoot) {
        this.machineFoot = machineFoot;
    }

    public boolean getMachineFoot() {
        return machineFoot;
    }

    public void setSupportAudio(int supportAudio) {
        this.supportAudio = supportAudio;
    }

    public int getSupportAudio() {
        return supportAudio;
    }


    public void setAppLearnRecordEnable(boolean appLearnRecordEnable) {
        this.appLearnRecordEnable = appLearnRecordEnable;
    }

    public boolean getAppLearnRecordEnable() {
        return appLearnRecordEnable;
    }

    public void setAppControlEnable(boolean appControlEnable) {
        this.appControlEnable = appControlEnable;
    }

    public boolean getAppControlEnable() {
        return appControlEnable;
    }

    public int getAdministrators() {
        return administrators;
    }

    public void setAdministrators(int administrators) {
        this.administrators = administrators;
    }

    public String getAdministratorsPwd() {
        return administratorsPwd;
    }

    public void setAdministratorsPwd(String administratorsPwd) {
        this.administratorsPwd = administratorsPwd;
    }


}
