// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): request signatures.
// The library's own algorithm is not known; this stand-in signs with the MD5 digest of the UTF-8 string, as 32
// lower-case hex digits. A server that checks signatures must compute the same.
package cn.nineox.xframework.core.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

    public static String getSign(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
