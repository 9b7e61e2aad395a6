package com.tutk.p2p.inner;

import com.tutk.IOTC.St_AvStatus;
import com.tutk.IOTC.St_SInfo;

/**
 * Callbacks of the device side, addressed by the session id of the client. They arrive on P2P
 * threads, not on the main thread.
 */
public interface OnP2PDeviceListener {

    /** result is the online check of the UID: non-negative when online. */
    void receiveOnLineInfo(String deviceUid, int result);

    /** A session id of a client that connected, or a negative code when listening ended. */
    void receiveIOTCListenInfo(int sessionId);

    /** state 2: the AV server is started, 3: it failed (avIndex is then the error code). */
    void receiveAvServerStart(int sessionId, int avIndex, int state);

    void receiveIOCtrlDataInfo(int sessionId, int avIOCtrlMsgType, byte[] data);

    /** result is what sending returned: 0 when the message went out, a negative code otherwise. */
    void sendIOCtrlDataInfo(int sessionId, int result, int avIOCtrlMsgType, byte[] data);

    /** size is the number of audio bytes in data. */
    void receiveAudioInfo(int sessionId, byte[] data, long timestamp, int size);

    void receiveVideoInfo(int sessionId, byte[] data, long timestamp, int videoWidth, int videoHeight, boolean isIFrame);

    /** result is what the session check returned; -22 / -23 mean the client side is gone. */
    void receiveSessionCheckInfo(int sessionId, St_SInfo sInfo, int result);

    void receiveStatusCheckInfo(int sessionId, St_AvStatus avStatus, int result);
}
