// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): external storage state.
package cn.nineox.xframework.core.common.utils;

import android.os.Environment;

public class SdCardUtil {

    public static SDCardInfo getSDCardInfo() {
        SDCardInfo info = new SDCardInfo();
        info.isExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return info;
    }

    public static class SDCardInfo {
        /** External storage is mounted and writable. */
        public boolean isExist;
    }
}
