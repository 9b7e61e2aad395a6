package com.callatro.ilife.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.netty.SharedPreferencesUtils;
import com.callatro.ilife.standin.RobotServer;
import com.callatro.ilife.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sample.demo.ProtoDemo.EduPipelineMessage;
import sample.demo.ProtoDemo.EduPushSonglist;

/** Steps the content tests share. */
final class Content {
    static final String MID = "CZ1001-0001";

    /** The condition, checked after each step of the clock (the frames that lay out lists, close pulls, draw). */
    static BooleanSupplier withFrames(Duration step, BooleanSupplier condition) {
        return () -> {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            return condition.getAsBoolean();
        };
    }

    /** Signs in bound to mid, opens the main screen (which logs in to the robot server) and waits until the robot is online. */
    static MainActivity signInOnline(String email, String mid) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIns.signIn(email, "secret1", mid)).setup().get();
        waitOnline(true);
        return main;
    }

    /** The content tab with its grid and rows loaded; no activity started yet. */
    static MainActivity contentTab(String email) {
        return contentTab(email, MID);
    }

    static MainActivity contentTab(String email, String mid) {
        MainActivity main = signInOnline(email, mid);
        main.findViewById(R.id.yinyue).performClick();
        StandIns.waitFor("content rows", () -> StandIns.visibleTexts(main).contains("Picks"));
        clearStarted();
        return main;
    }

    static void setRobotOnline(boolean online) {
        StandIns.robot.setRobotOnline(MID, online);
        waitOnline(online);
    }

    private static void waitOnline(boolean online) {
        StandIns.waitFor("robot online " + online, () -> online == String.valueOf(SharedPreferencesUtils.getParam(
                RuntimeEnvironment.getApplication(), "IsOnline", "")).contains("ON"));
    }

    /** A finger on the screen: touch mode, where a cleared focus stays cleared. */
    static void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Taps the last visible text on the screen (rows come after the grid) through its clickable container. */
    static void click(Activity activity, String text) {
        View v = find(activity, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static TextView find(Activity activity, String text) {
        List<TextView> hits = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, hits);
        if (hits.isEmpty()) throw new AssertionError("no " + text + " on " + activity);
        return hits.get(hits.size() - 1);
    }

    private static void collect(View v, String text, List<TextView> hits) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) hits.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, hits);
    }

    static void clearStarted() {
        while (next() != null) ;
    }

    /** The next activity started, or null. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen an intent the app started names. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) throw new AssertionError(screen + " not started: " + intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The player commands (1300xx) the robot received, each as "cmd" or "cmd text". */
    static List<String> playerCommands() {
        List<String> cmds = new ArrayList<>();
        for (EduPipelineMessage p : pipeline()) {
            if (p.getCmd() / 100 == 1300) cmds.add(p.getCmd() + (p.getMsg().isEmpty() || p.getCmd() == 130000 ? "" : " " + p.getMsg().toStringUtf8()));
        }
        return cmds;
    }

    /** The last song list pushed to the robot (130000). */
    static EduPushSonglist lastPush() throws Exception {
        EduPushSonglist last = null;
        for (EduPipelineMessage p : pipeline()) if (p.getCmd() == 130000) last = EduPushSonglist.parseFrom(p.getMsg());
        return last;
    }

    private static List<EduPipelineMessage> pipeline() {
        List<EduPipelineMessage> list = new ArrayList<>();
        for (RobotServer.Frame f : StandIns.robot.received) if (f.cmd() == 110019) list.add((EduPipelineMessage) f.msg());
        return list;
    }
}
