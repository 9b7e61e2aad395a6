/*
 * Stand-in for the TUTK device SDK (a device and its native libraries): AV channel status filled
 * by AVAPIs.avStatusCheck.
 */
package com.tutk.IOTC;

public class St_AvStatus {
    public int SentFrames;
    public int ReceivedFrames;
    /** Bytes sent on this channel that the other side has not read yet. */
    public int UnreadBytes;
}
