/*
 * Holds the process-wide debug flag, volatile so every thread's next log call sees a change.
 */
package com.tutk.p2p.utils;

public final class P2PSetting {

    private static volatile boolean sDebugMode;

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }
}
