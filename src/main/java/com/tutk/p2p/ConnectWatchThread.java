package com.tutk.p2p;

import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfo;

/**
 * Checks the IOTC session once a second and passes each result to the listeners of its side. A
 * negative result (-22 closed by the other side, -23 other side timed out) is passed once and
 * ends the watch; tearing the session down is left to the listeners.
 */
class ConnectWatchThread extends Thread {

    private static final int CHECK_INTERVAL_MS = 1000;

    private final DeviceManager.ClientSession mSession;
    private final ClientConnection mConnection;
    private volatile boolean mRunning = true;

    /** Device side: the session of one client. */
    ConnectWatchThread(DeviceManager.ClientSession session) {
        mSession = session;
        mConnection = null;
    }

    /** Client side: the session to one device. */
    ConnectWatchThread(ClientConnection connection) {
        mSession = null;
        mConnection = connection;
    }

    void stopThread() {
        mRunning = false;
    }

    @Override
    public void run() {
        while (mRunning) {
            St_SInfo info = new St_SInfo();
            int sid = mSession != null ? mSession.sessionId : mConnection.sid;
            int ret = IOTCAPIs.IOTC_Session_Check(sid, info);
            // A check that raced with our own teardown is not reported.
            if (!mRunning) break;
            if (mSession != null) {
                for (int n = 0; n < TUTKP2P.TK_getDeviceListeners().size(); ++n) {
                    TUTKP2P.TK_getDeviceListeners().get(n).receiveSessionCheckInfo(sid, info, ret);
                }
            } else {
                for (int n = 0; n < TUTKP2P.TK_getClientListeners().size(); ++n) {
                    TUTKP2P.TK_getClientListeners().get(n).receiveSessionCheckInfo(mConnection.uid, info, ret);
                }
            }
            if (ret < 0) break;
            try {
                Thread.sleep(CHECK_INTERVAL_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
