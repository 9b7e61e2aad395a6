package com.callatro.ilife.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.callatro.ilife.R;

/**
 * Registered by MainLogic for CONNECTIVITY_CHANGE; tells the user when the connection is lost.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        LogUtil.debug("network changed, connected=" + (info != null && info.isConnected()));
        if (info == null || !info.isConnected()) {
            Toast.makeText(context, R.string.networkerror, Toast.LENGTH_SHORT).show();
        }
    }
}
