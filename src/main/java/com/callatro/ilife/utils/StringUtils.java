package com.callatro.ilife.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    /** A file name from the current time, e.g. 20240131_154502123. */
    public static String getFileNameWithTime() {
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }
}
