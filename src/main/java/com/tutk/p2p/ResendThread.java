package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.p2p.utils.P2PLogUtils;

/**
 * Device side: watches the resend buffer of the client's AV channel (its size is set after
 * avNewServStart). When the client falls behind and the buffer is nearly full, the stale video
 * is dropped so the client gets current frames again.
 */
class ResendThread extends AvChannelThread {

    private static final int CHECK_INTERVAL_MS = 1000;
    private static final float RESET_USAGE_RATE = 0.8f;

    ResendThread(DeviceManager.ClientSession session) {
        super(session, null);
    }

    @Override
    public void run() {
        while (mRunning) {
            try {
                Thread.sleep(CHECK_INTERVAL_MS);
            } catch (InterruptedException e) {
                break;
            }
            int avIndex = mSession.avIndex;
            if (avIndex < 0) continue;
            float rate = AVAPIs.avResendBufUsageRate(avIndex);
            if (rate >= RESET_USAGE_RATE) {
                int ret = AVAPIs.avServResetBuffer(avIndex);
                P2PLogUtils.i("Device", "sid " + mSession.sessionId + " resend buffer usage " + rate + ", reset returns " + ret);
            }
        }
    }
}
