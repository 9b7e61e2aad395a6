// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): facts about the app's
// own package.
package cn.nineox.xframework.core.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    /** versionName from the manifest, "" if the package manager does not know the app. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
