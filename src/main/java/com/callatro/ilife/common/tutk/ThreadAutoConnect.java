package com.callatro.ilife.common.tutk;

import com.tutk.p2p.TUTKP2P;

/**
 * Keeps connecting this app as a client to one device UID until the connection is up or the thread
 * is stopped; a try that has not connected within RETRY_MS is dropped and started again.
 */
public class ThreadAutoConnect extends Thread {

    private static final long RETRY_MS = 5000;

    public interface OnThreadListener {
        /** Runs on this thread once the UID is connected. */
        void onConnected(String uid);
    }

    private final String mUid;
    private final String mPassword;
    private final int mChannel;
    private volatile OnThreadListener mListener;
    private volatile boolean mRunning = true;

    public ThreadAutoConnect(String uid, String password, int channel) {
        mUid = uid;
        mPassword = password;
        mChannel = channel;
    }

    public void setThreadListener(OnThreadListener listener) {
        mListener = listener;
    }

    public void stopThread() {
        mRunning = false;
        interrupt();
    }

    @Override
    public void run() {
        while (mRunning) {
            TUTKP2P.TK_getInstance().TK_client_connect(mUid, mPassword, mChannel);
            try {
                Thread.sleep(RETRY_MS);
            } catch (InterruptedException e) {
                return;
            }
            if (TUTKP2P.TK_getInstance().TK_client_isConnected(mUid, mChannel)) {
                OnThreadListener listener = mListener;
                if (listener != null) {
                    listener.onConnected(mUid);
                }
                return;
            }
            if (mRunning) {
                TUTKP2P.TK_getInstance().TK_client_disConnect(mUid);
            }
        }
    }
}
