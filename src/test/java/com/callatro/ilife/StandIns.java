package com.callatro.ilife;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.bean.AppLoginData;
import com.callatro.ilife.netty.NettyClient;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.standin.ApiServer;
import com.callatro.ilife.ui.activity.LoginActivity;
import com.callatro.ilife.ui.activity.SplashActivity;
import com.callatro.ilife.standin.RobotServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.nohttp.NoHttp;

import io.netty.channel.Channel;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Test helper: the stand-in servers of stubs/ on free local ports (set before Const is read), and screen helpers. */
public final class StandIns {
    public static ApiServer api;
    public static RobotServer robot;

    private static Object application;

    /** Once per test (Robolectric makes a new application for each): a new process with the servers' state anew. */
    public static synchronized void start() {
        if (application == RuntimeEnvironment.getApplication()) return;
        application = RuntimeEnvironment.getApplication();
        // The app's statics outlive the test before: a new process has no login, no connection, no NettyManager
        // (which holds the context of the test before), no event subscribers (the screens of the test before) and
        // no queued requests.
        AppLoginData.instance = new AppLoginData();
        try {
            // the old connection is closed to the end, and what it still handed to the main thread is dropped
            Channel old = NettyClient.getInstance().getmChannel();
            NettyClient.getInstance().logoutenetty();
            if (old != null) {
                old.close().awaitUninterruptibly();
                // the close hands channelInactive on to its event loop: two turns of that loop let it run
                old.eventLoop().submit(() -> old.eventLoop().submit(() -> { })).syncUninterruptibly().getNow().syncUninterruptibly();
            }
            Field handler = NettyClient.class.getDeclaredField("mainHandler");
            handler.setAccessible(true);
            ((Handler) handler.get(NettyClient.getInstance())).removeCallbacksAndMessages(null);
            for (Field f : new Field[] {NettyManager.class.getDeclaredField("mInstance"),
                    EventBus.class.getDeclaredField("defaultInstance"), NoHttp.class.getDeclaredField("sRequestQueue")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
            if (api != null) {
                api.reset();
                return;
            }
            System.setProperty("ilife.http.port", String.valueOf(freePort()));
            System.setProperty("ilife.netty.port", String.valueOf(freePort()));
            api = ApiServer.start(Integer.getInteger("ilife.http.port"));
            robot = RobotServer.start(Integer.getInteger("ilife.netty.port"));
            api.sessionsTo = robot.tokens;
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs in the way a person does from the start: the launcher's splash screen opens the login screen, where the email
     * and password are typed and "Log in" is pressed. The account (bound as admin to mid, unless null) is made on the
     * API stand-in first. Returns the intent the login screen starts (MainActivity), the login being stored.
     */
    public static Intent signIn(String email, String password, String mid) {
        start();
        api.addAccount(email, password, mid);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.mobile).requestFocus();
        ((TextView) login.findViewById(R.id.mobile)).setText(email);
        ((TextView) login.findViewById(R.id.verify_code_et)).setText(password);
        login.findViewById(R.id.login).performClick();
        Intent[] next = new Intent[1];
        waitFor("MainActivity after login", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Whether the app's request queue has no request waiting or running (its answers then wait on the main looper). */
    public static boolean requestsDone() {
        ThreadPoolExecutor executor = ReflectionHelpers.getField(NoHttp.getRequestQueueInstance(), "executor");
        return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
    }

    /** Runs the main looper until the condition holds (network answers come from other threads), for at most 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Pulls the list down, then runs the screen's frames until the condition holds. */
    public static void refresh(SmartRefreshLayout pull, BooleanSupplier done) {
        assertTrue(pull.autoRefresh());
        waitFor("the refresh's end", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** An address on this machine where nothing listens, so a request to it fails. */
    public static String closedUrl(String path) throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            return "http://" + Const.HOST + ":" + closed.getLocalPort() + path;
        }
    }

    /** The texts a person sees on the activity's screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (t != null && t.length() > 0) texts.add(t.toString());
            else if (hint != null && hint.length() > 0) texts.add("[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The first view below root whose text is text, or null. */
    public static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG file (needs Robolectric's native graphics mode). */
    public static File screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
