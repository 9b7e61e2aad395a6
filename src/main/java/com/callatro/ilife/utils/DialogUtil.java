package com.callatro.ilife.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.callatro.ilife.R;

public class DialogUtil {
    /** Tells the user there is no network connection. */
    public static void showNetNoAvailableDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.networkerror)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
