/*
 * Runs the device side of an incoming P2P video call. init resets state, registers the SDK
 * listener and then, on a new thread, re-initializes the SDK and logs in with the app's own UID.
 * Answering needs two events: the user accepting, which the wait screen records by setting
 * mCanAnswer, and the SDK reporting a listening session ID. Whichever event arrives second calls
 * deviceAnswer, which hands the session over to CallActivity. ondestory tears the session down and
 * logs out, while unbind only clears state and unregisters the listener.
 */
package com.callatro.ilife.p2p;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.nineox.xframework.core.common.assist.Toastor;

import com.callatro.ilife.R;
import com.callatro.ilife.common.App;
import com.callatro.ilife.common.tutk.ConnectInfo;
import com.callatro.ilife.netty.NettyClient;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.ui.activity.CallActivity;
import com.callatro.ilife.utils.LogUtil;
import com.tutk.IOTC.St_AvStatus;
import com.tutk.IOTC.St_SInfo;
import com.tutk.p2p.TUTKP2P;
import com.tutk.p2p.inner.OnP2PDeviceListener;

public class P2pDevice {

    /**
     * Set to true by whichever of the two answer events comes first, so the second one knows it
     * may answer.
     */
    public boolean mCanAnswer = false;

    private Activity mContext;
    /**
     * Login attempts since the last init or teardown.
     */
    int count = 0;
    /**
     * Listen-info callbacks seen by this instance; it is never reset, so only the first callback
     * can answer from the listener.
     */
    int connect = 0;


    public P2pDevice(Activity context) {
        mContext = context;
    }



    /**
     * The listener is registered before the login thread starts, so session callbacks that follow
     * login reach it.
     */
    public void init() {

        count = 0;
        mCanAnswer = false;
        mSID = 0;
        TUTKP2P.TK_getInstance().TK_registerDeviceListener(mDeviceListener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // unInit returns at once unless Init ran earlier in the process, so the first call
                // goes straight to Init.
                P2pVideoUitls.unInit();
                P2pVideoUitls.Init();
                login();
            }
        }).start();

    }

    // count 限制登录失败后的尝试次数
    private void login(){

        count += 1;

        // A negative result is a failed login: the handler shows a toast and reports 120005 on the
        // thread that built this object, even though login runs on the background thread.
        if (TUTKP2P.TK_getInstance().TK_device_login(App.sSelfUID,
                "DEVICE_PASSWORD") < 0) {
            handler.sendEmptyMessage(0);
            // count is 1 after the first failed attempt and 2 after the next; from the second
            // failure on, it reports 120007, tears down and closes the screen.
            if (count < 2){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            } else {
                NettyManager.getmInstance().sendVideoCMD(120007);
                ondestory();
                mContext.finish();
            }
        }
    }


    /**
     * Reports 120006 and records a client-side ConnectInfo for mSID in App.sConnectList. It then
     * opens CallActivity with the caller's account and the double-call flag, and closes the wait
     * screen; mSID is 0 if no listen callback has arrived yet.
     */
    public void deviceAnswer() {
        NettyManager.getmInstance().sendVideoCMD(120006);
        ConnectInfo info = new ConnectInfo();
        info.mByClientConnect = true;
        info.mClientSID = mSID;
        info.mAccountId = NettyClient.callBean.getmAccountID();
        info.mNickName = NettyClient.callBean.getmAccountID();
        info.mDeviceUID = NettyClient.callBean.getMdeviceUID();
        App.sConnectList.add(info);

        Bundle mBundle = new Bundle();
        mBundle.putString("account_id", NettyClient.callBean.getmAccountID());
        mBundle.putBoolean("is_double_call", true);
        Intent mIntent = new Intent(mContext, CallActivity.class);
        mIntent.putExtras(mBundle);
        mContext.startActivity(mIntent);

        mContext.finish();

    }

    /**
     * Session ID from the latest listen callback; 0 means none yet or cleared by teardown.
     */
    private int mSID;
    private final OnP2PDeviceListener mDeviceListener = new OnP2PDeviceListener() {

        @Override
        public void receiveSessionCheckInfo(int sIOTCFd, St_SInfo sI, int result) {
            // Results -22 and -23 are handled the same way: toast, close the screen, full
            // teardown; any other result is ignored.
            switch (result) {
                case -22:
                    //当有一方退出以后，结束对方的连接
                    new Toastor(mContext).showSingletonToast(mContext.getString(R.string.otherquit));

                    if (mContext != null) {
                        mContext.finish();
                    }
                    ondestory();
                    break;

                case -23:
                    //当有一方退出以后，结束对方的连接
                    new Toastor(mContext).showSingletonToast(mContext.getString(R.string.otherquit));

                    if (mContext != null) {
                        mContext.finish();
                    }
                    ondestory();
                    break;

                default:
                    break;
            }

        }

        @Override
        public void receiveAvServerStart(int sIOTCFd, int avIndex,
                                         int state) {
        }

        @Override
        public void receiveIOTCListenInfo(final int nSID) {
            // If the user accepted first (mCanAnswer true, connect 0), the call is answered here.
            // Otherwise the flag is set, and a later tap on accept answers through the wait
            // screen.
            mSID = nSID;
            LogUtil.TEST("mCanAnswer " + mCanAnswer);
            if (mCanAnswer && connect < 1) {
                deviceAnswer();
            }
            mCanAnswer = true;
            connect += 1;
        }

        @Override
        public void receiveStatusCheckInfo(int sIOTCFd, St_AvStatus sis,
                                           int result) {
        }

        @Override
        public void receiveIOCtrlDataInfo(int sIOTCFd, int sItype,
                                          byte[] sIData) {
        }

        @Override
        public void sendIOCtrlDataInfo(int sIOTCFd, int nResult, int type,
                                       byte[] data) {
        }

        @Override
        public void receiveAudioInfo(int nIOTCFd, byte[] data, long timestamp,
                                     int size) {
        }

        @Override
        public void receiveVideoInfo(int nIOTCFd, byte[] data, long timestamp,
                                     int nVideoWidth, int nVideoHeight, boolean isI) {
        }

        @Override
        public void receiveOnLineInfo(String nDID, int nOnline) {
        }
    };

    /**
     * No-arg Handler binds to the Looper of the thread that creates P2pDevice; every message,
     * whatever its what, shows the login-failure toast and sends 120005.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.TEST("P2P登录失败 ");
            new Toastor(mContext).showSingletonToast("P2P登录失败");
            NettyManager.getmInstance().sendVideoCMD(120005);
        }
    };


    /**
     * Full teardown: clears the shared state and drops pending handler tasks so no delayed post
     * runs afterwards. It then unregisters the listener and logs out, which also stops all SDK
     * media.
     */
    public void ondestory(){

        mContext = null;
        count = 0;
        mCanAnswer = false;
        mSID = 0;
        handler.removeCallbacksAndMessages(null);
        TUTKP2P.TK_getInstance().TK_unRegisterDeviceListener(mDeviceListener);

        P2pVideoUitls.logout();

    }

    /**
     * Same clearing as ondestory but without the SDK logout, so the device login and connections
     * stay in place.
     */
    public void unbind(){
        mContext = null;
        count = 0;
        mCanAnswer = false;
        mSID = 0;
        handler.removeCallbacksAndMessages(null);
        TUTKP2P.TK_getInstance().TK_unRegisterDeviceListener(mDeviceListener);
    }


}
