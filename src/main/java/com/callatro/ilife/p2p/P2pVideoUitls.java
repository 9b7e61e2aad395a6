/*
 * Static helpers that wrap the TUTK P2P and media singletons and send call-control commands
 * through NettyManager. mInit records whether Init has run, so unInit skips teardown of an SDK
 * that was never started. callend and callRefuse differ only in the command sent before calloff
 * (120005 or 120007), and singlecalloff sends calloff alone.
 */
package com.callatro.ilife.p2p;

import com.callatro.ilife.netty.CallbackListener;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.utils.LogUtil;
import com.tutk.libTUTKMedia.TUTKMedia;
import com.tutk.p2p.TUTKP2P;

public class P2pVideoUitls {


    /**
     * Set by Init and cleared only by unInit; logout leaves it true.
     */
    private static boolean mInit ;

    /**
     * 释放监控所有P2P资源
     */
    public static void unInit() {
        if(!mInit)
            return;
        LogUtil.debug("监控 unInitAll");

        // Connections are closed and the device logged out before the SDK itself is uninitialized.
        TUTKP2P.TK_getInstance().TK_client_disConnectAll();
        TUTKP2P.TK_getInstance().TK_device_disConnectAll();
        TUTKP2P.TK_getInstance().TK_device_logout();
        TUTKP2P.TK_getInstance().TK_unInit();

        mInit = false;
    }


    public static void Init(){
        TUTKP2P.TK_getInstance().TK_init();
        mInit = true;
    }


    /**
     * Unlike unInit, this keeps the SDK initialized but stops encoding, decoding and audio capture
     * in the media library.
     */
    public static void logout(){
        TUTKP2P.TK_getInstance().TK_device_disConnectAll();
        // 结束所有connection
        TUTKP2P.TK_getInstance().TK_client_disConnectAll();
        TUTKP2P.TK_getInstance().TK_device_logout();

        TUTKMedia.TK_getInstance().TK_encode_unBindView();
        TUTKMedia.TK_getInstance().TK_decode_stopDecodeAllVideo();
        TUTKMedia.TK_getInstance().TK_audio_stopCapture();
        TUTKMedia.TK_getInstance().TK_decode_stopDecodeAllAudio();
    }



    /**
     * Drops every device and client connection but keeps the device login.
     */
    public static void disconnect(){
        TUTKP2P.TK_getInstance().TK_device_disConnectAll();
        // 结束所有connection
        TUTKP2P.TK_getInstance().TK_client_disConnectAll();
    }


    public static void callend() {
        LogUtil.TEST("callend");
        NettyManager.getmInstance().sendVideoCMD(120005);
        // Both callbacks are empty, so the calloff outcome is ignored.
        NettyManager.getmInstance().calloff(new CallbackListener() {
            @Override
            public void success() {
            }

            @Override
            public void failed() {
            }
        });
    }

    public static void singlecalloff() {
        NettyManager.getmInstance().calloff(new CallbackListener() {
            @Override
            public void success() {

            }

            @Override
            public void failed() {

            }
        });
    }

    public static void callRefuse() {
        LogUtil.TEST("callRefuse");
        NettyManager.getmInstance().sendVideoCMD(120007);
        NettyManager.getmInstance().calloff(new CallbackListener() {
            @Override
            public void success() {
            }

            @Override
            public void failed() {
            }
        });
    }
}
