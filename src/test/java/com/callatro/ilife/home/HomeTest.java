/*
 * Runs the main screen after sign-in and provides helpers that DeviceTest imports. Activities are
 * opened through open, which records each controller in a static list. close runs after every
 * test: it flushes pending work, destroys the activities in opening order and sets MID online
 * again. Network calls and the robot link finish off the main thread, so tests wait with until,
 * which alternately advances the looper clock and sleeps. Server-side state is reached through
 * StandIns.api and StandIns.robot, and the persisted login info supplies the current token.
 */
package com.callatro.ilife.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.MainLogic;
import com.callatro.ilife.logic.bean.UserChangeEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.standin.ApiServer;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.MonitorControlActivity;
import com.callatro.ilife.ui.activity.MyDeviceActivity;
import com.callatro.ilife.ui.activity.PushActivity;
import com.callatro.ilife.ui.activity.RzhiActivity;
import com.callatro.ilife.ui.activity.mychatActivity;
import com.callatro.ilife.ui.dialog.DialogchangePhone;
import com.callatro.ilife.ui.fragment.Main2Fragment;
import com.callatro.ilife.ui.fragment.MeFragmet;
import com.callatro.ilife.ui.fragment.MusicPushFragment;
import com.callatro.ilife.ui.fragment.ReMinderFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import cn.finalteam.toolsfinal.coder.MD5Coder;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import sample.demo.ProtoDemo;

/** The main screen after sign-in: tabs, home dashboard, robot presence and battery, session keep-alive. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The device the tests sign in bound to, and the one that close sets back online.
     */
    static final String MID = "CZ1001-0001";
    /**
     * Static and shared with DeviceTest, so close tears down every activity opened through open,
     * whichever test opened it.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Signs in (bound to mid, or to none) and opens the MainActivity the login screen starts. */
    static MainActivity signedIn(String email, String mid) {
        // Every account uses the same password; a null mid signs in with no device bound.
        return open(MainActivity.class, StandIns.signIn(email, "secret1", mid));
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible before it
        // is returned.
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Runs the main looper, its clock moving on (animations, delayed messages), until the condition holds. */
    static void until(String what, BooleanSupplier condition) {
        // The limit is 15 seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
            // Each turn moves the main looper's clock 100 ms so delayed messages and animations
            // run, then sleeps 20 ms of real time so background threads can deliver results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop still runs until the deadline or the
                // condition is met.
                Thread.currentThread().interrupt();
            }
        }
        // Checks once more after the loop so that a failure message names what was awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void untilText(Activity a, int id, String expected) {
        // Reads from the decor view so that ids inside fragments are found too.
        until(expected, () -> expected.equals(text(a.getWindow().getDecorView(), id)));
    }

    static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type among those the support manager holds,
            // whether hidden or not.
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // idle runs only the tasks that are due now; it does not move the clock as until does.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String token() {
        // The token from the persisted login info, which changes when the session is renewed.
        return APPDataPersistent.getInstance().getLoginInfoBean().getToken();
    }

    /** Tokens of the logins to the robot server the app has sent, oldest first. */
    static List<String> robotLogins() {
        List<String> tokens = new ArrayList<>();
        // Frames with cmd 110009 are cast to EduConnect, so the list keeps their tokens in the
        // order the robot side received them.
        StandIns.robot.received.stream().filter(f -> f.cmd() == 110009).forEach(f -> tokens.add(((ProtoDemo.EduConnect) f.msg()).getToken()));
        return tokens;
    }

    @After
    public void close() {
        // Moves the clock one second so that work queued by the test settles before the activities
        // go down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Calls pause, stop and destroy on each controller, in the order the activities were
        // opened.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        // A test that took the robot offline would otherwise leave it offline for the next test.
        StandIns.robot.setRobotOnline(MID, true);
    }

    @Test
    public void signedInHomeShowsTheRobotOnlineWithItsBatteryAndTodaysUsage() {
        MainActivity main = signedIn("hal@example.com", MID);
        untilText(main, R.id.text_online, "Online");
        untilText(main, R.id.batterytv, "80%");
        // The robot link logs in with the same token that the HTTP session uses.
        assertTrue(robotLogins().contains(token()));
        assertEquals("Robot 1", text(main.getWindow().getDecorView(), R.id.name_tx));
        ImageView icon = main.findViewById(R.id.head_iv);
        until("device icon", () -> icon.getDrawable() instanceof RoundedBitmapDrawable);
        RecyclerView usage = main.findViewById(R.id.recyclerView);
        until("today's usage of two apps", () -> usage.getAdapter().getItemCount() == 2 && usage.getVisibility() == View.VISIBLE);

        // the robot reports its battery as text (110019), then goes offline: the link stays usable
        StandIns.robot.robotSends(MID, 121001, "{\"battery\":\"35\",\"mid\":\"" + MID + "\"}");
        // The reported value replaces the 80% shown at sign-in.
        untilText(main, R.id.batterytv, "35%");
        StandIns.robot.setRobotOnline(MID, false);
        untilText(main, R.id.text_online, "Offline");
        // The offline state is also stored in shared preferences under IsOnline.
        assertEquals("OLE_OFFLINE", SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", ""));
    }

    @Test
    public void deviceUnboundElsewhereLeavesTheHomeWithoutADevice() throws Exception {
        MainActivity main = signedIn("sync@example.com", MID);
        untilText(main, R.id.batterytv, "80%");
        // The device is unbound over HTTP rather than through the app, so the app learns of it
        // only from the push below.
        Request unbind = new Request.Builder().url(Const.EQUIPMENT_DELETE).header("token", token())
                .post(new FormBody.Builder().add("mid", MID).build()).build();
        new OkHttpClient().newCall(unbind).execute().close();
        // Makes the robot side push an event for MID, which the app answers by syncing.
        StandIns.robot.pushEvent(MID);
        untilText(main, R.id.name_tx, "Device: Not available");
        // The app records the sync in shared preferences as syncType 1.
        assertEquals(1, SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0));
        assertNull(APPDataPersistent.getInstance().getLoginInfoBean().getDeviceBean());
        assertEquals(View.GONE, main.findViewById(R.id.batterylayout).getVisibility());
        assertEquals("Offline", text(main.getWindow().getDecorView(), R.id.text_online));
    }

    @Test
    public void tabsSwitchScreensButNeedTheNetworkAndADevice() {
        MainActivity main = signedIn("tabs@example.com", MID);
        // The first tab hides the home fragment and shows the music one; the labels are then read
        // from the tab views.
        click(main, R.id.yinyue);
        assertFalse(fragment(main, MusicPushFragment.class).isHidden());
        assertTrue(fragment(main, Main2Fragment.class).isHidden());
        assertEquals("Reminders", text(main.findViewById(R.id.huiben), R.id.tv));
        assertEquals("Home", text(main.findViewById(R.id.home), R.id.tv));
        click(main, R.id.huiben);
        assertFalse(fragment(main, ReMinderFragment.class).isHidden());
        click(main, R.id.mine);
        assertFalse(fragment(main, MeFragmet.class).isHidden());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network makes the next tab switch show the network error dialog
        // instead of switching.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(main, R.id.huiben);
        assertEquals(main.getString(R.string.networkerror), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The previous tab stays shown and no activity is started.
        assertFalse(fragment(main, MeFragmet.class).isHidden());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Restored so that later steps and tests see a network again.
        shadowOf(cm).setActiveNetworkInfo(network);

        MainActivity none = signedIn("tabs-none@example.com", null);
        click(none, R.id.yinyue);
        // With no device bound, the tab sends the user to the device screen and the music fragment
        // stays hidden.
        assertEquals(MyDeviceActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fragment(none, MusicPushFragment.class).isHidden());
    }

    @Test
    public void startDownloadsTheUnsupportedPhoneListAndCachesTheBanner() throws Exception {
        MainActivity main = signedIn("lists@example.com", MID);
        File list = new File(main.getFilesDir(), "unsupporttmp.xml");
        // The list file appears in the app's files directory once the download finishes.
        until("unsupported phone list", list::exists);
        assertTrue(Files.readString(list.toPath()).contains("EXAMPLE-PHONE-2"));
        String banner = Const.BASE + "/files/img/splash.png";
        // The banner's cache file is named from the MD5 hash of its URL plus a .png ending, under
        // the external cache path.
        File cached = new File(main.getExternalCacheDir().getAbsolutePath() + MD5Coder.getMD5Code(banner) + ".png");
        // length is 0 while the file does not exist, so this waits for a non-empty file.
        until("banner in the cache", () -> cached.length() > 0);
    }

    @Test
    public void homeButtonsAskForAPhoneNumberFirstThenOpenTheirScreens() {
        MainActivity main = signedIn("buttons@example.com", MID);
        click(main, R.id.layoutmonitor);
        // The first press of a home button only shows the phone dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog phone = ShadowDialog.getLatestDialog();
        assertTrue(phone instanceof DialogchangePhone && phone.isShowing());
        ((TextView) phone.findViewById(R.id.phone)).setText("5550142");
        phone.findViewById(R.id.get_phone_code).performClick();
        // The server keeps the code it sent, which is looked up here under "15550142".
        until("SMS code", () -> ApiServer.lastCode("15550142") != null);
        ((TextView) phone.findViewById(R.id.phone_code_et)).setText(ApiServer.lastCode("15550142"));
        phone.findViewById(R.id.yes).performClick();
        // The dialog closes once the number and code are accepted.
        until("phone number saved", () -> !phone.isShowing());

        // The two arrays are parallel: the button at index i must open the screen at index i.
        int[] buttons = {R.id.layoutmonitor, R.id.loademore, R.id.baobao, R.id.bomBtnTiny, R.id.name_tx};
        Class<?>[] screens = {MonitorControlActivity.class, RzhiActivity.class, mychatActivity.class, PushActivity.class, MyDeviceActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // name_tx comes last and opens the device screen, as DeviceTest.devices relies on.
            click(main, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Records the eventList (the broadcast's extra; the event has no getter) of each user-change event that has one. */
    public static class UserChanges {
        /**
         * Package-private so that the test can read what the subscriber collected.
         */
        final List<Object> lists = new ArrayList<>();

        @Subscribe
        public void on(UserChangeEvent e) throws ReflectiveOperationException {
            // eventList is private and has no getter, so it is read by reflection.
            Field f = UserChangeEvent.class.getDeclaredField("eventList");
            f.setAccessible(true);
            // Events without the extra are skipped, which the test's one-item result depends on.
            if (f.get(e) != null) lists.add(f.get(e));
        }
    }

    @Test
    public void expiredSessionIsRenewedAndTheRobotLinkFollows() throws Exception {
        MainActivity main = signedIn("keep@example.com", MID);
        untilText(main, R.id.text_online, "Online");
        // Kept so that the renewal can be detected by the token changing.
        String first = token();

        // the heartbeat (its 30-minute timer only posts this call) is refused: the token is renewed
        StandIns.api.expireSessions();
        // The private method is invoked directly by reflection instead of waiting for its timer.
        Method heartbeat = MainLogic.class.getDeclaredMethod("heabeat");
        heartbeat.setAccessible(true);
        heartbeat.invoke(MainLogic.getIntance());
        // Waits for both a new HTTP token and a robot login that uses it.
        until("renewed token used with the robot", () -> !first.equals(token()) && robotLogins().contains(token()));

        // any request refused for the token is broadcast as invalid-token; the renewal follows
        String second = token();
        StandIns.api.expireSessions();
        // Switching tabs away and back makes requests that the server now refuses, which triggers
        // the renewal.
        click(main, R.id.mine);
        click(main, R.id.home);
        until("token renewed again", () -> !second.equals(token()) && robotLogins().contains(token()));
        untilText(main, R.id.text_online, "Online");

        // a user-change broadcast reaches the screens only with its extras
        UserChanges changes = new UserChanges();
        // Registered only around the two broadcasts so it does not catch events from other steps.
        EventBus.getDefault().register(changes);
        // The first broadcast carries no extras and the second carries eventList; only the
        // second's value is expected in the record.
        main.sendBroadcast(new Intent(Const.ACTION_USER_CHANGGE).setPackage(main.getPackageName()));
        main.sendBroadcast(new Intent(Const.ACTION_USER_CHANGGE).setPackage(main.getPackageName()).putExtra("eventList", "[2308]"));
        // Delivers both broadcasts before the subscriber is removed.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(changes);
        assertEquals(List.of("[2308]"), changes.lists);

        // closing the screen stops the heartbeat's timer
        MainLogic logic = MainLogic.getIntance();
        // The main screen was opened last in this test; it is removed from the list so that close
        // does not destroy it a second time.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        // mExecutorService is a private field, read by reflection to check that destroying the
        // screen shut it down.
        assertTrue(ReflectionHelpers.<ExecutorService>getField(logic, "mExecutorService").isShutdown());
    }
}
