package com.callatro.ilife.utils;

import android.content.Context;
import android.content.Intent;

import com.callatro.ilife.playActivity.BadgeIntentService;

import me.leolin.shortcutbadger.ShortcutBadger;

public class Toolutils {
    /** Set once a login has succeeded in this process. */
    public static boolean islogin;

    /** Missed-call notification: count calls from callName not yet seen. */
    public static void applyBadgeCount(Context context, Integer badgeCount, String callName) {
        context.startService(new Intent(context, BadgeIntentService.class)
                .putExtra("redot", false)
                .putExtra("badgeCount", badgeCount == null ? 0 : badgeCount)
                .putExtra("callName", callName));
    }

    /** New chat message notification, with count as the launcher badge. */
    public static void applyRemind(Context context, int badgeCount) {
        context.startService(new Intent(context, BadgeIntentService.class)
                .putExtra("redot", true)
                .putExtra("badgeCount", badgeCount));
    }

    public static void removeBadgeCount(Context context) {
        ShortcutBadger.removeCount(context);
    }
}
