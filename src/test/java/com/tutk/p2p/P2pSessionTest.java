package com.tutk.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.callatro.ilife.common.tutk.CustomCommand.SMsgAVIoctrlCallEnd;
import com.callatro.ilife.common.tutk.CustomCommand.SMsgAVIoctrlCallReq;
import com.callatro.ilife.common.tutk.CustomCommand.SMsgAVIoctrlCallResp;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The P2P code behind the licence check, with the robot as the device-SDK stand-in's other side in this process.
 * TUTKP2P itself (and every listener report, which reads its listener lists) stops at the check, so the SDK steps
 * its threads would take are done here and the app's classes carry on from them.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pSessionTest {
    static final String ROBOT_UID = "ROBOTUID000000000001";
    static final String APP_UID = "PHONEUID000000000001";
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Before
    public void init() {
        IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(10);
        IOTCAPIs.IOTC_Initialize2(12345);
        AVAPIs.avInitialize(256);
    }

    @After
    public void deInit() {
        AVAPIs.avDeInitialize();
        IOTCAPIs.IOTC_DeInitialize();
        pool.shutdownNow();
    }

    @Test
    public void appCallsTheRobotRequestAnswerVideoAndHangUpThenCloses() throws Exception {
        IOTCAPIs.IOTC_Device_Login(ROBOT_UID, null, TUTKP2P.DEFAULT_PASSWORD);
        Future<Integer> listen = pool.submit(() -> IOTCAPIs.IOTC_Listen(0));
        // TK_client_connect: the channel is registered at once, its connect thread stops at the licence check
        ClientConnection app = new ClientConnection();
        AtomicReference<Throwable> stop = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> stop.set(e));
        try {
            app.connect(ROBOT_UID, TUTKP2P.DEFAULT_PASSWORD, 0);
            for (int i = 0; i < 100 && stop.get() == null; i++) Thread.sleep(20);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(String.valueOf(stop.get()), stop.get() instanceof LinkageError);
        ClientConnection.ClientChannel channel = app.channels.get(0);
        assertFalse(app.isConnected(0));

        // what that thread goes on to do: the session and the AV client with the app's password
        app.sid = IOTCAPIs.IOTC_Connect_ByUID(ROBOT_UID);
        int robotSid = listen.get(5, TimeUnit.SECONDS);
        Future<Integer> serv = pool.submit(() -> AVAPIs.avNewServStart(robotSid, "admin", TUTKP2P.DEFAULT_PASSWORD, 60, 0, 0, new int[1], new int[1]));
        channel.avIndex = AVAPIs.avClientStart(app.sid, TUTKP2P.DEFAULT_ACCOUNT, TUTKP2P.DEFAULT_PASSWORD, 30, new int[1], 0);
        int robot = serv.get(5, TimeUnit.SECONDS);
        assertTrue(app.isConnected(0));

        // the call request: account id, own UID, call type 2, mode 1 and no other accounts
        app.sendIoCtrl(0, 2305, SMsgAVIoctrlCallReq.parseContent("acc-7", APP_UID, 2, 1, null));
        relay(new IoCtrlRelayThread(channel));
        byte[] req = receive(robot, 2305);
        assertEquals(140, req.length);
        assertEquals("acc-7", SMsgAVIoctrlCallEnd.parseToStruct(req).myID);
        assertEquals(APP_UID, SMsgAVIoctrlCallEnd.parseToStruct(Arrays.copyOfRange(req, 64, 128)).myID);
        ByteBuffer ints = ByteBuffer.wrap(req, 128, 12).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(ints.getInt(), ints.getInt(), ints.getInt()));

        // the robot accepts (answer 1 and its id)
        ByteBuffer resp = ByteBuffer.allocate(68).order(ByteOrder.LITTLE_ENDIAN).putInt(1).put("CZ1001-0001".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, AVAPIs.avSendIOCtrl(robot, 2306, resp.array(), 68));
        SMsgAVIoctrlCallResp.Struct answer = SMsgAVIoctrlCallResp.parseToStruct(receive(channel.avIndex, 2306));
        assertEquals(1, answer.answer);
        assertEquals("CZ1001-0001", answer.myID);

        // the app's video goes out in order, the key frame first
        app.startSendVideo(0);
        app.sendVideoData(0, new byte[]{0, 0, 0, 1, 0x65, 1, 2, 3}, true, 1000L);
        app.sendVideoData(0, new byte[]{0, 0, 0, 1, 0x41, 9}, false, 1040L);
        byte[] frame = new byte[64];
        byte[] info = new byte[VideoSendThread.FRAME_INFO_SIZE];
        assertEquals(8, frame(robot, frame, info));
        assertEquals(Arrays.asList(1, 1000L), Arrays.asList(ByteBuffer.wrap(info).getInt(), ByteBuffer.wrap(info).getLong(4)));
        assertEquals(6, frame(robot, frame, info));

        // hanging up (2304 with the sender's id) passes both ways

        assertEquals(0, AVAPIs.avSendIOCtrl(robot, 2304, SMsgAVIoctrlCallEnd.parseContent("CZ1001-0001"), 64));
        assertEquals("CZ1001-0001", SMsgAVIoctrlCallEnd.parseToStruct(receive(channel.avIndex, 2304)).myID);
        app.sendIoCtrl(0, 2304, SMsgAVIoctrlCallEnd.parseContent("acc-7"));
        relay(new IoCtrlRelayThread(channel));
        assertEquals("acc-7", SMsgAVIoctrlCallEnd.parseToStruct(receive(robot, 2304)).myID);

        // the app disconnects: the robot sees its AV channel and its session closed by the other side
        app.disconnect();
        assertTrue(app.channels.isEmpty());
        assertEquals(AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE, AVAPIs.avRecvIOCtrl(robot, new int[1], new byte[64], 64, 100));
        assertEquals(IOTCAPIs.IOTC_ER_SESSION_CLOSE_BY_REMOTE, IOTCAPIs.IOTC_Session_Check(robotSid, new St_SInfo()));
    }

    @Test
    public void robotCallsTheAppAsADeviceAndTheAppSeesItLeave() throws Exception {
        DeviceManager device = new DeviceManager();
        // the device side reports to TUTKP2P's listeners too: the online check stops at the licence check
        assertThrows(LinkageError.class, () -> device.checkDeviceOnline("acc-7", 1000));

        // P2pDevice's TK_device_login under the UID of the robot's ring; the robot connects and starts its AV client
        IOTCAPIs.IOTC_Device_Login(APP_UID, null, "DEVICE_PASSWORD");
        Future<Integer> listen = pool.submit(() -> IOTCAPIs.IOTC_Listen(0));
        int robotSid = IOTCAPIs.IOTC_Connect_ByUID(APP_UID);
        DeviceManager.ClientSession session = device.new ClientSession();
        session.sessionId = listen.get(5, TimeUnit.SECONDS);
        Future<Integer> serv = pool.submit(() -> AVAPIs.avNewServStart(session.sessionId, "admin", "YOUR_AV_PASSWORD", 60, 0, 0, new int[1], new int[1]));
        int robot = AVAPIs.avClientStart(robotSid, TUTKP2P.DEFAULT_ACCOUNT, "YOUR_AV_PASSWORD", 30, new int[1], 0);
        session.avIndex = serv.get(5, TimeUnit.SECONDS);
        St_SInfo info = new St_SInfo();
        assertEquals(0, IOTCAPIs.IOTC_Session_Check(session.sessionId, info));
        assertEquals(1, info.CorD);

        // the robot's call request reaches the session; the app's hang-up (2326 with its id) goes out through its queue
        assertEquals(0, AVAPIs.avSendIOCtrl(robot, 2305, SMsgAVIoctrlCallReq.parseContent("CZ1001-0001", ROBOT_UID, 2, 1, null), 140));
        assertEquals("CZ1001-0001", SMsgAVIoctrlCallEnd.parseToStruct(receive(session.avIndex, 2305)).myID);
        session.ioCtrlQueue.enqueue(2326, SMsgAVIoctrlCallEnd.parseContent("acc-7"));
        relay(new IoCtrlRelayThread(session));
        assertEquals("acc-7", SMsgAVIoctrlCallEnd.parseToStruct(receive(robot, 2326)).myID);

        // the robot leaves: the session check the app's watch makes gives -22, its AV channel -20015
        AVAPIs.avClientStop(robot);
        IOTCAPIs.IOTC_Session_Close(robotSid);
        assertEquals(AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE, AVAPIs.avRecvIOCtrl(session.avIndex, new int[1], new byte[64], 64, 100));
        assertEquals(IOTCAPIs.IOTC_ER_SESSION_CLOSE_BY_REMOTE, IOTCAPIs.IOTC_Session_Check(session.sessionId, info));
    }

    /** Runs the app's relay thread: it sends what is queued, then stops at the licence check when it reports the send. */
    private static void relay(IoCtrlRelayThread relay) throws InterruptedException {
        AtomicReference<Throwable> stop = new AtomicReference<>();
        relay.setUncaughtExceptionHandler((t, e) -> stop.set(e));
        relay.start();
        relay.join(5000);
        assertTrue(String.valueOf(stop.get()), stop.get() instanceof LinkageError);
    }

    private static byte[] receive(int avIndex, int type) {
        int[] got = new int[1];
        byte[] buf = new byte[1024];
        int n = AVAPIs.avRecvIOCtrl(avIndex, got, buf, buf.length, 2000);
        assertTrue("avRecvIOCtrl " + n, n >= 0);
        assertEquals(type, got[0]);
        return Arrays.copyOf(buf, n);
    }

    private static int frame(int avIndex, byte[] buf, byte[] info) throws InterruptedException {
        int[] size = new int[1];
        for (int i = 0; i < 200; i++) {
            int n = AVAPIs.avRecvFrameData2(avIndex, buf, buf.length, size, new int[1], info, info.length, new int[1], new int[1]);
            if (n != AVAPIs.AV_ER_DATA_NOREADY) return n;
            Thread.sleep(10);
        }
        return AVAPIs.AV_ER_DATA_NOREADY;
    }
}
