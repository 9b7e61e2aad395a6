/*
 * Stand-in for the TUTK device SDK (a device and its native libraries): session info filled by
 * IOTCAPIs.IOTC_Session_Check.
 */
package com.tutk.IOTC;

public class St_SInfo {
    /** 0: this side is the client, 1: the device. */
    public int CorD;
    public String UID;
    /** Messages and frames this side sent / received on the session. */
    public int TX_Packetcount;
    public int RX_Packetcount;
}
