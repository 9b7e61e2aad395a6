package com.tutk.libTUTKMedia.utils;

import android.util.Log;

/**
 * Log output of the media library. Info and warning lines are written only in debug mode
 * (MediaCodecSetting.setDebugMode); errors are always written.
 */
public final class MediaLogUtils {

    private MediaLogUtils() {
    }

    public static void i(String tag, String msg) {
        if (MediaCodecSetting.isDebugMode()) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (MediaCodecSetting.isDebugMode()) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
