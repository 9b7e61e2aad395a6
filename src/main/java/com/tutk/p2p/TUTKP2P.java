/*
 * Wraps the native IOTC and AV APIs in one process-wide facade that serves two roles: a client
 * that connects out to remote peers by UID and channel, and a device that logs in and serves
 * connected clients. Client-side calls find a ClientConnection in mClientList by case-insensitive
 * UID and delegate to it. Device-side calls all delegate to the single DeviceManager. The listener
 * lists sit in the holder class next to the instance, so every caller shares them. TK_init must
 * run before connecting or logging in, and TK_unInit tears the two native layers down in reverse
 * order.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.p2p.inner.ITUTKP2P;
import com.tutk.p2p.inner.OnP2PClientListener;
import com.tutk.p2p.inner.OnP2PDeviceListener;
import com.tutk.libTUTKMedia.permission.PermissionCheck;
import com.tutk.p2p.utils.P2PLogUtils;
import com.tutk.p2p.utils.P2PSetting;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Callers can only reach this through TK_getInstance, because the constructor is private.
 */
public final class TUTKP2P implements ITUTKP2P {
    private static final String TAG = "TUTKP2P";

    public static final String DEFAULT_ACCOUNT = "admin";
    public static final String DEFAULT_PASSWORD = "888888ii";
    public static final int DEFAULT_CHANNEL = 0;
    public static final int DEFAULT_STREAM_SERVER = 0;
    /**
     * Public connection-state codes 1 to 4, for callers to compare reported states against.
     */
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 3;
    public static final int CONNECTION_STATE_DISCONNECTED = 4;

    /**
     * Caps the native session count in TK_init, and multiplied by 16 it sizes AV initialization
     * (16 × 16 = 256).
     */
    private static final int MAX_CAMERA_LIMIT = 16;

    /**
     * Runs the package-name permission check when the holder class initializes. An UnknownError
     * thrown there is an Error, so the JVM rethrows it as is from the first TK_getInstance or
     * listener-list access, and later accesses fail with NoClassDefFoundError.
     */
    private TUTKP2P() {
        P2PLogUtils.i(TAG, " VERSION :" + TK_getP2PVersion());
        PermissionCheck.check();
    }

    /**
     * Initialization-on-demand holder: the JVM builds the instance and both listener lists on
     * first access, once and thread-safely, without explicit locking.
     */
    private static class SingletonHolder {
        private static final TUTKP2P instance = new TUTKP2P();
        /**
         * Each single call on these lists is synchronized by the wrapper around the Vector.
         */
        private static final List<OnP2PClientListener> clientListeners = Collections.synchronizedList(new Vector<OnP2PClientListener>());
        private static final List<OnP2PDeviceListener> deviceListeners = Collections.synchronizedList(new Vector<OnP2PDeviceListener>());
    }

    public static ITUTKP2P TK_getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Protected static accessors let other code in this package reach the shared listener lists.
     */
    protected static List<OnP2PClientListener> TK_getClientListeners() {
        return SingletonHolder.clientListeners;
    }

    protected static List<OnP2PDeviceListener> TK_getDeviceListeners() {
        return SingletonHolder.deviceListeners;
    }

    private final DeviceManager mDevice = new DeviceManager();
    /**
     * Holds one ClientConnection per remote UID, and each connection can carry several channels.
     */
    private final List<ClientConnection> mClientList = Collections.synchronizedList(new Vector<ClientConnection>());

    @Override
    public void TK_registerClientListener(OnP2PClientListener listener) {
        // A duplicate listener is only logged. A new one is inserted at index 0, so the most
        // recent registration comes first when the list is iterated.
        if (!TK_getClientListeners().contains(listener)) {
            TK_getClientListeners().add(0, listener);
        } else {
            P2PLogUtils.e(TAG, " TK_registerClientListener error ! this listener already register");
        }
    }

    @Override
    public void TK_unRegisterClientListener(OnP2PClientListener listener) {
        if (TK_getClientListeners().contains(listener)) {
            TK_getClientListeners().remove(listener);
        } else {
            P2PLogUtils.e(TAG, " TK_unRegisterClientListener error ! not found this listener");
        }
    }

    @Override
    public void TK_registerDeviceListener(OnP2PDeviceListener listener) {
        if (!TK_getDeviceListeners().contains(listener)) {
            TK_getDeviceListeners().add(0, listener);
        } else {
            P2PLogUtils.e(TAG, " TK_registerDeviceListener error ! this listener already register");
        }
    }

    @Override
    public void TK_unRegisterDeviceListener(OnP2PDeviceListener listener) {
        // Removing a listener that was never registered changes nothing and only logs an error.
        if (TK_getDeviceListeners().contains(listener)) {
            TK_getDeviceListeners().remove(listener);
        } else {
            P2PLogUtils.e(TAG, " TK_unRegisterDeviceListener error ! not found this listener");
        }
    }

    @Override
    public int TK_init() {
        // Both of these settings go to the native layer before IOTC_Initialize2 is called.
        IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(10);
        IOTCAPIs.IOTC_Set_Max_Session_Number(MAX_CAMERA_LIMIT);
        // The argument always lands in 10000–19999: current millis modulo 10000, plus 10000. For
        // example, a clock ending in 4321 gives 14321.
        int iotcStatus = IOTCAPIs.IOTC_Initialize2((int) (10000 + System.currentTimeMillis() % 10000));
        P2PLogUtils.i(TAG, "init IOTCAPIs returns " + iotcStatus + " version " + TK_getIOTCAPIsVersion());
        // A negative IOTC status returns at once, so AV initialization is skipped and the caller
        // receives the IOTC error code.
        if (iotcStatus < 0) {
            return iotcStatus;
        }
        // The AV status becomes the overall result. IOTC stays initialized whatever value this
        // returns.
        int avStatus = AVAPIs.avInitialize(MAX_CAMERA_LIMIT * 16);
        P2PLogUtils.i(TAG, "init AVAPIs returns " + avStatus + " version " + TK_getAVAPIsVersion());
        return avStatus;
    }

    @Override
    public int TK_unInit() {
        // AV is deinitialized before IOTC, the reverse of TK_init. The AV status is only logged,
        // and the IOTC status is what gets returned.
        int avStatus = AVAPIs.avDeInitialize();
        P2PLogUtils.i(TAG, "unInit AVAPIs returns " + avStatus);
        int iotcStatus = IOTCAPIs.IOTC_DeInitialize();
        P2PLogUtils.i(TAG, "unInit IOTCAPIs returns " + iotcStatus);
        return iotcStatus;
    }

    @Override
    public void TK_setDebug(boolean debug) {
        P2PSetting.setDebugMode(debug);
    }

    @Override
    public String TK_getAVAPIsVersion() {
        byte[] sdkAVVersion = new byte[4];
        int version = AVAPIs.avGetAVApiVer();
        sdkAVVersion[3] = (byte) (version);
        sdkAVVersion[2] = (byte) (version >>> 8);
        sdkAVVersion[1] = (byte) (version >>> 16);
        sdkAVVersion[0] = (byte) (version >>> 24);

        StringBuilder sb = new StringBuilder();
        sb.append(sdkAVVersion[0] & 0xFF).append('.');
        sb.append(sdkAVVersion[1] & 0xFF).append('.');
        sb.append(sdkAVVersion[2] & 0xFF).append('.');
        sb.append(sdkAVVersion[3] & 0xFF);

        return sb.toString();
    }

    @Override
    public String TK_getIOTCAPIsVersion() {
        byte[] sdkIOTCVersion = new byte[4];
        // IOTC_Get_Version fills a one-element out array, and the formatting then matches
        // TK_getAVAPIsVersion.
        int version[] = new int[1];
        IOTCAPIs.IOTC_Get_Version(version);
        sdkIOTCVersion[3] = (byte) (version[0]);
        sdkIOTCVersion[2] = (byte) (version[0] >>> 8);
        sdkIOTCVersion[1] = (byte) (version[0] >>> 16);
        sdkIOTCVersion[0] = (byte) (version[0] >>> 24);

        StringBuilder sb = new StringBuilder();
        sb.append(sdkIOTCVersion[0] & 0xFF).append('.');
        sb.append(sdkIOTCVersion[1] & 0xFF).append('.');
        sb.append(sdkIOTCVersion[2] & 0xFF).append('.');
        sb.append(sdkIOTCVersion[3] & 0xFF);

        return sb.toString();
    }

    @Override
    public String TK_getP2PVersion() {
        return "1.1.0.4";
    }

    @Override
    public void TK_client_connect(String targetID, String password, int channel) {
        // If the UID already has a ClientConnection, the channel is added to that connection,
        // unless the channel is already in its channels list, in which case only an error is
        // logged. In both cases the method returns without creating a second connection for the
        // UID.
        boolean isNewConnect = true;
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {// this uid has connect or connecting to
                for (ClientConnection.ClientChannel ch : client.channels) {
                    if (ch.channel == channel) {
                        P2PLogUtils.e(TAG, "TK_client_connect error ! this uid " + targetID + " channel is " + channel + " has already connect please call TK_client_disConnectDevice");
                        isNewConnect = false;
                        break;
                    }
                }
                if (isNewConnect) {
                    client.connect(targetID, password, channel);
                }
                return;
            }
        }
        // new ClientConnection
        ClientConnection client = new ClientConnection();
        client.connect(targetID, password, channel);
        mClientList.add(client);
    }

    @Override
    public void TK_client_disConnect(String targetID) {
        // The first case-insensitive match wins, and the whole connection, with all of its
        // channels, is disconnected and removed.
        ClientConnection targetClient = null;
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {
                targetClient = client;
                break;
            }
        }

        if (targetClient != null) {
            targetClient.disconnect();
            mClientList.remove(targetClient);
        } else {
            P2PLogUtils.e(TAG, " TK_client_disConnect error ! not found this uid " + targetID);
        }
    }

    @Override
    public void TK_client_disConnectAll() {
        // Every connection is disconnected before the list is cleared, so none stays open after it
        // leaves the list.
        for (ClientConnection client : mClientList) {
            client.disconnect();
        }
        mClientList.clear();
    }

    @Override
    public boolean TK_client_isConnected(String targetID, int channel) {
        // For an unknown UID this logs and returns false, so a false result does not separate an
        // unknown UID from client.isConnected returning false.
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {
                return client.isConnected(channel);
            }
        }
        P2PLogUtils.e(TAG, " TK_client_isConnected error ! not found this uid " + targetID);
        return false;
    }

    @Override
    public void TK_client_startSendVideo(String targetID, int videoChannel) {
        // The client-side methods from here on follow one pattern: find the first connection whose
        // UID matches ignoring case, delegate the channel-level call, and log an error if nothing
        // matches.
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {
                client.startSendVideo(videoChannel);
                return;
            }
        }
        P2PLogUtils.e(TAG, " TK_client_startSendVideo error ! not found this uid " + targetID);
    }

    @Override
    public void TK_client_stopSendVideo(String targetID, int videoChannel) {
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {
                client.stopSendVideo(videoChannel);
                return;
            }
        }
        P2PLogUtils.e(TAG, " TK_client_stopSendVideo error ! not found this uid " + targetID);
    }

    @Override
    public void TK_client_startReceiveVideo(String targetID, int videoChannel, boolean isOnlyKeyFrame) {
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {
                client.startReceiveVideo(videoChannel, isOnlyKeyFrame);
                return;
            }
        }
        P2PLogUtils.e(TAG, " TK_client_startReceiveVideo error ! not found this uid " + targetID);
    }

    @Override
    public void TK_client_stopReceiveVideo(String targetID, int videoChannel) {
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {
                client.stopReceiveVideo(videoChannel);
                return;
            }
        }
        P2PLogUtils.e(TAG, " TK_client_stopReceiveVideo error ! not found this uid " + targetID);
    }

    @Override
    public void TK_client_startListener(String targetID, int videoChannel) {
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {
                client.startListener(videoChannel);
                return;
            }
        }
        P2PLogUtils.e(TAG, " TK_client_startListener error ! not found this uid " + targetID);
    }

    @Override
    public void TK_client_stopListener(String targetID, int videoChannel) {
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {
                client.stopListener(videoChannel);
                return;
            }
        }
        P2PLogUtils.e(TAG, " TK_client_stopListener error ! not found this uid " + targetID);
    }

    @Override
    public void TK_client_startSpeaking(String targetID, int videoChannel) {
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {
                client.startSpeaking(videoChannel);
                return;
            }
        }
        P2PLogUtils.e(TAG, " TK_client_stopListener error ! not found this uid " + targetID);

    }

    @Override
    public void TK_client_stopSpeaking(String targetID, int videoChannel) {
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {
                client.stopSpeaking(videoChannel);
                return;
            }
        }
        P2PLogUtils.e(TAG, " TK_client_stopListener error ! not found this uid " + targetID);

    }

    @Override
    public void TK_client_sendIOCtrl(String targetID, int videoChannel, int type, byte[] content) {
        // The content bytes and the type are handed unchanged to the matched connection's
        // sendIoCtrl for the given channel.
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {
                client.sendIoCtrl(videoChannel, type, content);
                return;
            }
        }
        P2PLogUtils.e(TAG, " TK_client_sendIOCtrl error ! not found this uid " + targetID);
    }

    @Override
    public void TK_client_onSendAudioData(String targetID, int audioCodec, byte[] data, int offset, long timestamp) {
        // Unlike the other lookups, an unknown UID is ignored without logging, and only the first
        // matching connection receives the data.
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {
                client.sendAudioData(audioCodec, data, offset, timestamp);
                break;
            }
        }
    }

    @Override
    public void TK_client_onSendVideoData(String targetID, int videoCodec, byte[] data, boolean isKeyFrame, long timestamp) {
        for (ClientConnection client : mClientList) {
            if (targetID.equalsIgnoreCase(client.uid)) {
                client.sendVideoData(videoCodec, data, isKeyFrame, timestamp);
                break;
            }
        }
    }

    @Override
    public int TK_device_login(String devUID, String data) {
        // Returns -1 without calling the native login when devUID is null; otherwise the native
        // login status is passed through.
        int loginStatus = -1;
        if (devUID != null) {
            loginStatus = IOTCAPIs.IOTC_Device_Login(devUID, null, data);
            P2PLogUtils.i(TAG, "TK_device_login returns " + loginStatus);
            if (loginStatus >= 0) {
                // startListening is called only after a non-negative login, so a failed login
                // never starts device-side listening.
                mDevice.startListening();
            }
        }
        return loginStatus;
    }

    @Override
    public void TK_device_logout() {
        // Only stops the DeviceManager's listening; this method makes no native call of its own.
        mDevice.stopListening();
    }

    @Override
    public void TK_device_checkOnLine(String clientID, long clientNumber) {
        // Passes straight to the DeviceManager, as do the other device-side methods that follow.
        mDevice.checkDeviceOnline(clientID, clientNumber);
    }

    @Override
    public void TK_device_disConnect(int channel) {
        mDevice.disconnectClient(channel);
    }

    @Override
    public void TK_device_disConnectAll() {
        mDevice.disconnectAll();
    }

    @Override
    public boolean TK_device_isConnected(int channel) {
        return mDevice.isConnectedClient(channel);
    }

    @Override
    public void TK_device_sendIOCtrl(int channel, int type, byte[] content) {
        mDevice.sendIoCtrl(channel, type, content);
    }

    @Override
    public void TK_device_onSendAudioData(int audioCodec, byte[] data, int offset, long timestamp) {
        mDevice.sendAudioData(audioCodec, data, offset, timestamp);
    }

    @Override
    public void TK_device_onSendVideoData(int videoCodec, byte[] data, boolean isKeyFrame, long timestamp) {
        mDevice.sendVideoData(videoCodec, data, isKeyFrame, timestamp);
    }

    /**
     * Package-private device-side media controls, callable only from classes in com.tutk.p2p. Each
     * one forwards its channel to the matching DeviceManager method.
     */
    void TK_device_startSendVideo(int channel) {
        mDevice.startSendVideo(channel);
    }

    void TK_device_stopSendVideo(int channel) {
        mDevice.stopSendVideo(channel);
    }

    void TK_device_startReceiveVideo(int channel, boolean isOnlyKeyFrame) {
        mDevice.startReceiveVideo(channel, isOnlyKeyFrame);
    }

    void TK_device_stopReceiveVideo(int channel) {
        mDevice.stopReceiveVideo(channel);
    }

    void TK_device_startListener(int channel) {
        mDevice.startListener(channel);
    }

    void TK_device_stopListener(int channel) {
        mDevice.stopListener(channel);
    }

    void TK_device_startSpeaking(int channel) {
        mDevice.startSpeaking(channel);
    }

    void TK_device_stopSpeaking(int channel) {
        mDevice.stopSpeaking(channel);
    }
}
