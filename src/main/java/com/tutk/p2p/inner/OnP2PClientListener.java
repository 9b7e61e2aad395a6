package com.tutk.p2p.inner;

import com.tutk.IOTC.St_AvStatus;
import com.tutk.IOTC.St_SInfo;

/**
 * Callbacks of the client side, addressed by the device UID (and channel). They arrive on P2P
 * threads, not on the main thread.
 */
public interface OnP2PClientListener {

    /** state is one of TUTKP2P.CONNECTION_STATE_*; avIndex is negative (an error code) unless connected. */
    void receiveConnectInfo(String deviceUid, int avIndex, int state);

    void receiveClientStartInfo(String deviceUid, int sessionId, int avIndex);

    void receiveIOCtrlDataInfo(String deviceUid, int channel, int avIOCtrlMsgType, byte[] data);

    /** result is what sending returned: 0 when the message went out, a negative code otherwise. */
    void sendIOCtrlDataInfo(String deviceUid, int channel, int result, int avIOCtrlMsgType, byte[] data);

    /** size is the number of audio bytes in data. */
    void receiveAudioInfo(String deviceUid, int channel, byte[] data, long timestamp, int size);

    void receiveVideoInfo(String deviceUid, int channel, byte[] data, long timestamp, int videoWidth, int videoHeight, boolean isIFrame);

    /** result is what the session check returned; -22 / -23 mean the device side is gone. */
    void receiveSessionCheckInfo(String deviceUid, St_SInfo sInfo, int result);

    void receiveStatusCheckInfo(String deviceUid, St_AvStatus avStatus, int result);
}
