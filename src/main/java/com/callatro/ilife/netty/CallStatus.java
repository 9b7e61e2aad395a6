/*
 * Reports whether a call screen is showing by checking the top activity's type.
 */
package com.callatro.ilife.netty;

import android.app.Activity;

import com.callatro.ilife.playActivity.DeviceWaitActivity;
import com.callatro.ilife.ui.activity.CallActivity;
import com.callatro.ilife.utils.WindowUtils;

public class CallStatus {
    /**
     * Returns true when the top activity is a CallActivity or a DeviceWaitActivity, and false for
     * any other activity or when there is none.
     */
    public static boolean IsCalling(){

        boolean isCall = false;
        boolean isCalling = false;
        Activity topActivity = WindowUtils.getTopActivity();
        if (topActivity!=null&&topActivity instanceof CallActivity) {
            isCall = true;
        }

        if (topActivity != null && topActivity instanceof DeviceWaitActivity) {
            isCalling = true;
        }
        if(isCall||isCalling)
        {
            return true;

        }
        return false;

    }
}
