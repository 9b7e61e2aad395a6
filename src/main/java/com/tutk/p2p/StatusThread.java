package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.St_AvStatus;

/**
 * Once the AV channel is up, reads its status every two seconds and passes it to the listeners of
 * its side. A negative result is passed once and ends the thread.
 */
class StatusThread extends AvChannelThread {

    private static final int CHECK_INTERVAL_MS = 2000;

    StatusThread(DeviceManager.ClientSession session) {
        super(session, null);
    }

    StatusThread(ClientConnection.ClientChannel channel) {
        super(null, channel);
    }

    @Override
    public void run() {
        while (mRunning) {
            try {
                Thread.sleep(CHECK_INTERVAL_MS);
            } catch (InterruptedException e) {
                break;
            }
            int avIndex = avIndex();
            if (avIndex < 0 || !mRunning) continue;
            St_AvStatus status = new St_AvStatus();
            int ret = AVAPIs.avStatusCheck(avIndex, status);
            if (mSession != null) {
                for (int n = 0; n < TUTKP2P.TK_getDeviceListeners().size(); ++n) {
                    TUTKP2P.TK_getDeviceListeners().get(n).receiveStatusCheckInfo(mSession.sessionId, status, ret);
                }
            } else {
                for (int n = 0; n < TUTKP2P.TK_getClientListeners().size(); ++n) {
                    TUTKP2P.TK_getClientListeners().get(n).receiveStatusCheckInfo(mChannel.uid(), status, ret);
                }
            }
            if (ret < 0) break;
        }
    }
}
