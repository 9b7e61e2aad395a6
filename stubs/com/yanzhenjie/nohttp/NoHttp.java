// Stand-in for com.yanzhenjie.nohttp (not served by any registry): keeps the app context and one shared request queue.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {
    private static Context sContext;
    private static RequestQueue sRequestQueue;

    /** Call once from Application.onCreate. */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (sRequestQueue == null) {
            sRequestQueue = new RequestQueue();
        }
        return sRequestQueue;
    }
}
