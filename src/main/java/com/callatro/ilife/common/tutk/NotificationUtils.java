package com.callatro.ilife.common.tutk;

import androidx.core.app.NotificationManagerCompat;

import com.callatro.ilife.PluginAPP;

/**
 * Call notifications are posted under the P2P session id as notification id.
 */
public class NotificationUtils {

    /** The session is over: with cancelNotification its call notification is removed. */
    public static void stopScheduleTask(int sessionId, boolean cancelNotification) {
        if (cancelNotification) {
            NotificationManagerCompat.from(PluginAPP.getInstance()).cancel(sessionId);
        }
    }
}
