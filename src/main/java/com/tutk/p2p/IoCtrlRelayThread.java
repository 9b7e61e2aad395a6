/*
 * Alternates on one thread between draining the outgoing IO control queue and a short receive, so
 * a queued message waits at most about one receive timeout before it goes out. Each constructor
 * sets only one of mSession or mChannel, and that choice picks the queue and whether device
 * listeners (by session id) or client listeners (by UID and channel) are told.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;

import java.util.Arrays;

/**
 * Carries IO controls both ways once the AV channel is up: sends what was queued (reporting each
 * result) and passes what the other side sent to the listeners.
 */
class IoCtrlRelayThread extends AvChannelThread {

    /**
     * Used both as the receive wait and as the sleep before retrying when there is no channel or a
     * receive fails.
     */
    private static final int RECV_TIMEOUT_MS = 100;
    /**
     * One buffer serves every receive, so each received message is copied out at its own length.
     */
    private static final int MAX_IOCTRL_SIZE = 1024;

    IoCtrlRelayThread(DeviceManager.ClientSession session) {
        super(session, null);
    }

    IoCtrlRelayThread(ClientConnection.ClientChannel channel) {
        super(null, channel);
    }

    @Override
    public void run() {
        IOCtrlQueue queue = mSession != null ? mSession.ioCtrlQueue : mChannel.ioCtrlQueue;
        int[] type = new int[1];
        byte[] buf = new byte[MAX_IOCTRL_SIZE];
        while (mRunning) {
            int avIndex = avIndex();
            if (avIndex < 0) {
                // An interrupt during the sleep ends the thread.
                if (!pause()) break;
                continue;
            }
            IOCtrlQueue.IOCtrl msg;
            while (mRunning && (msg = queue.dequeue()) != null) {
                // A null payload is sent with length 0.
                int ret = AVAPIs.avSendIOCtrl(avIndex, msg.type, msg.data, msg.data == null ? 0 : msg.data.length);
                reportSend(ret, msg);
            }
            // A timeout only means nothing arrived; the loop goes back to draining the queue.
            int len = AVAPIs.avRecvIOCtrl(avIndex, type, buf, buf.length, RECV_TIMEOUT_MS);
            if (len >= 0) {
                // Checked again so nothing is delivered once a stop arrives during the wait.
                if (mRunning) reportReceive(type[0], Arrays.copyOf(buf, len));
            } else if (len != AVAPIs.AV_ER_TIMEOUT) {
                // The channel is gone; the session watch reports that. Wait for the teardown.
                if (!pause()) break;
            }
        }
    }

    private boolean pause() {
        try {
            Thread.sleep(RECV_TIMEOUT_MS);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private void reportSend(int ret, IOCtrlQueue.IOCtrl msg) {
        if (mSession != null) {
            for (int n = 0; n < TUTKP2P.TK_getDeviceListeners().size(); ++n) {
                TUTKP2P.TK_getDeviceListeners().get(n).sendIOCtrlDataInfo(mSession.sessionId, ret, msg.type, msg.data);
            }
        } else {
            for (int n = 0; n < TUTKP2P.TK_getClientListeners().size(); ++n) {
                TUTKP2P.TK_getClientListeners().get(n).sendIOCtrlDataInfo(mChannel.uid(), mChannel.channel, ret, msg.type, msg.data);
            }
        }
    }

    private void reportReceive(int type, byte[] data) {
        if (mSession != null) {
            for (int n = 0; n < TUTKP2P.TK_getDeviceListeners().size(); ++n) {
                TUTKP2P.TK_getDeviceListeners().get(n).receiveIOCtrlDataInfo(mSession.sessionId, type, data);
            }
        } else {
            for (int n = 0; n < TUTKP2P.TK_getClientListeners().size(); ++n) {
                TUTKP2P.TK_getClientListeners().get(n).receiveIOCtrlDataInfo(mChannel.uid(), mChannel.channel, type, data);
            }
        }
    }
}
