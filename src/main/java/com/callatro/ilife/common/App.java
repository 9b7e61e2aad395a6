package com.callatro.ilife.common;

import com.callatro.ilife.common.tutk.ConnectInfo;
import com.callatro.ilife.common.tutk.CustomArrayList;

/**
 * Session state of the current call, shared by the Netty, P2P and call screens.
 */
public class App {
    /** UID this side uses in the P2P session (caller UID, or device UID when the robot calls). */
    public static String sSelfUID;
    public static String sSelfAccountID;
    /** True while this side started a two-way call and may invite others. */
    public static boolean sHasInvitePermission;
    public static CustomArrayList<ConnectInfo> sConnectList = new CustomArrayList<>();
}
