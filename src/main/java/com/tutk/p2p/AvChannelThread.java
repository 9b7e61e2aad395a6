package com.tutk.p2p;

/**
 * A thread working on one AV channel: a client session's when the app is the device, a channel of a
 * connection when it is the client. Runs until stopThread().
 */
abstract class AvChannelThread extends Thread {

    protected final DeviceManager.ClientSession mSession;
    protected final ClientConnection.ClientChannel mChannel;
    protected volatile boolean mRunning = true;

    AvChannelThread(DeviceManager.ClientSession session, ClientConnection.ClientChannel channel) {
        mSession = session;
        mChannel = channel;
    }

    void stopThread() {
        mRunning = false;
    }

    /** The channel's AV index, negative while it is not up. */
    int avIndex() {
        return mSession != null ? mSession.avIndex : mChannel.avIndex;
    }
}
