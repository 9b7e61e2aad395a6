// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): a java.util.Base64-style
// encoder over android.util.Base64, usable below API 26.
package cn.nineox.xframework.core.common.utils;

public class Base64 {
    private static final Encoder ENCODER = new Encoder();

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static class Encoder {
        /** Standard alphabet with padding, no line breaks. */
        public String encodeToString(byte[] src) {
            return android.util.Base64.encodeToString(src, android.util.Base64.NO_WRAP);
        }
    }
}
