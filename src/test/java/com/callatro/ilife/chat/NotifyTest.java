/*
 * Tests the notifications raised for new robot messages and for missed calls. The app asks for
 * BadgeIntentService starts carrying a "redot" flag and a "badgeCount". nextBadge pulls those
 * intents from the started-service queue, and post runs them through one service instance in
 * order. shown then waits for a posted notification with a given title and text. tap fires that
 * notification's content intent and returns the screen that follows. The tests check the counts,
 * the texts, which screen a tap opens, and that a tap leaves the notification manager empty.
 */
package com.callatro.ilife.chat;

import static com.callatro.ilife.chat.ChatTest.MID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.playActivity.BadgeIntentService;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.mychatActivity;
import com.callatro.ilife.utils.Toolutils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    /**
     * Reads a preference with 0 as the default, so an unset key reads as 0. The cast assumes the
     * stored value is a Long.
     */
    static long pref(String key) {
        return (Long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), key, 0L);
    }

    /** The next start of BadgeIntentService the app asks for. */
    static Intent nextBadge() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda hand back the intent, since it can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        StandIns.waitFor("BadgeIntentService start", () -> {
            // Each poll drains the started-service queue. Starts of other services are consumed
            // and dropped. A BadgeIntentService start ends the wait, because assigning a non-null
            // intent makes the expression true.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (BadgeIntentService.class.getName().equals(i.getComponent().getClassName())) return (found[0] = i) != null;
            }
            return false;
        });
        return found[0];
    }

    /** Runs the service on the intents in turn, as the system would. */
    static NotificationManager post(Intent... intents) {
        ServiceController<BadgeIntentService> service = Robolectric.buildService(BadgeIntentService.class).create();
        // All intents go to the one created instance with start ids 1, 2, 3 and so on. Anything
        // the service keeps between commands therefore carries across them.
        for (int i = 0; i < intents.length; i++) service.withIntent(intents[i]).startCommand(0, i + 1);
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static Notification shown(NotificationManager nm, String title, String text) {
        Notification[] found = new Notification[1];
        // Every poll rescans all posted notifications and compares title and text from the extras
        // exactly, so "1 Video Call" never matches a search for "2 Video Call".
        StandIns.waitFor(title + ": " + text, () -> (found[0] = shadowOf(nm).getAllNotifications().stream()
                .filter(n -> title.equals(n.extras.getString(Notification.EXTRA_TITLE)) && text.equals(n.extras.getString(Notification.EXTRA_TEXT)))
                .findFirst().orElse(null)) != null);
        return found[0];
    }

    /** Taps the notification: its pending intent goes to NotificationClickReceiver, which opens the next screen. */
    static Intent tap(Notification n) throws Exception {
        // Empties the started-activity queue first, so the intent returned afterwards is the one
        // the tap caused and not one left by earlier steps.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        n.contentIntent.send();
        Intent[] next = new Intent[1];
        StandIns.waitFor("screen after the tap", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void newRobotMessagesNotifyWithACountAndTheTapOpensTheChat() throws Exception {
        ChatTest.newProcess();
        // Sent before the home screen opens, so this message is already part of what login syncs.
        StandIns.robot.robotSays(MID, "Dinner is ready");
        ChatTest.home("notify1@example.com");
        // the version known at login is the baseline; no notice for it
        StandIns.waitFor("synced", () -> pref("notifylast") > 0 && pref("notifylast") == pref("lastestVersion"));

        StandIns.robot.robotSays(MID, "Where are you?");
        // The first message after the baseline gives a badge intent with redot set and a count of
        // 1. The next message gives 2, so the count accumulates across messages.
        Intent first = nextBadge();
        assertTrue(first.getBooleanExtra("redot", false));
        assertEquals(1, first.getIntExtra("badgeCount", 0));
        StandIns.robot.robotSays(MID, "Come and eat!");
        Intent second = nextBadge();
        assertEquals(2, second.getIntExtra("badgeCount", 0));

        // Only the count-2 intent is posted. Its notification carries the app name as title and
        // "Message" as text.
        NotificationManager nm = post(second);
        Notification n = shown(nm, RuntimeEnvironment.getApplication().getString(R.string.app_name), "Message");
        // getNotification(0) is the notification posted under id 0, so the message notice uses
        // that id.
        assertEquals(n, shadowOf(nm).getNotification(0));
        Intent next = tap(n);
        assertEquals(mychatActivity.class.getName(), next.getComponent().getClassName());
        // The tap leaves no notification posted.
        assertEquals(0, shadowOf(nm).size());
        assertEquals(1, NettyManager.getmInstance().mcount);
    }

    @Test
    public void missedCallsGetOneNotificationPerCallerThatOpensHome() throws Exception {
        // DeviceWaitActivity (behind the TUTK licence check) counts the calls each caller missed and asks for these
        Context app = RuntimeEnvironment.getApplication();
        Toolutils.applyBadgeCount(app, 1, "Kitchen robot");
        Toolutils.applyBadgeCount(app, 1, "Garden robot");
        // A second count for the same caller. With all three starts posted, the Kitchen notice
        // reads 2 and only two notices exist, so the later count replaces the earlier one for that
        // title.
        Toolutils.applyBadgeCount(app, 2, "Kitchen robot");
        NotificationManager nm = post(nextBadge(), nextBadge(), nextBadge());
        Notification kitchen = shown(nm, "Kitchen robot", "2 Video Call");
        shown(nm, "Garden robot", "1 Video Call");
        assertEquals(2, shadowOf(nm).size());
        // Unlike a message notice, a missed-call notice opens MainActivity. The tap clears both
        // notices, not only the tapped one.
        assertEquals(MainActivity.class.getName(), tap(kitchen).getComponent().getClassName());
        assertEquals(0, shadowOf(nm).size());
    }
}
