/*
 * Stand-in for the TUTK device SDK (a device and its native libraries): IOTC sessions.
 * No network: a client side and a device side logged in under the same UID inside this JVM are
 * joined directly. Each side gets its own session id; what one side does (connect, check, close)
 * is what the other side sees.
 */
package com.tutk.IOTC;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class IOTCAPIs {

    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_ALREADY_INITIALIZED = -3;
    public static final int IOTC_ER_NOT_INITIALIZED = -12;
    public static final int IOTC_ER_TIMEOUT = -13;
    public static final int IOTC_ER_INVALID_SID = -14;
    public static final int IOTC_ER_EXCEED_MAX_SESSION = -18;
    public static final int IOTC_ER_CAN_NOT_FIND_DEVICE = -19;
    public static final int IOTC_ER_SESSION_CLOSE_BY_REMOTE = -22;
    public static final int IOTC_ER_REMOTE_TIMEOUT_DISCONNECT = -23;
    public static final int IOTC_ER_EXIT_LISTEN = -39;
    public static final int IOTC_ER_DEVICE_OFFLINE = -90;

    private static final int VERSION = 0x01000000;
    /** How long IOTC_Connect_ByUID waits for the device to accept. */
    private static final int CONNECT_TIMEOUT_MS = 20000;

    /** One lock for the IOTC and AV state of this process. */
    static final Object LOCK = new Object();

    /** One side of a session. A side that makes no SDK call on it for the alive timeout counts as gone. */
    static final class End {
        final int sid;
        final boolean device;
        final String uid;
        End peer;
        boolean closed;
        long lastSeen = System.currentTimeMillis();
        int tx;
        int rx;

        End(int sid, boolean device, String uid) {
            this.sid = sid;
            this.device = device;
            this.uid = uid;
        }
    }

    /** A connect request waiting in the device's queue until IOTC_Listen takes it. */
    private static final class Request {
        final String uid;
        End client;

        Request(String uid) {
            this.uid = uid;
        }
    }

    private static boolean sInitialized;
    private static int sMaxSessions = Integer.MAX_VALUE;
    private static int sAliveTimeoutSec = 60;
    private static String sDeviceUid;
    private static boolean sListenExit;
    /** Logged-in device UIDs (upper case) and their pending connect requests. */
    private static final Map<String, ArrayDeque<Request>> DEVICES = new HashMap<>();
    static final Map<Integer, End> ENDS = new HashMap<>();

    private OnLineResultCBListener mOnLineListener;
    private boolean mHasOnLineResult;
    private int mOnLineResult;
    private byte[] mOnLineUserData;

    public static void IOTC_Get_Version(int[] version) {
        version[0] = VERSION;
    }

    public static void IOTC_Setup_Session_Alive_Timeout(int seconds) {
        synchronized (LOCK) {
            sAliveTimeoutSec = seconds;
        }
    }

    public static void IOTC_Set_Max_Session_Number(int num) {
        synchronized (LOCK) {
            sMaxSessions = num;
        }
    }

    /** udpPort has no use without a network. */
    public static int IOTC_Initialize2(int udpPort) {
        synchronized (LOCK) {
            if (sInitialized) return IOTC_ER_ALREADY_INITIALIZED;
            sInitialized = true;
            return IOTC_ER_NoERROR;
        }
    }

    /** Closes every session of this process and logs the device out. */
    public static int IOTC_DeInitialize() {
        synchronized (LOCK) {
            if (!sInitialized) return IOTC_ER_NOT_INITIALIZED;
            for (End end : ENDS.values()) {
                end.closed = true;
            }
            ENDS.clear();
            DEVICES.clear();
            sDeviceUid = null;
            sInitialized = false;
            LOCK.notifyAll();
            return IOTC_ER_NoERROR;
        }
    }

    /** Registers this process as the device with this UID; name and password are not checked here. */
    public static int IOTC_Device_Login(String uid, String name, String password) {
        synchronized (LOCK) {
            if (!sInitialized) return IOTC_ER_NOT_INITIALIZED;
            if (sDeviceUid != null && !key(sDeviceUid).equals(key(uid))) {
                DEVICES.remove(key(sDeviceUid));
            }
            sDeviceUid = uid;
            sListenExit = false;
            if (!DEVICES.containsKey(key(uid))) DEVICES.put(key(uid), new ArrayDeque<Request>());
            LOCK.notifyAll();
            return IOTC_ER_NoERROR;
        }
    }

    /** Waits for a client of the logged-in UID (timeoutMs 0: no limit) and returns the device side's session id. */
    public static int IOTC_Listen(int timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (LOCK) {
            while (true) {
                if (!sInitialized || sDeviceUid == null) return IOTC_ER_NOT_INITIALIZED;
                if (sListenExit) {
                    sListenExit = false;
                    return IOTC_ER_EXIT_LISTEN;
                }
                ArrayDeque<Request> requests = DEVICES.get(key(sDeviceUid));
                Request request = requests.poll();
                if (request != null) {
                    End device = new End(freeSid(), true, request.uid);
                    ENDS.put(device.sid, device);
                    End client = new End(freeSid(), false, request.uid);
                    ENDS.put(client.sid, client);
                    device.peer = client;
                    client.peer = device;
                    request.client = client;
                    LOCK.notifyAll();
                    return device.sid;
                }
                if (!await(deadline, timeoutMs == 0)) return IOTC_ER_TIMEOUT;
            }
        }
    }

    /** Makes the running (or the next) IOTC_Listen return IOTC_ER_EXIT_LISTEN. */
    public static void IOTC_Listen_Exit() {
        synchronized (LOCK) {
            sListenExit = true;
            LOCK.notifyAll();
        }
    }

    /** Client side: waits until the device logged in under uid accepts, then returns this side's session id. */
    public static int IOTC_Connect_ByUID(String uid) {
        long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
        synchronized (LOCK) {
            if (!sInitialized) return IOTC_ER_NOT_INITIALIZED;
            ArrayDeque<Request> requests = DEVICES.get(key(uid));
            if (requests == null) return IOTC_ER_CAN_NOT_FIND_DEVICE;
            if (count(false) >= sMaxSessions || count(true) >= sMaxSessions) return IOTC_ER_EXCEED_MAX_SESSION;
            Request request = new Request(uid);
            requests.add(request);
            LOCK.notifyAll();
            while (request.client == null) {
                if (!sInitialized || DEVICES.get(key(uid)) != requests) return IOTC_ER_CAN_NOT_FIND_DEVICE;
                if (!await(deadline, false)) {
                    requests.remove(request);
                    return IOTC_ER_TIMEOUT;
                }
            }
            return request.client.sid;
        }
    }

    /** 0 while both sides are there; -22 once the other side closed, -23 once it went silent. */
    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        synchronized (LOCK) {
            if (!sInitialized) return IOTC_ER_NOT_INITIALIZED;
            End end = ENDS.get(sid);
            if (end == null) return IOTC_ER_INVALID_SID;
            end.lastSeen = System.currentTimeMillis();
            int state = peerState(end);
            if (state < 0) return state;
            if (info != null) {
                info.CorD = end.device ? 1 : 0;
                info.UID = end.uid;
                info.TX_Packetcount = end.tx;
                info.RX_Packetcount = end.rx;
            }
            return IOTC_ER_NoERROR;
        }
    }

    public static void IOTC_Session_Close(int sid) {
        synchronized (LOCK) {
            End end = ENDS.remove(sid);
            if (end != null) {
                end.closed = true;
                LOCK.notifyAll();
            }
        }
    }

    /**
     * Answers on another thread, through the listener set on checker (it may be set after this
     * call): 0 when a device is logged in under uid within timeoutMs, IOTC_ER_DEVICE_OFFLINE
     * otherwise. userData comes back with the answer.
     */
    public static int IOTC_Check_Device_On_Line(final String uid, final int timeoutMs, final byte[] userData, final IOTCAPIs checker) {
        synchronized (LOCK) {
            if (!sInitialized) return IOTC_ER_NOT_INITIALIZED;
        }
        new Thread("IOTC_Check_Device_On_Line") {
            @Override
            public void run() {
                int result = IOTC_ER_DEVICE_OFFLINE;
                long deadline = System.currentTimeMillis() + timeoutMs;
                synchronized (LOCK) {
                    while (true) {
                        if (sInitialized && DEVICES.containsKey(key(uid))) {
                            result = IOTC_ER_NoERROR;
                            break;
                        }
                        if (!await(deadline, false)) break;
                    }
                }
                checker.onLineResult(result, userData);
            }
        }.start();
        return IOTC_ER_NoERROR;
    }

    public void setOnLineResultCBListener(OnLineResultCBListener listener) {
        boolean pending;
        synchronized (this) {
            mOnLineListener = listener;
            pending = mHasOnLineResult;
            mHasOnLineResult = pending && listener == null;
        }
        if (pending && listener != null) listener.onLineResultCB(mOnLineResult, mOnLineUserData);
    }

    private void onLineResult(int result, byte[] userData) {
        OnLineResultCBListener listener;
        synchronized (this) {
            listener = mOnLineListener;
            mOnLineResult = result;
            mOnLineUserData = userData;
            mHasOnLineResult = listener == null;
        }
        if (listener != null) listener.onLineResultCB(result, userData);
    }

    /** Called under LOCK: the state of the other side of end as an IOTC code. */
    static int peerState(End end) {
        if (end.peer.closed) return IOTC_ER_SESSION_CLOSE_BY_REMOTE;
        if (System.currentTimeMillis() - end.peer.lastSeen > sAliveTimeoutSec * 1000L) {
            return IOTC_ER_REMOTE_TIMEOUT_DISCONNECT;
        }
        return IOTC_ER_NoERROR;
    }

    /** Called under LOCK: waits until notified or the deadline; false once the deadline has passed. */
    static boolean await(long deadline, boolean forever) {
        long left = forever ? 0 : deadline - System.currentTimeMillis();
        if (!forever && left <= 0) return false;
        try {
            LOCK.wait(left);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return true;
    }

    private static String key(String uid) {
        return uid.toUpperCase(Locale.ROOT);
    }

    private static int count(boolean device) {
        int n = 0;
        for (End end : ENDS.values()) {
            if (end.device == device) n++;
        }
        return n;
    }

    private static int freeSid() {
        int sid = 0;
        while (ENDS.containsKey(sid)) sid++;
        return sid;
    }
}
