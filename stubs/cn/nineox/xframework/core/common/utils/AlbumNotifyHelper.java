// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): registers a saved video
// file in the MediaStore so the gallery shows it.
package cn.nineox.xframework.core.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

public class AlbumNotifyHelper {

    /** createTime in ms since the epoch, duration in ms. */
    public static void insertVideoToMediaStore(Context context, String filePath, long createTime, int duration) {
        File file = new File(filePath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, filePath);
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, createTime / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, createTime / 1000);
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, createTime);
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
