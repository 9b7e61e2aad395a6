// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): device facts.
package cn.nineox.xframework.core.common.utils;

import android.os.Build;

public class AndroidUtil {

    /** The hardware serial the system exposes to apps ("unknown" where it hides it). */
    @SuppressWarnings("deprecation")
    public static String getSerialNumberCustom() {
        return Build.SERIAL;
    }
}
