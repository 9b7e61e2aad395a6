package com.callatro.ilife;

import android.app.Application;

import com.callatro.ilife.utils.WindowUtils;
import com.yanzhenjie.nohttp.NoHttp;

/**
 * The application. getInstance() is the app-wide Context used where no activity is at hand.
 */
public class PluginAPP extends Application {

    private static PluginAPP instance;

    public static PluginAPP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The xframework requests run on NoHttp's queue, which needs the context first.
        NoHttp.initialize(this);
        WindowUtils.init(this);
    }
}
