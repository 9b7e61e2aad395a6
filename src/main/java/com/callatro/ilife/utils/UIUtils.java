package com.callatro.ilife.utils;

import android.content.Context;
import android.widget.Toast;

import com.callatro.ilife.PluginAPP;

public class UIUtils {
    public static Context getContext() {
        return PluginAPP.getInstance();
    }

    public static void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
