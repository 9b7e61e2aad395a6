package com.callatro.ilife.common.tutk;

/**
 * One P2P peer of the current call, kept in App.sConnectList (index 0 is the big view).
 */
public class ConnectInfo {
    /**
     * True when the peer connected to this app (device mode): media and controls go by mClientSID.
     * False when this app connected to the peer: they go by mDeviceUID and mDeviceChannel.
     */
    public boolean mByClientConnect;
    public int mClientSID = -1;
    public String mDeviceUID;
    public int mDeviceChannel;
    /** The peer's account id; also the tag of its video and audio decoding. */
    public String mAccountId;
    public String mNickName;
    /** Call-time clock of this peer, created when its video starts. */
    public ThreadTimerClock mThreadTimer;

    public String getmAccountId() {
        return mAccountId;
    }

    public String getmDeviceUID() {
        return mDeviceUID;
    }

    public String getmNickName() {
        return mNickName;
    }

    @Override
    public String toString() {
        return "ConnectInfo{byClient=" + mByClientConnect + ", sid=" + mClientSID + ", uid=" + mDeviceUID
                + ", channel=" + mDeviceChannel + ", account=" + mAccountId + ", nick=" + mNickName + "}";
    }
}
