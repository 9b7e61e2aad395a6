/*
 * Handles a tap on a message notification: it opens mychatActivity when the intent's boolean extra
 * "baobaomind" is true and MainActivity otherwise. Before opening either one, it clears the
 * notification state shared through NettyManager and removes the badge.
 */
package com.callatro.ilife.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.mychatActivity;
import com.callatro.ilife.utils.LogUtil;
import com.callatro.ilife.utils.Toolutils;

/**
 * 消息通知栏点击接收器
 */

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("消息 onReceive");
        boolean isBaobaoMind = intent.getBooleanExtra("baobaomind", false);
        Intent mIntent = null;
        // FLAG_ACTIVITY_NEW_TASK is needed on both targets because a receiver's context is not an
        // Activity, so it cannot start one into an existing task.
        if (isBaobaoMind)
            mIntent = new Intent(context, mychatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        else
            mIntent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 点击后清除通知栏

        NettyManager.getmInstance().callnameHaspMap.clear();
        // Every notification of the app is cancelled, not just the tapped one, together with the
        // callnameHaspMap clear just above.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();

        Toolutils.removeBadgeCount(context);

        // Sets mcount back to 1, the same reset MainActivity.onResume does, so both ways back into
        // the app leave the counter alike.
        NettyManager.getmInstance().mcount = 1;
        context.startActivity(mIntent);
    }
}
