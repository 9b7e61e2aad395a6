/*
 * Robolectric tests of calls, monitoring, incoming rings and the motion pad. They are checked
 * against the frames the robot server records in robot.received and the call and monitor records
 * the API server keeps. Each test signs in through home, which waits for the robot's battery, and
 * saves robot.received.size() as a mark so that frames and pipes only see later frames. The until
 * helper drives the main looper and stores in refused any LinkageError a task throws, because the
 * P2P and media libraries' licence check throws one. Screens that need those libraries are
 * asserted to fail at setup rather than exercised.
 */
package com.callatro.ilife.calls;

import static com.callatro.ilife.StandIns.api;
import static com.callatro.ilife.StandIns.robot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.logic.persistent.FCMMessagingService;
import com.callatro.ilife.netty.NettyClient;
import com.callatro.ilife.playActivity.DeviceWaitActivity;
import com.callatro.ilife.standin.ApiServer;
import com.callatro.ilife.standin.RobotServer.Frame;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.ui.activity.MonitorControlActivity;
import com.callatro.ilife.ui.activity.RobotmindActivity;
import com.callatro.ilife.ui.activity.WaitCallActivity;
import com.tutk.libTUTKMedia.TUTKMedia;
import com.tutk.p2p.TUTKP2P;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import sample.demo.ProtoDemo.EduPipelineMessage;
import sample.demo.ProtoDemo.EduPtopUid;
import sample.demo.ProtoDemo.EduRingUp;
import sample.demo.ProtoDemoheader.eTelephone;

/** Calls and monitoring of the robot, its incoming calls and the motion pad (jobs 20-25), against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /** The licence refusal (a LinkageError: the native check library is absent) last thrown by a main-looper task. */
    private LinkageError refused;

    @Test
    public void callOrMonitorFromHomeGivesTheRobotsAnswerAndStopsAtTheLicenceCheck() {
        MainActivity home = home("caller@example.com", "CZ1001-0001");
        String me = APPDataPersistent.getInstance().getLoginInfoBean().getUserId();
        // With no phone bound, the first videocall click only opens the phone dialog, so no 110010
        // ring frame follows the mark until bindPhone has run.
        int mark = robot.received.size();
        home.findViewById(R.id.videocall).performClick();
        bindPhone("5550101");
        assertTrue(frames(mark, 110010).isEmpty());

        // robot.ringError sets the error the robot server gives to the next rings. The finally
        // block puts it back to 0, so a failed assertion cannot leave the accepted-call part below
        // refused.
        try {
            robot.ringError = 136;
            home.findViewById(R.id.videocall).performClick();
            // Waits for this user's call record on the API server, which appears once the answer
            // is handled. Error 136 is then checked as a TEL_VIDEO ring from this user to the
            // robot, the othercalling toast and status 5.
            until("busy answer", () -> api.records("call").stream().anyMatch(r -> me.equals(r.getString("fromId"))));
            EduRingUp ring = (EduRingUp) frames(mark, 110010).get(0);
            assertEquals(eTelephone.TEL_VIDEO, ring.getTelephone());
            assertEquals(me, ring.getFromClient().getId());
            assertEquals("CZ1001-0001", ring.getToClient().getId());
            assertEquals(home.getString(R.string.othercalling), ShadowToast.getTextOfLatestToast());
            assertEquals("5", record("call", me).getString("status"));
            // The busy answer leads to exactly one 110013 frame. That path reaches the P2P logout,
            // whose LinkageError until keeps in refused.
            until("calloff", () -> frames(mark, 110013).size() == 1);
            assertNotNull("calloff reaches the P2P logout, which the licence check refuses", refused);

            // Error 129 on a monitor ring gives the second 110010 frame as TEL_MONITOR, the
            // othernotonline toast and a monitor record with status 2.
            robot.ringError = 129;
            home.findViewById(R.id.monitor).performClick();
            until("offline answer", () -> record("monitor", me) != null);
            assertEquals(eTelephone.TEL_MONITOR, ((EduRingUp) frames(mark, 110010).get(1)).getTelephone());
            assertEquals(home.getString(R.string.othernotonline), ShadowToast.getTextOfLatestToast());
            assertEquals("2", record("monitor", me).getString("status"));

            // a camera error on a video call is a call record, not a monitor record
            robot.ringError = 131;
            home.findViewById(R.id.videocall).performClick();
            // The answer is marked by a second call record for this user while the monitor count
            // stays at 1. After three refused answers there are three 110013 frames since the
            // mark.
            until("camera error answer", () -> api.records("call").stream().filter(r -> me.equals(r.getString("fromId"))).count() == 2);
            assertEquals("Camera error", ShadowToast.getTextOfLatestToast());
            assertEquals("3", record("call", me).getString("status"));
            assertEquals(1, api.records("monitor").stream().filter(r -> me.equals(r.getString("fromId"))).count());
            until("calloffs", () -> frames(mark, 110013).size() == 3);
        } finally {
            robot.ringError = 0;
        }

        // the robot accepts: the P2P set-up (MainLogic.initAll) is refused by the licence check before the wait screen opens
        refused = null;
        // refused was cleared just above, so only a refusal raised by this accepted call ends the
        // wait.
        home.findViewById(R.id.videocall).performClick();
        until("the licence refusal after the robot accepts", () -> refused != null);
        // Four rings since the mark: three refused ones and this accepted one.
        assertEquals(4, frames(mark, 110010).size());
        // No activity was started from the application, because the refusal comes before the wait
        // screen.
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
        // the wait screen and the live screen, with the extras the accepted call gives them, stop at the same check
        for (Class<? extends Activity> screen : List.of(WaitCallActivity.class, RobotmindActivity.class)) {
            // Each screen gets the extras an accepted call gives it, including the device UID from
            // NettyClient.callBean. After setup throws, the activity is unregistered from the
            // default EventBus so the failed screen stops receiving events in later steps.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, new Intent(home, screen)
                    .putExtra("call_uid", NettyClient.callBean.getMdeviceUID()).putExtra("account_id", "CZ1001-0001")
                    .putExtra("is_call_to", true).putExtra("is_double_call", true));
            assertThrows(screen.getSimpleName(), LinkageError.class, c::setup);
            EventBus.getDefault().unregister(c.get());
        }
    }

    @Test
    public void robotRingsOverNettyOrPushAndTheRingingScreenStopsAtTheLicenceCheck() throws Exception {
        MainActivity home = home("callee@example.com", "CZ1002-0002");
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier starts so that peekNextStartedActivity can only see the screen this ring
        // opens.
        shadowOf(app).clearNextStartedActivities();
        int mark = robot.received.size();
        robot.ring("CZ1002-0002");
        // Waits for both the DeviceWaitActivity start and the 110011 answer frame. The answer
        // carries error code 1 and the robot's id, which NettyClient.callBean also holds.
        until("the ringing screen", () -> shadowOf(app).peekNextStartedActivity() != null && !frames(mark, 110011).isEmpty());
        Intent ringing = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceWaitActivity.class.getName(), ringing.getComponent().getClassName());
        EduRingUp answer = (EduRingUp) frames(mark, 110011).get(0);
        assertEquals(1, answer.getErrorCode());
        assertEquals("CZ1002-0002", answer.getFromClient().getId());
        assertEquals("CZ1002-0002", NettyClient.callBean.getmID());
        // the keep-alive runs every 2 minutes with this side's UID (the device UID for a robot's call)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        until("keep-alive", () -> !frames(mark, 110012).isEmpty());
        EduPtopUid alive = (EduPtopUid) frames(mark, 110012).get(0);
        // The keep-alive repeats the peer UID and session from the answer's toClient.
        assertEquals(answer.getToClient().getPeerUid(), alive.getPtopUid());
        assertEquals(answer.getToClient().getPtopSession(), alive.getPtopSession());
        // Setting up the ringing screen itself fails at the licence check.
        assertThrows(LinkageError.class, () -> Robolectric.buildActivity(DeviceWaitActivity.class, ringing).setup());
        // Command 120005 from the robot shows up on the home screen as the otherquit toast.
        robot.robotSends("CZ1002-0002", 120005, "");
        until("the caller's hang-up", () -> home.getString(R.string.otherquit).equals(ShadowToast.getTextOfLatestToast()));

        // the same ring as a push: a stale one (over 60 s old) is dropped, a fresh one answered over Netty
        JSONObject push = JSONObject.parseObject(robot.ringPush("CZ1002-0002", APPDataPersistent.getInstance().getLoginInfoBean().getUserId()));
        // The push's version is a send time in milliseconds. 61_000 ms earlier is past the 60 s
        // limit, so the first push is dropped, while the second, with the original time, is
        // answered.
        long sent = push.getLongValue("version");
        push.put("version", sent - 61_000);
        // Each push runs in its own service built with a distinct start id, 1 and then 2.
        Robolectric.buildService(FCMMessagingService.class, new Intent().putExtra("messageBody", push.toJSONString())).create().startCommand(0, 1);
        push.put("version", sent);
        Robolectric.buildService(FCMMessagingService.class, new Intent().putExtra("messageBody", push.toJSONString())).create().startCommand(0, 2);
        // The fresh push first starts MainActivity. The answer count only reaches 2, which shows
        // the stale push sent nothing.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        until("the pushed ring's answer", () -> frames(mark, 110011).size() == 2 && shadowOf(app).peekNextStartedActivity() != null);
        EduRingUp pushed = (EduRingUp) frames(mark, 110011).get(1);
        assertEquals(1, pushed.getErrorCode());
        // The answer repeats the ptop session of the EduRingUp carried Base64-encoded in the
        // push's msg field.
        assertEquals(EduRingUp.parseFrom(Base64.getDecoder().decode(push.getString("msg"))).getToClient().getPtopSession(),
                pushed.getToClient().getPtopSession());
        assertEquals(DeviceWaitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After the home and ringing screens no other start is left, so the stale push opened
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void motionPadRepeatsHeldArrowsStopsOnReleaseAndDances() {
        MainActivity home = home("driver@example.com", "CZ1001-0001");
        home.findViewById(R.id.layoutmonitor).performClick();
        bindPhone("5550103");
        shadowOf(home).clearNextStartedActivities();
        // The first layoutmonitor click only opened the phone dialog; after binding, this click
        // starts MonitorControlActivity.
        home.findViewById(R.id.layoutmonitor).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MonitorControlActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MonitorControlActivity> pad =
                Robolectric.buildActivity(MonitorControlActivity.class, next).setup();
        int mark = robot.received.size();
        View up = pad.get().findViewById(R.id.feet_controll_up);
        // Holding up for 3 s of looper time sends 2312 three times, and the release sends 2320. A
        // quick left tap gives 2310 then 2320, and the cancelled right press gives 2311 then 2320.
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View left = pad.get().findViewById(R.id.feet_controll_left);
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View right = pad.get().findViewById(R.id.feet_controll_right);   // a press the parent view takes over
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // Five more seconds of looper time run any repeats still pending; the exact list asserted
        // below shows none remain after a release or cancel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until("motor commands", () -> pipes(mark).size() >= 8);
        assertEquals(List.of(2312, 2312, 2312, 2320, 2310, 2320, 2311, 2320), pipes(mark));

        // The dance button is answered by the robot with the Dancing toast.
        pad.get().findViewById(R.id.dance).performClick();
        until("the robot's dance answer", () -> "Dancing".equals(ShadowToast.getTextOfLatestToast()));
        pad.get().findViewById(R.id.iv_back).performClick();
        assertTrue(pad.get().isFinishing());
        // Back finishes the screen, and driving it to destroy adds 121002 and then 121003 after
        // the motion commands.
        pad.pause().stop().destroy();
        until("leave control", () -> pipes(mark).contains(121003));
        assertEquals(List.of(2312, 2312, 2312, 2320, 2310, 2320, 2311, 2320, 121002, 121003), pipes(mark));

        // the live screen's pad (the screen itself stops at the licence check): a cancelled press stops the feet too
        View.OnTouchListener live = ReflectionHelpers.getField(Robolectric.buildActivity(RobotmindActivity.class).get(), "onTouchListener");
        View feet = new View(home);
        feet.setId(R.id.feet_controll_up1);
        int from = robot.received.size();
        // A press then a cancel sends 2312 and then 2320, the same as a held and released up
        // arrow.
        live.onTouch(feet, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        live.onTouch(feet, MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        until("the live pad's commands", () -> pipes(from).size() >= 2);
        assertEquals(List.of(2312, 2320), pipes(from));
    }

    @Test
    public void licenceCheckRefusesEveryP2pAndMediaEntry() {
        // Each entry into the P2P and media libraries throws LinkageError, which the screen checks
        // above rely on.
        assertThrows(LinkageError.class, com.tutk.libTUTKMedia.permission.PermissionCheck::check);
        assertThrows(LinkageError.class, TUTKP2P::TK_getInstance);
        assertThrows(LinkageError.class, TUTKMedia::TK_getInstance);
    }

    /** Signs in (account bound to mid as admin), opens home and waits for the robot's battery there. */
    private MainActivity home(String email, String mid) {
        // Every account here has the same password; mid is the robot the account is bound to.
        Intent main = StandIns.signIn(email, "secret1", mid);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TextView battery = home.findViewById(R.id.batterytv);
        until("the robot's battery on the home screen", () -> "80%".equals(battery.getText().toString()));
        return home;
    }

    /** Fills the phone dialog the home screen shows when the account has no phone number, with the SMS code the server sent. */
    private void bindPhone(String number) {
        // Uses the latest dialog, which must be the phone dialog opened by the click just before
        // the call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.phone)).setText(number);
        dialog.findViewById(R.id.get_phone_code).performClick();
        // No country is picked, so the SMS code is keyed by 1 joined to the number, for example
        // 5550101 becomes 15550101.
        until("the SMS code", () -> ApiServer.lastCode("1" + number) != null);
        ((TextView) dialog.findViewById(R.id.phone_code_et)).setText(ApiServer.lastCode("1" + number));
        dialog.findViewById(R.id.yes).performClick();
        // Waits until the stored login bean holds that joined number, which shows the binding
        // finished.
        until("the phone number", () -> ("1" + number).equals(APPDataPersistent.getInstance().getLoginInfoBean().getMobile()));
    }

    private static JSONObject record(String kind, String from) {
        // Keeps only this user's records; returning the last of them means a newer record replaces
        // an older one, and null means there is none.
        List<JSONObject> mine = api.records(kind).stream().filter(r -> from.equals(r.getString("fromId"))).toList();
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }

    private static List<Object> frames(int from, int cmd) {
        List<Object> out = new ArrayList<>();
        // Iterates a copy, so frames that arrive during the loop do not change the list being
        // read. from must not be past its size, or subList throws.
        List<Frame> all = new ArrayList<>(robot.received);
        for (Frame f : all.subList(from, all.size())) {
            if (f.cmd() == cmd) out.add(f.msg());
        }
        return out;
    }

    /** The pipeline commands (110019) sent to the robot since from, but the battery queries. */
    private static List<Integer> pipes(int from) {
        List<Integer> out = new ArrayList<>();
        for (Object m : frames(from, 110019)) {
            // Unwraps each 110019 message and keeps its inner command, in the order sent.
            if (((EduPipelineMessage) m).getCmd() != 121001) out.add(((EduPipelineMessage) m).getCmd());
        }
        return out;
    }

    /** Runs the main looper until the condition holds (at most 15 s), keeping the licence refusal a task throws. */
    private void until(String what, BooleanSupplier condition) {
        // A wall-clock limit of 15 s, checked after each failed condition.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try {
                // Runs every due main-looper task. A LinkageError stops idle part way, so it is
                // stored and the loop idles again to run the tasks left behind.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (LinkageError e) {
                refused = e;
                continue;
            }
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                // The 20 ms sleep lets work on other threads move on before the looper is idled
                // again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
