package com.callatro.ilife.utils;

/**
 * Feature switches of the current device, copied from its DeviceBean at login.
 */
public class StatusUtil {
    public static boolean appControlEnable;
    public static boolean appLearnRecordEnable;
}
