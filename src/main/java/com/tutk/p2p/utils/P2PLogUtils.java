package com.tutk.p2p.utils;

import android.util.Log;

/**
 * Info lines only in debug mode (TK_setDebug); errors always.
 */
public final class P2PLogUtils {

    public static void i(String tag, String msg) {
        if (P2PSetting.isDebugMode()) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
