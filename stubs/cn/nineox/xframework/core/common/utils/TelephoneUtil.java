// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): phone identity.
package cn.nineox.xframework.core.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephoneUtil {

    /**
     * The device IMEI, or null when the app may not read it (no READ_PHONE_STATE, or Android 10+ where only
     * privileged apps may); callers then use their own fallback.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
