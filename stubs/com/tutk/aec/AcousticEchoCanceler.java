/*
 * Stand-in for the TUTK device SDK (a device and its native libraries): the echo canceler of its
 * media library. Only what the app calls: the gain setting shared by all cancelers and release().
 * No canceler is created by the app's code (capture uses android.media.audiofx instead), so there
 * is no audio path here.
 */
package com.tutk.aec;

public class AcousticEchoCanceler {

    private static volatile int sNearendGain;
    private static volatile boolean sBypass;

    private volatile boolean mReleased;

    public static void setGain(int nearendGain, int bypass) {
        sNearendGain = nearendGain;
        sBypass = bypass != 0;
    }

    public void release() {
        mReleased = true;
    }
}
