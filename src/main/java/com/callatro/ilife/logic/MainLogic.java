/*
 * Runs the main screen's background work: a P2P layer that acts as both device and client, a
 * signed heartbeat, token refresh and user-change relays from broadcasts, banner caching, and a
 * server config download. The constructor stores itself as the static instance, schedules the
 * heartbeat every 30 minutes, registers the token receiver at once and the connectivity receiver
 * 100 ms later, and starts the banner fetch on a new thread. initAll and unInitAll bracket the P2P
 * session, with mInit keeping unInitAll from tearing down what was never set up. Both P2P
 * listeners share App.sConnectList, adding a connection when a call is answered and removing it
 * when the peer leaves.
 */
package com.callatro.ilife.logic;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.finalteam.toolsfinal.coder.MD5Coder;
import cn.nineox.xframework.core.common.http.EntityRequest;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;
import cn.nineox.xframework.core.common.utils.AndroidUtil;
import cn.nineox.xframework.core.common.utils.SignUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.common.App;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.common.tutk.ConnectInfo;
import com.callatro.ilife.common.tutk.CustomCommand;
import com.callatro.ilife.common.tutk.LiveViewReceiver;
import com.callatro.ilife.common.tutk.NotificationUtils;
import com.callatro.ilife.databinding.ActivityMainBinding;
import com.callatro.ilife.logic.bean.EquipmentGet;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.UserChangeEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.NettyRecevieListener;
import com.callatro.ilife.utils.HttpRequest.RequestData;
import com.callatro.ilife.utils.LogUtil;
import com.callatro.ilife.utils.NetWorkStateReceiver;
import com.callatro.ilife.utils.XmlUtils;
import com.tutk.IOTC.St_AvStatus;
import com.tutk.IOTC.St_SInfo;
import com.tutk.libTUTKMedia.TUTKMedia;
import com.tutk.p2p.TUTKP2P;
import com.tutk.p2p.inner.OnP2PClientListener;
import com.tutk.p2p.inner.OnP2PDeviceListener;
import com.yanzhenjie.nohttp.tools.NetUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MainLogic extends BasicLogic<ActivityMainBinding> {

    /**
     * Set by each constructor call, so getIntance returns the most recently built instance, or
     * null before the first one.
     */
    private static MainLogic mainLogic;
    /**
     * True only after initAll got past the empty-UID check and before unInitAll runs; unInitAll
     * does nothing while it is false.
     */
    private boolean mInit = false;
    private LiveViewReceiver mLiveViewBroadcast;
    private final long currTime = 0;
    /**
     * One worker thread whose only job is the heartbeat schedule; destory stops it with
     * shutdownNow.
     */
    private final ScheduledExecutorService mExecutorService = Executors.newScheduledThreadPool(1);
    NetWorkStateReceiver networkChangedReceiver;

    /**
     * Returns null until a MainLogic has been constructed.
     */
    public static synchronized MainLogic getIntance() {
        return mainLogic;
    }

    public MainLogic(Activity activity, ActivityMainBinding binding) {
        super(activity, binding);
        mainLogic = this;
        // First tick after 1 minute, then every 30. The worker thread sends no request itself: it
        // clears any queued heartbeat message and queues a new one 2 s out, so at most one
        // heartbeat is pending on the main handler.
        mExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Log.e("--", "heabeat");
                mHandler.removeMessages(MSG_HEABEAT);
                mHandler.sendEmptyMessageDelayed(MSG_HEABEAT, 2000);

            }
        }, 1, 30, TimeUnit.MINUTES);
        IntentFilter intentFilter = new IntentFilter(Const.ACTION_ERROR_CODE_INVALID_TOKEN);
        intentFilter.addAction(Const.ACTION_USER_CHANGGE);
        // Registered as not exported, so broadcasts from other apps are not delivered to this
        // receiver.
        ContextCompat.registerReceiver(mActivity, mTokenReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        this.networkChangedReceiver = new NetWorkStateReceiver();
        final IntentFilter intentFilter2 = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered through the main handler after a 100 ms delay instead of inline; destory
        // unregisters it.
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                mActivity.registerReceiver(networkChangedReceiver, intentFilter2);

            }
        }, 100L);
        // getbanner runs on its own thread and reads the stored login token when it builds the
        // request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getbanner();
            }
        }).start();

    }

    private static final int MSG_HEABEAT = 2;
    private static final int MSG_REFRESH_TOKEN = 1;
    /**
     * Bound to the main looper, so heartbeat and token refresh run on the main thread whichever
     * thread posted the message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HEABEAT:
                    heabeat();
                    break;
                // Reached 2 s after an invalid-token broadcast; the receiver removes any pending
                // refresh first, so a burst of broadcasts yields one refresh.
                case MSG_REFRESH_TOKEN:
                    Log.e("--", "lgq login6");
                    RequestData.RefreshToken();
                    break;

            }
        }
    };


    /**
     * Listener for the device role; only the online, server-start and session-check callbacks do
     * anything, and the listen callback only logs.
     */
    private final OnP2PDeviceListener mOnP2PDeviceListener = new OnP2PDeviceListener() {
        @Override
        public void receiveOnLineInfo(String deviceUid, int result) {
            Log.e("--", "receiveOnLineInfo:" + deviceUid + "  " + result);

            // A negative result for this app's own UID tears down the whole P2P session; results
            // for other UIDs are only logged.
            if ((result < 0) && App.sSelfUID.equals(deviceUid)) {
                unInitAll();
            }

        }

        @Override
        public void receiveIOCtrlDataInfo(int sessionId, int avIOCtrlMsgType, byte[] data) {

        }

        @Override
        public void receiveAudioInfo(int sessionId, byte[] pcm, long timeStamp, int playSize) {

        }

        @Override
        public void receiveVideoInfo(int sessionId, byte[] h264, long timeStamp, int videoWidth, int videoHeight, boolean isIFrame) {

        }

        @Override
        public void sendIOCtrlDataInfo(int sessionId, int result, int avIOCtrlMsgType, byte[] data) {

        }

        @Override
        public void receiveIOTCListenInfo(int sessionId) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
            LogUtil.debug("netty 收到client连线 sid");
        }

        @Override
        public void receiveAvServerStart(final int sessionId, int av, final int state) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only states 2 and 3 are logged; any other state is ignored.
                    switch (state) {
                        case 2: {
                            LogUtil.debug("netty 连线成功");
                            break;
                        }
                        case 3: {
                            LogUtil.debug("netty 连线失败");
                            break;
                        }
                    }
                }
            });
        }

        @Override
        public void receiveSessionCheckInfo(final int sessionId, St_SInfo sInfo, final int resend) {
            // Only resend values -22 and -23 act: the session is disconnected, its
            // client-initiated entry removed, a toast shown on the UI thread, and the session's
            // scheduled notification task stopped.
            if (resend == -22 || resend == -23) {
                LogUtil.debug("camera 1");
                TUTKP2P.TK_getInstance().TK_device_disConnect(sessionId);
                // The break right after remove ends the for-each loop before the iterator runs
                // again, so removing from the list being iterated does not throw; only the first
                // match is removed.
                for (ConnectInfo connectInfo : App.sConnectList) {
                    if (connectInfo.mByClientConnect && connectInfo.mClientSID == sessionId) {
                        App.sConnectList.remove(connectInfo);
                        break;
                    }
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, mActivity.getString(R.string.text_user_exit), Toast.LENGTH_SHORT).show();
                    }
                });
                NotificationUtils.stopScheduleTask(sessionId, true);
            }
        }

        @Override
        public void receiveStatusCheckInfo(int sessionId, St_AvStatus stAvStatus, int resend) {

        }
    };

    /**
     * Listener for the client role; only IO control data and session checks have effects.
     */
    private final OnP2PClientListener mOnP2PClientListener = new OnP2PClientListener() {
        @Override
        public void receiveConnectInfo(String deviceUid, final int avIndex, int state) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void receiveClientStartInfo(final String deviceID, final int sessionId, int avIndex) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void receiveIOCtrlDataInfo(final String deviceUid, int sessionId, int avIOCtrlMsgType, byte[] data) {
            LogUtil.debug("camera avIOCtrlMsgType " + avIOCtrlMsgType);
            // Message types 2304, 2306, 2308 and 2326 are handled; any other type is only logged.
            // 2304 disconnects the device, removes its first device-initiated entry matched by UID
            // ignoring case, shows a toast and posts a UserChangeEvent with no event list.
            if (avIOCtrlMsgType == 2304) {
                LogUtil.debug("camera 4");
                LogUtil.debug("监控 mainlogic callend对方已退出");

                TUTKP2P.TK_getInstance().TK_client_disConnect(deviceUid);

                for (ConnectInfo connectInfo : App.sConnectList) {
                    if (!connectInfo.mByClientConnect && connectInfo.mDeviceUID.equalsIgnoreCase(deviceUid)) {

                        App.sConnectList.remove(connectInfo);
                        break;
                    }
                }

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, mActivity.getString(R.string.text_user_exit), Toast.LENGTH_SHORT).show();
                    }
                });
                EventBus.getDefault().post(new UserChangeEvent());

            } else if (avIOCtrlMsgType == 2306) {
                // 呼叫响应

                CustomCommand.SMsgAVIoctrlCallResp.Struct s = CustomCommand.SMsgAVIoctrlCallResp.parseToStruct(data);

                if (s.answer == 1) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }

                // Only answer 1 records the connection, on channel 0 and with the account id from
                // the reply, which is also its nickname. Any other answer drops the connection.
                if (s.answer == 1) {
                    ConnectInfo connectInfo = new ConnectInfo();
                    connectInfo.mByClientConnect = false;
                    connectInfo.mDeviceUID = deviceUid;
                    connectInfo.mDeviceChannel = 0;
                    connectInfo.mAccountId = s.myID;
                    connectInfo.mNickName = s.myID;
                    Log.e("--", "receiveIOCtrlDataInfo:" + connectInfo.toString());
                    App.sConnectList.add(connectInfo);
                } else {
                    TUTKP2P.TK_getInstance().TK_client_disConnect(deviceUid);
                }
            } else if (avIOCtrlMsgType == 2308) {
                // Type 2308 only posts a bare UserChangeEvent so subscribers refresh.
                EventBus.getDefault().post(new UserChangeEvent());

            } else if (avIOCtrlMsgType == 2326) {
                // Type 2326 does the same cleanup as 2304, but the toast text is a hard-coded
                // string instead of a string resource.
                TUTKP2P.TK_getInstance().TK_client_disConnect(deviceUid);
                for (ConnectInfo connectInfo : App.sConnectList) {
                    if (!connectInfo.mByClientConnect && connectInfo.mDeviceUID.equalsIgnoreCase(deviceUid)) {
                        App.sConnectList.remove(connectInfo);
                        break;
                    }
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "对方相机未能打开", Toast.LENGTH_SHORT).show();
                    }
                });
                EventBus.getDefault().post(new UserChangeEvent());

            }
        }

        @Override
        public void receiveAudioInfo(String s, int i, byte[] bytes, long l, int i1) {

        }

        @Override
        public void receiveVideoInfo(String s, int i, byte[] bytes, long l, int i1, int i2, boolean b) {

        }

        @Override
        public void receiveStatusCheckInfo(String s, St_AvStatus stAvStatus, int i) {

        }

        @Override
        public void sendIOCtrlDataInfo(String s, int i, int i1, int i2, byte[] bytes) {

        }

        @Override
        public void receiveSessionCheckInfo(final String deviceUid, St_SInfo sInfo, final int resend) {
            // Same -22/-23 handling as the device listener but for client-role entries
            // (mByClientConnect false); unlike that path it neither stops a notification task nor
            // posts an event.
            if (resend == -22 || resend == -23) {
                LogUtil.debug("监控 mainlogic 对方已退出");
                TUTKP2P.TK_getInstance().TK_client_disConnect(deviceUid);
                for (ConnectInfo connectInfo : App.sConnectList) {
                    if (!connectInfo.mByClientConnect && connectInfo.mDeviceUID.equalsIgnoreCase(deviceUid)) {
                        App.sConnectList.remove(connectInfo);
                        break;
                    }
                }

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, mActivity.getString(R.string.text_user_exit), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };

    private NettyRecevieListener nettyRecevieListener;

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void addNettyListen(NettyRecevieListener listener) {
        nettyRecevieListener = listener;
    }

    /**
     * Fetches banners of type 2 with the stored token as a header. On success only the first
     * element's url is used; its cache name is the MD5 of the url plus ".png", so a new url means
     * a new download while a repeated url reuses the cached file.
     */
    public void getbanner() {
        String token = APPDataPersistent.getInstance().getLoginInfoBean().getToken();
        StringReqeust request = new StringReqeust(Const.GET_BANNER);
        request.add("type", "2");
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
                LogUtil.debug("推送验证 onsucceed" + response.getResult());
                try {
                    JSONArray jsonArray = JSON.parseArray(response.getResult());

                    // An empty array leaves the cache untouched; a body that is not a JSON array
                    // throws and is caught below.
                    if (jsonArray.size() == 0) {
                        LogUtil.debug("banner null0");
                        return;
                    }
                    String filename = MD5Coder.getMD5Code(jsonArray.getJSONObject(0).getString("url")) + ".png";
                    // The check and download do blocking file and network I/O, so they run on a
                    // separate thread instead of in the response callback.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // This path joins the cache dir and the file name with no "/", the
                            // same way downloadBanner builds headUrl + filename, so the existence
                            // check finds the file that download writes. Change both together or
                            // the banner is fetched on every launch.
                            File file = new File(mActivity.getExternalCacheDir().getAbsolutePath() + filename);
                            if (!file.exists()) {
                                downloadBanner(jsonArray.getJSONObject(0).getString("url"), mActivity.getExternalCacheDir().getAbsolutePath());
                            }
                        }
                    });
                    t.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("推送验证 onFinish" + what + error);

            }
        });
    }


    /**
     * Streams the url into two files at once: savePath/banner.png, overwritten on each call, and
     * headUrl + MD5(url) + ".png". Returns the banner.png path, or null on any exception, which
     * also deletes the partial headUrl + MD5(url) + ".png" so a later start downloads it again.
     */
    public String downloadBanner(String url, String headUrl) {
        String savePath = headUrl;
        String filename = MD5Coder.getMD5Code(url) + ".png";
        Log.e("--e", "bannerurk" + url);
        DataOutputStream output = null;//输出流
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            DataInputStream inputSteam = new DataInputStream(
                    connection.getInputStream());
            // savePath is rebound here, so the method returns the banner.png path, not the
            // directory passed in.
            savePath = savePath + "/" + "banner.png";

            //输出的文件流
            DataOutputStream fos = new DataOutputStream(new FileOutputStream(
                    savePath));
            output = new DataOutputStream(new FileOutputStream(
                    headUrl + filename));
            // Each 4 KB chunk read is written to both files in turn; the loop ends once read
            // returns 0 or -1.
            byte[] buffer = new byte[1024 * 4];
            int len;
            //开始读取
            while ((len = inputSteam.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
                output.write(buffer, 0, len);
            }
            fos.close();
            output.close();
            inputSteam.close();
            connection.disconnect();
            LogUtil.debug("推送验证 onsucceed" + savePath);

            return savePath;
        } catch (Exception e) {
            Log.e("--e", "banner:" + e);
            new File(headUrl + filename).delete();
            System.out.println(e + headUrl + url);
            return null;

        }
    }


    /**
     * Handles the two actions registered in the constructor. Invalid-token broadcasts schedule a
     * delayed refresh; every other action is treated as a user change.
     */
    private final BroadcastReceiver mTokenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("--", "Receiver:" + action);
            if (action.equals(Const.ACTION_ERROR_CODE_INVALID_TOKEN)) {
                mHandler.removeMessages(MSG_REFRESH_TOKEN);
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TOKEN, 2000);
            } else {
                // A user-change broadcast without extras is dropped; a missing "eventList" becomes
                // an empty string before the event is posted.
                if (intent.getExtras() == null) return;
                String eventList = intent.getExtras().getString("eventList", "");
                UserChangeEvent userChangeEvent = new UserChangeEvent();
                userChangeEvent.setEventList(eventList);
                EventBus.getDefault().post(userChangeEvent);
            }
        }
    };

    /**
     * unInitAll runs first, while the listeners are still registered. The heartbeat's executor is
     * shut down. Errors from unregistering the token receiver are swallowed; unregistering the
     * network receiver is not wrapped.
     */
    public void destory() {
        unInitAll();
        mExecutorService.shutdownNow();
        if (mTokenReceiver != null) {
            try {
                mActivity.unregisterReceiver(mTokenReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mActivity.unregisterReceiver(this.networkChangedReceiver);
    }

    /**
     * Turns off debug logging and initialises the P2P library before checking the self UID. With
     * an empty UID it returns there, leaving the call receiver and listeners unregistered and
     * mInit false, so a later unInitAll skips teardown even though TK_init ran.
     */
    public void initAll() {
        LogUtil.debug("netty  TK_device_login");
        TUTKMedia.TK_getInstance().TK_setDebug(false);
        TUTKP2P.TK_getInstance().TK_setDebug(false);
        TUTKP2P.TK_getInstance().TK_init();
        Log.e("--", "init:" + App.sSelfUID + "   888888ii");
        if (TextUtils.isEmpty(App.sSelfUID)) return;
        mLiveViewBroadcast = new LiveViewReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("action_call_click");
        mIntentFilter.addAction("action_call_remove");
        // Receives the call click and remove actions; unInitAll unregisters it.
        ContextCompat.registerReceiver(mActivity, mLiveViewBroadcast, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        TUTKP2P.TK_getInstance().TK_registerDeviceListener(mOnP2PDeviceListener);
        TUTKP2P.TK_getInstance().TK_registerClientListener(mOnP2PClientListener);

        mInit = true;
        LogUtil.debug("netty  initall over");
    }

    public void unInitAll() {

        if (!mInit) return;
        // Clears every tracked connection, then disconnects all client and device sessions, drops
        // both listeners, logs out and uninitialises, in that order.
        App.sConnectList.clear();
        TUTKP2P.TK_getInstance().TK_client_disConnectAll();
        TUTKP2P.TK_getInstance().TK_device_disConnectAll();
        TUTKP2P.TK_getInstance().TK_unRegisterDeviceListener(mOnP2PDeviceListener);
        TUTKP2P.TK_getInstance().TK_unRegisterClientListener(mOnP2PClientListener);
        TUTKP2P.TK_getInstance().TK_device_logout();
        TUTKP2P.TK_getInstance().TK_unInit();
        // Unregister errors are caught and printed so mInit is still reset to false afterwards.
        if (mLiveViewBroadcast != null) {
            try {
                mActivity.unregisterReceiver(mLiveViewBroadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        mInit = false;
    }

    /**
     * Logs out the device only; listeners, the receiver and mInit stay as they were, so unInitAll
     * still performs the full teardown later.
     */
    public void tutk_logout() {
        TUTKP2P.TK_getInstance().TK_device_logout();
    }

    /**
     * Sends nothing when there is no login info or its token is empty; otherwise posts userId,
     * timestamp and a signature as headers.
     */
    private void heabeat() {
        NewLoginInfoBean newLoginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        if (newLoginInfoBean == null || TextUtils.isEmpty(newLoginInfoBean.getToken())) return;
        StringReqeust request = new StringReqeust(Const.HEARBEAT);
        String timestamp = String.valueOf(System.currentTimeMillis());
        request.addHeader("timestamp", timestamp);
        request.addHeader("userId", newLoginInfoBean.getUserId());
        // The signature covers "userId&token&timestamp" using the same timestamp sent in the
        // header, e.g. user 42, token "t", time 1000 gives "42&t&1000". The header and the signed
        // string must stay in step.
        request.addHeader("sign", getSign(newLoginInfoBean.getUserId() + "&" + newLoginInfoBean.getToken() + "&" + timestamp));
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("heabeat fail " + error);
                // A failed heartbeat refreshes the token only while the network is up, so failures
                // while offline do not trigger a refresh.
                if (NetUtils.isNetworkAvailable()) {
                    LogUtil.debug("heabeat not login " + error);
                    Log.e("--", "lgq login1");
                    RequestData.RefreshToken();

                }
            }
        });
    }

    /**
     * Needs a stored device with a mid; without one no request is made. Both callbacks only defer
     * to the base listener.
     */
    public void equipmentGet() {

        NewLoginInfoBean newLoginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        if (newLoginInfoBean.getDeviceBean() == null || newLoginInfoBean.getDeviceBean().getMid() == null)
            return;
        EntityRequest<EquipmentGet> request = new EntityRequest<>(Const.URL_EQUIPMENT_GET, EquipmentGet.class);

        request.add("mid", newLoginInfoBean.getDeviceBean().getMid());

        execute(request, new ResponseListener<EquipmentGet>() {
            @Override
            public void onSucceed(int what, Result<EquipmentGet> response) {
                super.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
            }
        });
    }


    /**
     * Reads the cached list version from the "encode_unsupport" preferences, defaulting to "0",
     * and sends it with the config name and channel so the server can answer whether a newer list
     * exists.
     */
    public void getwhitelist() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("encode_unsupport", Context.MODE_PRIVATE);
        String tmpserverVersion = sharedPreferences.getString("version", "0");

        LogUtil.debug("my whitelist " + tmpserverVersion);
        AndroidUtil.getSerialNumberCustom().trim();

        StringReqeust request = new StringReqeust(Const.GET_UNSUPPORT_MOBILE_LIST);

        request.add("configNo", "unSupportMobileList");
        request.add("versionCode", tmpserverVersion);


        request.add("channelId", "1001-1001-1001");

        // The signed string is config name, version, channel and config name again, joined by "&";
        // with version "0" it is "unSupportMobileList&0&1001-1001-1001&unSupportMobileList".
        request.add("sign", SignUtil.getSign("unSupportMobileList" + "&"
                + tmpserverVersion + "&" + "1001-1001-1001" + "&" + "unSupportMobileList"));

        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> response) {
                super.onSucceed(what, response);

                try {
                    // A null body or the literal text "null" means no download; any other body is
                    // treated as the url of the list and saved as unsupporttmp.xml in the app's
                    // files directory.
                    if (response.getResult() == null || response.getResult().equals("null")) {

                        LogUtil.debug("getwhitelist success ==null");
                    } else {
                        LogUtil.debug("getwhitelist success !=null");
                        // 下载文件
                        XmlUtils.downLoadFromUrl(response.getResult(), "unsupporttmp.xml", mActivity.getFilesDir() + "/");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogUtil.debug("getwhitelist success " + response.getResult());
            }

            // A failure only logs the request url; the cached list and version are left as they
            // are.
            @Override
            public void onFailed(int what, String error) {
                super.onFailed(what, error);
                LogUtil.debug("getwhitelist onFailed " + request.url());
            }
        });
    }

    /**
     * Turns the screen on, then works the keyguard. When the screen is off, a bright wake lock
     * with ACQUIRE_CAUSES_WAKEUP is taken and at once released; the 10 s timeout only caps how
     * long it could be held.
     */
    public static void wakeUpAndUnlock() {

        PowerManager pm = (PowerManager) PluginAPP.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright:a");
            wl.acquire(10000);
            wl.release();
        }
        // A new keyguard lock is re-enabled, then disabled, each time this runs.
        KeyguardManager km = (KeyguardManager) PluginAPP.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");

        kl.reenableKeyguard();

        kl.disableKeyguard();

    }
}
