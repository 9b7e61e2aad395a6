package com.callatro.ilife.utils;

/**
 * java.util.Base64-style encoder over android.util.Base64, so it also runs below API 26.
 */
public final class Base64 {
    private static final Encoder ENCODER = new Encoder();

    private Base64() {
    }

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static final class Encoder {
        /** Standard alphabet with padding and no line breaks. */
        public String encodeToString(byte[] src) {
            return android.util.Base64.encodeToString(src, android.util.Base64.NO_WRAP);
        }
    }
}
