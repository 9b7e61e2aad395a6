/*
 * Drives the app's robot-server connection end to end under Robolectric. Each test signs in
 * through connect, which clears the NettyManager and MainLogic static fields and waits until the
 * robot is reported online. A test then either calls NettyManager methods and inspects the frames
 * the robot recorded, or has the robot push frames and checks preferences, EventBus events, toasts
 * and started activities. The field mark is the shared cursor into robot.received: cmds and sent
 * only look at frames after it, so each phase moves mark before acting. Events registered in
 * connect captures all posts, and close unregisters it, tears the connection down and puts the
 * robot back online.
 */
package com.callatro.ilife.netty;

import static com.callatro.ilife.StandIns.robot;
import static com.callatro.ilife.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.callatro.ilife.R;
import com.callatro.ilife.StandIns;
import com.callatro.ilife.common.App;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.MainLogic;
import com.callatro.ilife.logic.bean.BindCMDEvent;
import com.callatro.ilife.logic.bean.MessageEvent;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.ParentControlEvent;
import com.callatro.ilife.logic.bean.PlayStatusEvent;
import com.callatro.ilife.logic.bean.PlayerQuietEvent;
import com.callatro.ilife.logic.bean.ReminderBackEvent;
import com.callatro.ilife.logic.bean.VideoCMDEvent;
import com.callatro.ilife.logic.bean.batteryEvent;
import com.callatro.ilife.logic.bean.danceEvent;
import com.callatro.ilife.logic.bean.onlineEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.standin.RobotServer.Frame;
import com.callatro.ilife.ui.activity.LoginActivity;
import com.callatro.ilife.ui.activity.WaitCallActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sample.demo.ProtoDemo.EduClientStatusList;
import sample.demo.ProtoDemo.EduConnect;
import sample.demo.ProtoDemo.EduDevicePlayStatus;
import sample.demo.ProtoDemo.EduGroupChat;
import sample.demo.ProtoDemo.EduMessage;
import sample.demo.ProtoDemo.EduMessageVersion;
import sample.demo.ProtoDemo.EduPipelineMessage;
import sample.demo.ProtoDemo.EduPtopUid;
import sample.demo.ProtoDemo.EduPullMessage;
import sample.demo.ProtoDemo.EduPushSonglist;
import sample.demo.ProtoDemo.EduRingUp;
import sample.demo.ProtoDemo.EdupParentControl;
import sample.demo.ProtoDemoheader.eClient;
import sample.demo.ProtoDemoheader.eIdentity;
import sample.demo.ProtoDemoheader.eMessage;
import sample.demo.ProtoDemoheader.eParentSwitch;
import sample.demo.ProtoDemoheader.ePlayState;
import sample.demo.ProtoDemoheader.eTelephone;

/** The robot-server protocol through NettyManager and its handlers: what the app sends as the robot stand-in decodes it, and what it does with each push. */
@RunWith(RobolectricTestRunner.class)
public class NettyProtocolTest {
    /**
     * The robot id every account here is bound to; pushes and pipeline messages naming another id
     * are expected to be dropped.
     */
    static final String MID = "CZ1001-0001";

    /** Every EventBus event posted while a test runs. */
    public static class Events {
        /**
         * A CopyOnWriteArrayList, so the test thread can iterate it in of and in waitFor
         * predicates while other threads post.
         */
        final List<Object> got = new CopyOnWriteArrayList<>();

        /**
         * Subscribing to Object makes EventBus, with its default event inheritance, deliver every
         * posted event type to this one method.
         */
        @Subscribe
        public void on(Object event) {
            got.add(event);
        }
    }

    private final Events events = new Events();
    /**
     * Set in connect; the helpers read preferences through it and the tests inspect activities
     * started on it.
     */
    private Application app;
    /**
     * Index into robot.received where the current phase begins; cmds and sent skip that many
     * frames, so setting it just before an action limits later checks to that action's frames.
     */
    private int mark;

    /**
     * Runs after each test even when an assertion fails, so no subscriber, connection or offline
     * robot is carried into the next test.
     */
    @After
    public void close() {
        EventBus.getDefault().unregister(events);
        NettyClient.getInstance().logoutenetty();
        // Tests switch the robot offline; restoring it keeps the next connect, which waits for
        // OLE_ONLINE, from timing out.
        robot.setRobotOnline(MID, true);
    }

    @Test
    public void everyFrameTheAppSendsReachesTheRobotDecoded() throws Exception {
        NewLoginInfoBean me = connect("proto-sends@example.com");
        NettyManager nm = NettyManager.getmInstance();
        // the login chain: 110009 signed with the user, key and token, then the sync, the robot's status and its battery;
        // the sync's answer (prefs syncType, lastestVersion) brings a pull of the newest message
        waitFor("the pull after the sync", () -> !sent(110014).isEmpty());
        // mark was set in connect before connecting, so these are the session's first four frames:
        // login, sync, status list, then the pipeline message that asks for the battery.
        assertEquals(List.of(110009, 110015, 110022, 110019), cmds().subList(0, 4));
        EduConnect login = (EduConnect) sent(110009).get(0);
        // The expected sign is rebuilt here as SHA-1 over userId&NETTYKEY&token&1 in UTF-8,
        // Base64-encoded, with the suffix appended; a change to the field order or separator in
        // the login code fails this check.
        byte[] sha1 = MessageDigest.getInstance("SHA-1")
                .digest((me.getUserId() + "&" + Const.NETTYKEY + "&" + me.getToken() + "&1").getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getEncoder().encodeToString(sha1) + ".version-01", login.getSign());
        assertEquals(me.getToken(), login.getToken());
        assertEquals(eClient.CLIENT_MOBILE_ANDROID, login.getClient());
        EduMessageVersion sync = (EduMessageVersion) sent(110015).get(0);
        assertEquals(eMessage.MSG_BABY_MOOD, sync.getType());
        assertEquals(MID, sync.getId());
        assertEquals(MID, ((EduClientStatusList) sent(110022).get(0)).getClients(0).getId());
        // The battery request travels inside a pipeline message with inner cmd 121001, so it is
        // the first entry of pipes.
        assertEquals(121001, pipes().get(0).getCmd());
        // syncType 2 was written while handling the sync answer; the pull below takes its max
        // version from lastestVersion, written by the same answer.
        assertEquals(2, (int) pref("syncType", 0));
        EduPullMessage pull = (EduPullMessage) sent(110014).get(0);
        assertEquals(eMessage.MSG_BABY_MOOD, pull.getType());
        // Only one message, the newest, is pulled after the sync.
        assertEquals(1, pull.getMaxCount());
        assertEquals((long) pref("lastestVersion", 0L), pull.getMaxVersion());

        // paged pulls (history ends before the stored lastpage), the version report, a chat line, robot commands
        SharedPreferencesUtils.setParam(app, "lastpage", 500L);
        SharedPreferencesUtils.setParam(app, "lastestMessageId", "m-41");
        // With a first argument of 1 the pull reaches into history with max version lastpage minus
        // one (500 becomes 499 below); with 0 it asks for the newest with max version 0; the third
        // argument is the count.
        nm.pullmessage(1, 0, 8);
        nm.pullmessage(0, 0, 24);
        // Reports the sync position: the stored lastestMessageId m-41 and a version that is also
        // stored as syncVersion.
        nm.sycServiceMsg();
        // A null first argument still addresses the bound robot's group, MID, from this user as
        // IDEN_DAD, as the asserts on chat show.
        nm.pushchat(null, "Good morning");
        // These six calls each become a pipeline message; with the battery request that makes the
        // seven waited for below, in call order.
        nm.sendHeadCtrl(2321);
        nm.sendFeetCtrl(2312);
        nm.demandCMD(130011, "9");
        // The four song-list arguments are packed into an EduPushSonglist under inner cmd 130000.
        nm.demandPush("[]", 1, "album.png", 2);
        // false becomes SWITCH_OFF in an EdupParentControl under inner cmd 140000.
        nm.sendParentControl("com.kids.cartoons", false);
        nm.sendVideoCMD(120008);
        waitFor("the robot commands", () -> pipes().size() == 7);
        // Index 0 is the pull after the sync, so the two pulls above are indexes 1 and 2.
        EduPullMessage history = (EduPullMessage) sent(110014).get(1);
        assertEquals(499, history.getMaxVersion());
        assertEquals(8, history.getMaxCount());
        EduPullMessage newest = (EduPullMessage) sent(110014).get(2);
        assertEquals(0, newest.getMaxVersion());
        assertEquals(24, newest.getMaxCount());
        EduMessageVersion report = (EduMessageVersion) sent(110016).get(0);
        assertEquals("m-41", report.getSyncMessageId());
        // The version sent is the one stored under syncVersion; the fallback -1 could only match
        // if nothing had been stored.
        assertEquals(report.getSyncVersion(), (long) pref("syncVersion", -1L));
        EduMessage chatMsg = (EduMessage) sent(110017).get(0);
        assertEquals(eMessage.MSG_BABY_MOOD, chatMsg.getType());
        // The message id is 32 lowercase hex characters.
        assertTrue(chatMsg.getId().matches("[0-9a-f]{32}"));
        // The chat text is not in EduMessage itself but in an EduGroupChat serialized into its msg
        // bytes.
        EduGroupChat chat = EduGroupChat.parseFrom(chatMsg.getMsg());
        assertEquals(List.of(MID, "chat", "Good morning", me.getUserId()),
                List.of(chat.getGroupId(), chat.getListeningType(), chat.getContent(), chat.getFromClient().getId()));
        assertEquals(eIdentity.IDEN_DAD, chat.getFromClient().getIdentity());
        List<EduPipelineMessage> p = pipes();
        assertEquals(List.of(121001, 2321, 2312, 130011, 130000, 140000, 120008), p.stream().map(EduPipelineMessage::getCmd).toList());
        // Every pipeline message, whatever its inner cmd, is addressed to MID's device client.
        assertTrue(p.stream().allMatch(m -> m.getToContext().getId().equals(MID) && m.getToContext().getClient() == eClient.CLIENT_DEVICE));
        // demandCMD's string argument is carried as UTF-8 text in msg.
        assertEquals("9", p.get(3).getMsg().toStringUtf8());
        EduPushSonglist list = EduPushSonglist.parseFrom(p.get(4).getMsg());
        assertEquals(List.of("[]", 1, "album.png", 2), List.of(list.getSonglist(), list.getListposition(), list.getAlbumBG(), list.getPlayMode()));
        EdupParentControl control = EdupParentControl.parseFrom(p.get(5).getMsg());
        assertEquals("com.kids.cartoons", control.getPackageName());
        assertEquals(eParentSwitch.SWITCH_OFF, control.getSwitchStatus());

        // a video call and a monitor: the robot's answer (110011) fills the call, which is kept alive and called off
        shadowOf(app).clearNextStartedActivities();
        // Video call and monitor go through the same flow; only the telephone type and the
        // is_double_call extra differ. Activities started earlier were cleared so the wait screen
        // is the next one.
        for (eTelephone tel : List.of(eTelephone.TEL_VIDEO, eTelephone.TEL_MONITOR)) {
            // Slot 0 is set by the call's success callback, slot 1 by calloff's.
            boolean[] answered = new boolean[2];
            if (tel == eTelephone.TEL_VIDEO) nm.call(me.getDeviceBean(), listener(answered, 0));
            else nm.monitor(me.getDeviceBean(), listener(answered, 0));
            // The start of the wait screen shows the robot's 110011 answer was handled.
            waitFor("the wait screen", () -> shadowOf(app).peekNextStartedActivity() != null);
            // Ring-ups are counted from the same mark, so the video call is the first 110010 and
            // the monitor the second.
            EduRingUp ring = (EduRingUp) sent(110010).get(tel == eTelephone.TEL_VIDEO ? 0 : 1);
            assertEquals(tel, ring.getTelephone());
            assertEquals(List.of(me.getUserId(), "Robot 1", MID),
                    List.of(ring.getFromClient().getId(), ring.getFromClient().getNickname(), ring.getToClient().getId()));
            assertTrue(answered[0]);
            Intent wait = shadowOf(app).getNextStartedActivity();
            assertEquals(WaitCallActivity.class.getName(), wait.getComponent().getClassName());
            assertEquals(NettyClient.callBean.getMdeviceUID(), wait.getStringExtra("call_uid"));
            assertEquals(MID, wait.getStringExtra("account_id"));
            assertEquals(tel == eTelephone.TEL_VIDEO, wait.getBooleanExtra("is_double_call", false));
            // After the answer the app's own UID equals the caller UID held in the call bean.
            assertEquals(NettyClient.callBean.getMcallUID(), App.sSelfUID);
            // extendcall sends the keep-alive 110012 and calloff the call-off 110013, both
            // carrying the call's UID and session.
            nm.extendcall();
            nm.calloff(listener(answered, 1));
            waitFor("calloff", () -> answered[1]);
            assertFalse(nm.isInCall);
        }
        waitFor("both call-offs at the robot", () -> sent(110013).size() == 2);
        List<Object> offs = sent(110013);
        // Index 1 picks the monitor's keep-alive and call-off; the two call-offs have different
        // sessions, so each call gets its own session.
        EduPtopUid alive = (EduPtopUid) sent(110012).get(1);
        EduPtopUid off = (EduPtopUid) offs.get(1);
        assertEquals(NettyClient.callBean.getMcallUID(), alive.getPtopUid());
        assertEquals(List.of(alive.getPtopUid(), alive.getPtopSession()), List.of(off.getPtopUid(), off.getPtopSession()));
        assertFalse(off.getPtopSession().equals(((EduPtopUid) offs.get(0)).getPtopSession()));

        // with no device bound, the sync, status and battery requests send nothing; the logout frame has no body
        me.setDeviceBean(null);
        // mark moves past the call frames so the check below sees only what these four calls send.
        mark = robot.received.size();
        nm.sycLocalMsg();
        nm.getDeviceStatus();
        nm.demandCMD(121001);
        nm.nettylogout();
        waitFor("logout frame", () -> !sent(102).isEmpty());
        // A single 102 shows that the three device requests put nothing on the wire before the
        // logout.
        assertEquals(List.of(102), cmds());
        // The robot records 102 with no payload, so its decoded msg is null.
        assertNull(sent(102).get(0));
    }

    @Test
    public void serverPushesWritePrefsPostEventsAndALoginElsewhereLogsOut() throws Exception {
        connect("proto-push@example.com");
        // the robot's presence (150004)
        int seen = of(onlineEvent.class).size();
        // Counts are taken relative to seen because connect already received at least one
        // onlineEvent.
        robot.setRobotOnline(MID, false);
        waitFor("offline", () -> of(onlineEvent.class).size() == seen + 1);
        // The presence push is kept in IsOnline as the state's name as well as posted as an event.
        assertEquals("OLE_OFFLINE", pref("IsOnline", ""));
        robot.setRobotOnline(MID, true);
        waitFor("online", () -> of(onlineEvent.class).size() == seen + 2);
        assertEquals("OLE_ONLINE", pref("IsOnline", ""));

        // server commands (150002): parental control changed, the battery of our robot only
        robot.pushCtrl(150005, "");
        // The first battery push names another robot and must be dropped; the second is ours. Only
        // 43 is waited for, so the checks after it rely on the earlier pushes having been handled
        // first.
        robot.pushCtrl(121001, "{\"battery\":\"42\",\"mid\":\"CZ1002-0002\"}");
        robot.pushCtrl(121001, "{\"battery\":\"43\",\"mid\":\"" + MID + "\"}");
        waitFor("battery 43", () -> of(batteryEvent.class).stream().anyMatch(b -> b.getBattery().equals("43")));
        // 150005 is posted as a ParentControlEvent whose what is 1.
        assertEquals(1, of(ParentControlEvent.class).get(0).getWhat());
        assertFalse(of(batteryEvent.class).stream().anyMatch(b -> b.getBattery().equals("42")));

        // 150003: this account logged in elsewhere
        loggedOutBy(() -> robot.pushLogout());
    }

    @Test
    public void robotPipelineMessagesBecomeEvents() throws Exception {
        connect("proto-pipe@example.com");
        NettyManager nm = NettyManager.getmInstance();
        // play status (130012) of the bound robot only; 10 s without one, or 130013, means the player went quiet
        robot.robotSends("CZ1002-0002", 130012, status("Next door", 3));
        // The status from CZ1002-0002 is sent first and must be dropped; only MID's becomes a
        // PlayStatusEvent.
        robot.robotSends(MID, 130012, status("Rain", 9));
        waitFor("play status", () -> of(PlayStatusEvent.class).stream().anyMatch(s -> "Rain".equals(s.getSongname())));
        assertFalse(of(PlayStatusEvent.class).stream().anyMatch(s -> "Next door".equals(s.getSongname())));
        PlayStatusEvent rain = of(PlayStatusEvent.class).stream().filter(s -> "Rain".equals(s.getSongname())).findFirst().get();
        // Values map one to one from status: PLAY_PLAYING reads as 1, list position 2, play
        // position 30, duration 95 and the given volume 9.
        assertEquals(List.of(1, 2, 30, 95, 9), List.of(rain.getIsPlayingValue(), rain.getListpos(), rain.getPlaypos(), rain.getDuration(), rain.getVolume()));
        // Advancing the main looper by 10 s lets the quiet timer run, giving a PlayerQuietEvent
        // with no message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(of(PlayerQuietEvent.class).get(0).getMsg());
        // An explicit 130013 posts another PlayerQuietEvent carrying the robot's text.
        robot.robotSends(MID, 130013, "bye");
        waitFor("player quiet", () -> of(PlayerQuietEvent.class).stream().anyMatch(q -> "bye".equals(q.getMsg())));

        // call commands: answered keeps the call; refused, hung up (with a toast) and ended end it
        nm.isInCall = true;
        // isInCall is set by hand before each command so each command's own effect is seen;
        // 120006, the answer, leaves it true.
        robot.robotSends(MID, 120006, "");
        waitFor("answered", () -> of(VideoCMDEvent.class).size() == 1);
        assertTrue(nm.isInCall);
        robot.robotSends(MID, 120007, "");
        waitFor("refused", () -> of(VideoCMDEvent.class).size() == 2);
        assertFalse(nm.isInCall);
        // A refusal shows otherrefuse and a hang-up otherquit; for 120008 only the cleared
        // isInCall is checked.
        assertEquals(app.getString(R.string.otherrefuse), ShadowToast.getTextOfLatestToast());
        nm.isInCall = true;
        robot.robotSends(MID, 120005, "");
        waitFor("hung up", () -> of(VideoCMDEvent.class).size() == 3);
        assertFalse(nm.isInCall);
        assertEquals(app.getString(R.string.otherquit), ShadowToast.getTextOfLatestToast());
        nm.isInCall = true;
        robot.robotSends(MID, 120008, "");
        waitFor("ended", () -> of(VideoCMDEvent.class).size() == 4);
        assertFalse(nm.isInCall);
        // Each command reaches VideoCMDEvent with its cmd unchanged, in arrival order.
        assertEquals(List.of(120006, 120007, 120005, 120008), of(VideoCMDEvent.class).stream().map(VideoCMDEvent::getCmd).toList());

        // battery, dance, reminder answers and a bind command
        robot.robotSends(MID, 121001, "{\"battery\":\"55\",\"mid\":\"" + MID + "\"}");
        // 121002 becomes a danceEvent, 140003 a ReminderBackEvent and 121000 a BindCMDEvent whose
        // mid is the text; waiting for the last one sent covers the others.
        robot.robotSends(MID, 121002, "Dancing");
        robot.robotSends(MID, 140003, "true");
        robot.robotSends(MID, 121000, MID);
        waitFor("bind command", () -> !of(BindCMDEvent.class).isEmpty());
        assertTrue(of(batteryEvent.class).stream().anyMatch(b -> b.getBattery().equals("55")));
        assertEquals("Dancing", of(danceEvent.class).get(0).getMsg());
        assertEquals("true", of(ReminderBackEvent.class).get(0).getMsg());
        assertEquals(MID, of(BindCMDEvent.class).get(0).getMid());

        // a login elsewhere told as a server command (150002 / 150003)
        loggedOutBy(() -> robot.pushCtrl(150003, ""));
    }

    /** A new app process: signs in (bound to MID) and connects to the robot server; returns once the robot is online. */
    private NewLoginInfoBean connect(String email) throws Exception {
        NettyClient.getInstance().logoutenetty(); // a test before may have left its connection, NettyManager and MainLogic
        // Nulls the static fields holding the NettyManager and MainLogic instances, so none left
        // by an earlier test is reused for this account.
        for (Field f : List.of(NettyManager.class.getDeclaredField("mInstance"), MainLogic.class.getDeclaredField("mainLogic"))) {
            f.setAccessible(true);
            f.set(null, null);
        }
        StandIns.signIn(email, "secret1", MID);
        app = RuntimeEnvironment.getApplication();
        // Registered before connecting so the first onlineEvent is captured; mark is set now so
        // cmds and sent begin at this session's login frame.
        EventBus.getDefault().register(events);
        mark = robot.received.size();
        NettyManager.getmInstance(app).connect();
        // Waits for both the stored presence and a posted onlineEvent.
        waitFor("the robot online", () -> "OLE_ONLINE".equals(pref("IsOnline", "")) && !of(onlineEvent.class).isEmpty());
        return APPDataPersistent.getInstance().getLoginInfoBean();
    }

    /** The push logs out: login cleared, the logout frame sent, the login screen opened, MessageEvent posted, and no reconnect. */
    private void loggedOutBy(Runnable push) {
        // Earlier starts are cleared and mark moved, so the next started activity and the checked
        // frames belong to the push alone.
        shadowOf(app).clearNextStartedActivities();
        mark = robot.received.size();
        push.run();
        waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The stored login keeps no token.
        assertNull(APPDataPersistent.getInstance().getLoginInfoBean().getToken());
        assertFalse(of(MessageEvent.class).isEmpty());
        waitFor("logout frame", () -> !sent(102).isEmpty());
        // Five seconds of main-looper time give any scheduled reconnect the chance to run; the
        // frames must still be only the logout, so no 110009 login followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of(102), cmds());
    }

    /**
     * Filters the captured events down to one type, in posting order.
     */
    private <T> List<T> of(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Object e : events.got) {
            if (type.isInstance(e)) out.add(type.cast(e));
        }
        return out;
    }

    /** The cmds of the frames the robot got since mark. */
    private List<Integer> cmds() {
        return robot.received.stream().skip(mark).map(Frame::cmd).toList();
    }

    /** The decoded payloads of the frames with this cmd the robot got since mark. */
    private List<Object> sent(int cmd) {
        List<Object> out = new ArrayList<>();
        // A method reference to the stream's iterator serves as the Iterable of the for-each;
        // frames before mark are skipped.
        for (Frame f : (Iterable<Frame>) robot.received.stream().skip(mark)::iterator) {
            if (f.cmd() == cmd) out.add(f.msg());
        }
        return out;
    }

    /**
     * Every 110019 frame decodes to an EduPipelineMessage; its inner command is in getCmd.
     */
    private List<EduPipelineMessage> pipes() {
        return sent(110019).stream().map(m -> (EduPipelineMessage) m).toList();
    }

    /**
     * Reads a preference typed like its fallback; the unchecked cast assumes the stored value has
     * that type, so a Long pref needs a Long fallback such as 0L.
     */
    @SuppressWarnings("unchecked")
    private <T> T pref(String key, T fallback) {
        return (T) SharedPreferencesUtils.getParam(app, key, fallback);
    }

    /**
     * Sets done[i] on success only; failed leaves it false, so a waitFor on that slot times out.
     */
    private static CallbackListener listener(boolean[] done, int i) {
        return new CallbackListener() {
            @Override
            public void success() {
                done[i] = true;
            }

            @Override
            public void failed() {
            }
        };
    }

    /** A play status as the text RobotServer.robotSends takes: its bytes are all ASCII, so they pass unchanged. */
    private static String status(String song, int volume) {
        byte[] b = EduDevicePlayStatus.newBuilder().setIsPlaying(ePlayState.PLAY_PLAYING).setListposition(2).setPlayposition(30)
                .setPlayduration(95).setSongName(song).setVolume(volume).build().toByteArray();
        return new String(b, StandardCharsets.US_ASCII);
    }
}
