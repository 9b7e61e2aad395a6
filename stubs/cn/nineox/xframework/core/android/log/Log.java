// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): logging, handed on to
// android.util.Log.
package cn.nineox.xframework.core.android.log;

public class Log {
    private static final String TAG = "xframework";

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }
}
