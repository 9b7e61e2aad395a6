/*
 * IntentService that posts either a per-caller video-call notification or one message notification
 * carrying a launcher badge count, chosen by the boolean "redot" extra. Each new caller name gets
 * the next number from a static counter, and that number is kept as the caller's notification ID
 * in a static map. A repeated call from the same name therefore replaces that caller's earlier
 * notification. Message notifications always use ID 0 and a separate PendingIntent request code,
 * so they never collide with call notifications, whose IDs start at 1.
 */
package com.callatro.ilife.playActivity;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.callatro.ilife.R;
import com.callatro.ilife.receiver.NotificationClickReceiver;
import com.callatro.ilife.utils.LogUtil;

import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeIntentService extends IntentService {

    /**
     * Fetched in both onCreate and onStart; used for notify and cancel, while onHandleIntent
     * fetches its own manager for channel creation.
     */
    private NotificationManager mNotificationManager;
    /**
     * Last ID handed to a caller; static, so numbering continues across intents for as long as the
     * process lives.
     */
    private static int notificationId = 0;
    /**
     * Caller name to notification ID; a missing callName extra is stored under the null key, which
     * HashMap allows.
     */
    private static final HashMap<String, Integer> hashMap = new HashMap<>();

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtil.debug("消息 onStart");
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * Runs on the IntentService worker thread, one intent at a time, so the static counter and map
     * are not updated by two intents at once.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.debug("消息 intent");

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (intent != null) {
            if (!intent.getBooleanExtra("redot", false)) {  //来电通知，每个呼叫方一个通知id
                // Missing extras give badgeCount 0, shown as "0 Video Call", and a null title.
                int badgeCount = intent.getIntExtra("badgeCount", 0);
                String callName = intent.getStringExtra("callName");

                // Example: first call from "A" gets 1, then "B" gets 2, and "A" again reuses 1.
                if (!hashMap.containsKey(callName)) {
                    notificationId += 1;
                    hashMap.put(callName, notificationId);
                }

                // From Android O a notification needs a channel; creating one with an existing ID
                // again is allowed, so this runs on every intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel("my_channel_01", "111", NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(mChannel);

                    // Logs the last ID allocated, which is this caller's only when the caller is
                    // new.
                    LogUtil.debug("消息 intent" + notificationId);

                    Notification.Builder builder = new Notification.Builder(getApplicationContext())
                            .setChannelId("my_channel_01")
                            .setContentTitle(callName)
                            .setContentText(badgeCount + " Video Call")
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                            .setSmallIcon(R.drawable.smallicon);

                    Intent cIntent = new Intent(this, NotificationClickReceiver.class);
                    builder.setAutoCancel(true);
                    // Call notifications share request code 0 with FLAG_UPDATE_CURRENT; the message
                    // notification uses 1, so its "baobaomind" extra is kept.
                    builder.setContentIntent(PendingIntent.getBroadcast(this, 0, cIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                    Notification notification = builder.build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // Notifying with the caller's own ID replaces that caller's previous
                    // notification rather than adding another.
                    mNotificationManager.notify(hashMap.get(callName), notification);

                } else {

                    // Before Android O no channel is needed; otherwise the notification matches
                    // the branch above.
                    LogUtil.debug("消息 intent" + notificationId);

                    Notification.Builder builder = new Notification.Builder(getApplicationContext())
                            .setContentTitle(callName)
                            .setContentText(badgeCount + " Video Call")
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                            .setSmallIcon(R.drawable.smallicon);
                    Intent cIntent = new Intent(this, NotificationClickReceiver.class);

                    builder.setAutoCancel(true);
                    builder.setContentIntent(PendingIntent.getBroadcast(this, 0, cIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                    Notification notification = builder.build();

                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    mNotificationManager.notify(hashMap.get(callName), notification);
                }
            } else { //消息通知，带角标数
                int badgeCount = intent.getIntExtra("badgeCount", 0);
                LogUtil.debug("消息 " + badgeCount);
                // Cancels the notification holding the last allocated caller ID; while no caller
                // has been seen this is 0, the message notification's own ID.
                mNotificationManager.cancel(notificationId);
                Notification.Builder ShortcutBuilder = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel("my_channel_01", "111", NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(mChannel);

                    ShortcutBuilder = new Notification.Builder(getApplicationContext())
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText("Message")
                            .setChannelId("my_channel_01")
                            .setColorized(true)
                            .setColor(getResources().getColor(R.color.newcolorPrimary))
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                            .setSmallIcon(R.drawable.smallicon);

                } else {

                    ShortcutBuilder = new Notification.Builder(getApplicationContext())
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText("Message")
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                            .setSmallIcon(R.drawable.smallicon);

                }
                Intent cIntent = new Intent(this, NotificationClickReceiver.class);
                cIntent.putExtra("baobaomind", true);
                ShortcutBuilder.setAutoCancel(true);
                ShortcutBuilder.setContentIntent(PendingIntent.getBroadcast(this, 1, cIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                Notification notification = ShortcutBuilder.build();
                // Attaches badgeCount to the notification for launchers that read the badge from
                // it.
                ShortcutBadger.applyNotification(getApplicationContext(), notification, badgeCount);
                // Each message notification reuses ID 0, so the newest replaces the previous one.
                mNotificationManager.notify(0, notification);

            }
        }
    }
}
