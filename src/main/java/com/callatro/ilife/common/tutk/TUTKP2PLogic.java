package com.callatro.ilife.common.tutk;

import android.app.Activity;

import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.logic.BasicLogic;
import com.tutk.IOTC.St_AvStatus;
import com.tutk.IOTC.St_SInfo;
import com.tutk.p2p.TUTKP2P;
import com.tutk.p2p.inner.OnP2PClientListener;
import com.tutk.p2p.inner.OnP2PDeviceListener;

/**
 * Base of the live-view logic. Between bind() and unbind() it receives the P2P callbacks of both
 * sides: the client side (this app connected to the peer, addressed by UID) and the device side
 * (the peer connected to this app, addressed by session id). Connection bookkeeping is done by
 * MainLogic; subclasses override the callbacks they act on (media, call controls). Callbacks run
 * on P2P threads.
 */
public abstract class TUTKP2PLogic<B extends ViewDataBinding> extends BasicLogic<B>
        implements OnP2PClientListener, OnP2PDeviceListener {

    public TUTKP2PLogic(Activity activity, B dataBinding) {
        super(activity, dataBinding);
    }

    public void bind() {
        TUTKP2P.TK_getInstance().TK_registerClientListener(this);
        TUTKP2P.TK_getInstance().TK_registerDeviceListener(this);
    }

    public void unbind() {
        TUTKP2P.TK_getInstance().TK_unRegisterClientListener(this);
        TUTKP2P.TK_getInstance().TK_unRegisterDeviceListener(this);
    }

    // Client side.

    @Override
    public void receiveConnectInfo(String deviceUid, int avIndex, int state) {
    }

    @Override
    public void receiveClientStartInfo(String deviceUid, int sessionId, int avIndex) {
    }

    @Override
    public void receiveIOCtrlDataInfo(String deviceUid, int channel, int avIOCtrlMsgType, byte[] data) {
    }

    @Override
    public void sendIOCtrlDataInfo(String deviceUid, int channel, int result, int avIOCtrlMsgType, byte[] data) {
    }

    @Override
    public void receiveAudioInfo(String deviceUid, int channel, byte[] data, long timestamp, int size) {
    }

    @Override
    public void receiveVideoInfo(String deviceUid, int channel, byte[] data, long timestamp, int videoWidth,
                                 int videoHeight, boolean isIFrame) {
    }

    @Override
    public void receiveSessionCheckInfo(String deviceUid, St_SInfo sInfo, int result) {
    }

    @Override
    public void receiveStatusCheckInfo(String deviceUid, St_AvStatus avStatus, int result) {
    }

    // Device side.

    @Override
    public void receiveOnLineInfo(String deviceUid, int result) {
    }

    @Override
    public void receiveIOTCListenInfo(int sessionId) {
    }

    @Override
    public void receiveAvServerStart(int sessionId, int avIndex, int state) {
    }

    @Override
    public void receiveIOCtrlDataInfo(int sessionId, int avIOCtrlMsgType, byte[] data) {
    }

    @Override
    public void sendIOCtrlDataInfo(int sessionId, int result, int avIOCtrlMsgType, byte[] data) {
    }

    @Override
    public void receiveAudioInfo(int sessionId, byte[] data, long timestamp, int size) {
    }

    @Override
    public void receiveVideoInfo(int sessionId, byte[] data, long timestamp, int videoWidth, int videoHeight,
                                 boolean isIFrame) {
    }

    @Override
    public void receiveSessionCheckInfo(int sessionId, St_SInfo sInfo, int result) {
    }

    @Override
    public void receiveStatusCheckInfo(int sessionId, St_AvStatus avStatus, int result) {
    }
}
