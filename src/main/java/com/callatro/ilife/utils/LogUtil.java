package com.callatro.ilife.utils;

import android.util.Log;

/**
 * The app's logcat shortcuts.
 */
public class LogUtil {
    private static final String TAG = "ilife";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void TEST(String msg) {
        Log.d(TAG + "-test", String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
