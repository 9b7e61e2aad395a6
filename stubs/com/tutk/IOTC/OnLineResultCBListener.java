/*
 * Stand-in for the TUTK device SDK (a device and its native libraries): answer of
 * IOTCAPIs.IOTC_Check_Device_On_Line.
 */
package com.tutk.IOTC;

public interface OnLineResultCBListener {

    /** result: 0 when the UID is online, a negative IOTC code otherwise; userData as given to the check. */
    void onLineResultCB(int result, byte[] userData);
}
