/*
 * Declares the P2P entry points grouped by role: listener registration, library setup and version
 * strings, client calls addressed by a target ID, and device calls after login. Init, unInit and
 * login return int codes, while the connect, start, stop and send calls return void.
 */
package com.tutk.p2p.inner;

/**
 * P2P calls of TUTKP2P: the client side connects to a device by UID and channel, the device side
 * logs in under its own UID and serves the clients that connect (addressed by session id).
 */
public interface ITUTKP2P {

    void TK_registerClientListener(OnP2PClientListener listener);

    void TK_unRegisterClientListener(OnP2PClientListener listener);

    void TK_registerDeviceListener(OnP2PDeviceListener listener);

    void TK_unRegisterDeviceListener(OnP2PDeviceListener listener);

    int TK_init();

    int TK_unInit();

    void TK_setDebug(boolean debug);

    String TK_getAVAPIsVersion();

    String TK_getIOTCAPIsVersion();

    String TK_getP2PVersion();

    /**
     * Client calls name the device by targetID; most also take a channel, while disConnect and the
     * two onSend methods take only the ID.
     */
    void TK_client_connect(String targetID, String password, int channel);

    void TK_client_disConnect(String targetID);

    void TK_client_disConnectAll();

    boolean TK_client_isConnected(String targetID, int channel);

    void TK_client_startSendVideo(String targetID, int videoChannel);

    void TK_client_stopSendVideo(String targetID, int videoChannel);

    void TK_client_startReceiveVideo(String targetID, int videoChannel, boolean isOnlyKeyFrame);

    void TK_client_stopReceiveVideo(String targetID, int videoChannel);

    void TK_client_startListener(String targetID, int videoChannel);

    void TK_client_stopListener(String targetID, int videoChannel);

    void TK_client_startSpeaking(String targetID, int videoChannel);

    void TK_client_stopSpeaking(String targetID, int videoChannel);

    void TK_client_sendIOCtrl(String targetID, int videoChannel, int type, byte[] content);

    /**
     * offset appears only in the audio calls; the video calls take a key-frame flag in its place.
     */
    void TK_client_onSendAudioData(String targetID, int audioCodec, byte[] data, int offset, long timestamp);

    void TK_client_onSendVideoData(String targetID, int videoCodec, byte[] data, boolean isKeyFrame, long timestamp);

    /**
     * Device calls after login carry no UID; disConnect, isConnected and sendIOCtrl pick a client
     * by channel number, and the two onSend methods take none.
     */
    int TK_device_login(String devUID, String data);

    void TK_device_logout();

    void TK_device_checkOnLine(String clientID, long clientNumber);

    void TK_device_disConnect(int channel);

    void TK_device_disConnectAll();

    boolean TK_device_isConnected(int channel);

    void TK_device_sendIOCtrl(int channel, int type, byte[] content);

    void TK_device_onSendAudioData(int audioCodec, byte[] data, int offset, long timestamp);

    void TK_device_onSendVideoData(int videoCodec, byte[] data, boolean isKeyFrame, long timestamp);
}
