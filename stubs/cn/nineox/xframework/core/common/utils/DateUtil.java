// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): date and duration text.
package cn.nineox.xframework.core.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** e.g. "2024-01-31 08:05:09". */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis));
    }

    /** Seconds as "HH:mm:ss", e.g. 75 gives "00:01:15". */
    public static String secToHHmmss(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Milliseconds (the callers append "000" to seconds) as "mm:ss", e.g. 75000 gives "01:15". */
    public static String secToMMss(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
