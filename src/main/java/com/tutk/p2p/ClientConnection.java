/*
 * Keeps one IOTC session to a device UID and, on it, an AV client per channel. connect adds a
 * ClientChannel and runs it on its own thread; the first channel to reach openSession opens the
 * session and starts a ConnectWatchThread, and later channels reuse sid. Once a channel's AV
 * client is up, the start/stop methods attach sender, receiver and listener threads to it, found
 * by channel number. disconnect marks the connection closed, releases every channel, stops the
 * watch and closes the session. The closed and stopped flags let connects still in flight undo
 * their own work instead of leaking a session or AV client.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.p2p.utils.P2PLogUtils;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Client side of one device UID: one IOTC session to the device, and on it an AV client per
 * channel. Connecting runs on a thread of its own; listeners follow it through receiveConnectInfo.
 */
class ClientConnection {

    private static final String TAG = "Client";
    /** How long avClientStart waits for the device's AV server. */
    private static final int AV_START_TIMEOUT_SEC = 30;

    String uid;
    final List<ClientChannel> channels = Collections.synchronizedList(new Vector<ClientChannel>());
    /**
     * -1 until openSession succeeds, and again after disconnect; volatile because channel threads
     * and the watch thread read it without holding this monitor.
     */
    volatile int sid = -1;

    /**
     * Guarded by this monitor; once disconnect sets it, openSession opens no new session and
     * closes one that completed during the teardown.
     */
    private boolean mClosed;
    private ConnectWatchThread mWatchThread;
    /** Lets one channel at a time open the session; the others then reuse it. */
    private final Object mConnectLock = new Object();

    class ClientChannel implements Runnable {
        final int channel;
        private final String password;
        /**
         * Written only under mLock when avClientStart succeeds, and reset by release; sender,
         * receiver and listener threads read it through avIndex() and idle while it is negative.
         */
        volatile int avIndex = -1;
        final IOCtrlQueue ioCtrlQueue = new IOCtrlQueue();
        private final Object mLock = new Object();
        /**
         * Guarded by mLock; release sets it so that a run still blocked in avClientStart stops the
         * AV client it gets instead of publishing it.
         */
        private boolean mStopped;
        private IoCtrlRelayThread ioCtrlRelayThread;
        private StatusThread statusThread;
        VideoSendThread videoSender;
        AudioSendThread audioSender;
        VideoReceiveThread videoReceiver;
        ClientListenerThread listener;

        ClientChannel(int channel, String password) {
            this.channel = channel;
            this.password = password;
        }

        String uid() {
            return uid;
        }

        @Override
        public void run() {
            reportConnect(-1, TUTKP2P.CONNECTION_STATE_CONNECTING);
            // av starts as the session result, so a failed IOTC connect is reported to listeners
            // with that negative value and CONNECT_FAILED, without trying the AV start.
            int sessionId = openSession();
            int av = sessionId;
            if (sessionId >= 0) {
                int[] servType = new int[1];
                av = AVAPIs.avClientStart(sessionId, TUTKP2P.DEFAULT_ACCOUNT, password, AV_START_TIMEOUT_SEC, servType, channel);
                P2PLogUtils.i(TAG, "avClientStart " + uid + " channel " + channel + " returns " + av);
            }
            // release sets mStopped under this same lock. So either run sees the flag and stops
            // its own AV client, or it has already published avIndex and both threads before
            // release reads them.
            synchronized (mLock) {
                if (mStopped) {
                    if (av >= 0) AVAPIs.avClientStop(av);
                    return;
                }
                if (av >= 0) {
                    avIndex = av;
                    ioCtrlRelayThread = new IoCtrlRelayThread(this);
                    ioCtrlRelayThread.start();
                    statusThread = new StatusThread(this);
                    statusThread.start();
                }
            }
            if (av < 0) {
                reportConnect(av, TUTKP2P.CONNECTION_STATE_CONNECT_FAILED);
                return;
            }
            // Listeners get the session id and AV index first, then the CONNECTED state.
            for (int n = 0; n < TUTKP2P.TK_getClientListeners().size(); ++n) {
                TUTKP2P.TK_getClientListeners().get(n).receiveClientStartInfo(uid, sessionId, av);
            }
            reportConnect(av, TUTKP2P.CONNECTION_STATE_CONNECTED);
        }

        /** Stops the threads of this channel and its AV client (or the start still waiting). */
        void release() {
            // Order: set the flag, tell every thread to stop, join each, and only then stop the AV
            // client they were using. The relay and status threads are stopped and joined here
            // too.
            synchronized (mLock) {
                mStopped = true;
            }
            if (videoSender != null) videoSender.stopThread();
            if (audioSender != null) audioSender.stopThread();
            if (videoReceiver != null) videoReceiver.stopThread();
            if (listener != null) listener.stopThread();
            if (ioCtrlRelayThread != null) ioCtrlRelayThread.stopThread();
            if (statusThread != null) statusThread.stopThread();
            join(videoSender);
            join(audioSender);
            join(videoReceiver);
            join(listener);
            join(ioCtrlRelayThread);
            join(statusThread);
            videoSender = null;
            audioSender = null;
            videoReceiver = null;
            listener = null;
            ioCtrlQueue.clear();
            if (avIndex >= 0) {
                AVAPIs.avClientStop(avIndex);
            } else if (sid >= 0) {
                AVAPIs.avClientExit(sid, channel);
            }
            // Makes isConnected false and makes the sender threads see a channel that is down.
            avIndex = -1;
        }

        private void reportConnect(int av, int state) {
            for (int n = 0; n < TUTKP2P.TK_getClientListeners().size(); ++n) {
                TUTKP2P.TK_getClientListeners().get(n).receiveConnectInfo(uid, av, state);
            }
        }
    }

    /** Adds the channel at once (so a second connect to it is refused) and connects it in the background. */
    void connect(String uid, String password, int channel) {
        this.uid = uid;
        ClientChannel ch = new ClientChannel(channel, password);
        channels.add(ch);
        // One thread per channel, so several channels of one UID connect in parallel and share the
        // session through openSession.
        new Thread(ch, "ClientChannel-" + uid + "-" + channel).start();
    }

    /**
     * mConnectLock serialises connects, so at most one IOTC_Connect_ByUID runs per connection at a
     * time. This monitor guards only sid and mClosed and is not held during the blocking connect,
     * so disconnect can set mClosed meanwhile. Example: channels 0 and 1 connect together; channel
     * 0 opens the session while channel 1 waits on mConnectLock, then returns the stored sid.
     */
    private int openSession() {
        synchronized (mConnectLock) {
            synchronized (this) {
                // Reuses an open session; after disconnect has reset sid this returns -1.
                if (sid >= 0 || mClosed) return sid;
            }
            int s = IOTCAPIs.IOTC_Connect_ByUID(uid);
            P2PLogUtils.i(TAG, "IOTC_Connect_ByUID " + uid + " returns " + s);
            synchronized (this) {
                if (mClosed) {
                    if (s >= 0) IOTCAPIs.IOTC_Session_Close(s);
                    return -1;
                }
                if (s >= 0) {
                    sid = s;
                    // The watch starts only on success and under this monitor, so disconnect
                    // either finds it or prevents it.
                    mWatchThread = new ConnectWatchThread(this);
                    mWatchThread.start();
                }
                return s;
            }
        }
    }

    /** Releases every channel, then closes the session; the device side sees it closed. */
    void disconnect() {
        synchronized (this) {
            mClosed = true;
        }
        // A synchronized list must be locked by hand for iteration; find takes the same lock.
        synchronized (channels) {
            for (ClientChannel ch : channels) {
                ch.release();
            }
            channels.clear();
        }
        int s;
        ConnectWatchThread watch;
        synchronized (this) {
            watch = mWatchThread;
            mWatchThread = null;
            if (watch != null) watch.stopThread();
            s = sid;
            sid = -1;
        }
        join(watch);
        if (s >= 0) {
            IOTCAPIs.IOTC_Session_Close(s);
            P2PLogUtils.i(TAG, "IOTC_Session_Close(" + s + ") " + uid);
        }
    }

    /**
     * True only between the channel publishing its AV index and its release.
     */
    boolean isConnected(int channel) {
        ClientChannel ch = find(channel);
        return ch != null && ch.avIndex >= 0;
    }

    void sendIoCtrl(int channel, int type, byte[] data) {
        ClientChannel ch = find(channel);
        if (ch != null) {
            // The request is queued on the channel; release clears whatever is still queued.
            ch.ioCtrlQueue.enqueue(type, data);
        } else {
            P2PLogUtils.e(TAG, " sendIoCtrl error ! not found channel " + channel + " of " + uid);
        }
    }

    /** TUTKP2P passes the channel as its first argument (audioCodec there). */
    void sendAudioData(int channel, byte[] data, int len, long timestamp) {
        ClientChannel ch = find(channel);
        // Audio for an unknown channel, or one not speaking, is dropped without a log line.
        if (ch != null && ch.audioSender != null) ch.audioSender.addAudioFrame(data, len, timestamp);
    }

    /** TUTKP2P passes the channel as its first argument (videoCodec there). */
    void sendVideoData(int channel, byte[] data, boolean isKeyFrame, long timestamp) {
        ClientChannel ch = find(channel);
        if (ch != null && ch.videoSender != null) ch.videoSender.addFrame(data, isKeyFrame, timestamp);
    }

    /**
     * Can be called before the channel is up; the new thread sees a negative avIndex until run
     * publishes it.
     */
    void startSendVideo(int channel) {
        ClientChannel ch = find(channel);
        if (ch == null) {
            P2PLogUtils.e(TAG, " startSendVideo error ! not found channel " + channel + " of " + uid);
        } else if (ch.videoSender == null) {
            ch.videoSender = new VideoSendThread(ch);
            ch.videoSender.start();
        } else {
            P2PLogUtils.e(TAG, " startSendVideo error ! channel " + channel + " has already start send video");
        }
    }

    /**
     * Clearing the field after the join lets startSendVideo be called again for this channel.
     */
    void stopSendVideo(int channel) {
        ClientChannel ch = find(channel);
        if (ch != null && ch.videoSender != null) {
            ch.videoSender.stopThread();
            join(ch.videoSender);
            ch.videoSender = null;
        } else {
            P2PLogUtils.e(TAG, " stopSendVideo error ! channel " + channel + " of " + uid + " not sending video");
        }
    }

    void startReceiveVideo(int channel, boolean isOnlyKeyFrame) {
        ClientChannel ch = find(channel);
        if (ch == null) {
            P2PLogUtils.e(TAG, " startReceiveVideo error ! not found channel " + channel + " of " + uid);
        } else if (ch.videoReceiver == null) {
            ch.videoReceiver = new VideoReceiveThread(ch);
            ch.videoReceiver.setShowAudio(isOnlyKeyFrame);
            ch.videoReceiver.start();
        } else {
            P2PLogUtils.e(TAG, " startReceiveVideo error ! channel " + channel + " has already start receive video");
        }
    }

    void stopReceiveVideo(int channel) {
        ClientChannel ch = find(channel);
        if (ch != null && ch.videoReceiver != null) {
            ch.videoReceiver.stopThread();
            join(ch.videoReceiver);
            ch.videoReceiver = null;
        } else {
            P2PLogUtils.e(TAG, " stopReceiveVideo error ! channel " + channel + " of " + uid + " not receiving video");
        }
    }

    void startListener(int channel) {
        ClientChannel ch = find(channel);
        if (ch == null) {
            P2PLogUtils.e(TAG, " startListener error ! not found channel " + channel + " of " + uid);
        } else if (ch.listener == null) {
            ch.listener = new ClientListenerThread(ch);
            ch.listener.start();
        } else {
            P2PLogUtils.e(TAG, " startListener error ! channel " + channel + " has already start listener");
        }
    }

    void stopListener(int channel) {
        ClientChannel ch = find(channel);
        if (ch != null && ch.listener != null) {
            ch.listener.stopThread();
            join(ch.listener);
            ch.listener = null;
        } else {
            P2PLogUtils.e(TAG, " stopListener error ! channel " + channel + " of " + uid + " not listening");
        }
    }

    /**
     * AudioSendThread drops queued frames it polls while the channel is not up.
     */
    void startSpeaking(int channel) {
        ClientChannel ch = find(channel);
        if (ch == null) {
            P2PLogUtils.e(TAG, " startSpeaking error ! not found channel " + channel + " of " + uid);
        } else if (ch.audioSender == null) {
            ch.audioSender = new AudioSendThread(ch);
            ch.audioSender.start();
        } else {
            P2PLogUtils.e(TAG, " startSpeaking error ! channel " + channel + " has already start speaking");
        }
    }

    void stopSpeaking(int channel) {
        ClientChannel ch = find(channel);
        if (ch != null && ch.audioSender != null) {
            ch.audioSender.stopThread();
            join(ch.audioSender);
            ch.audioSender = null;
        } else {
            P2PLogUtils.e(TAG, " stopSpeaking error ! channel " + channel + " of " + uid + " not speaking");
        }
    }

    /**
     * Returns the first channel with this number, or null.
     */
    private ClientChannel find(int channel) {
        synchronized (channels) {
            for (ClientChannel ch : channels) {
                if (ch.channel == channel) return ch;
            }
        }
        return null;
    }

    /** Waits at most 500 ms for the thread to end, then interrupts it (as DeviceManager does). */
    private static void join(Thread thread) {
        // The interrupt follows the timed join whether or not the thread has ended, so a thread
        // still sleeping or polling leaves through InterruptedException. If the calling thread is
        // interrupted during the join, only a log line is written and the target is not
        // interrupted.
        if (thread == null) return;
        try {
            thread.join(500);
            thread.interrupt();
        } catch (InterruptedException e) {
            P2PLogUtils.e(TAG, e.toString());
        }
    }
}
