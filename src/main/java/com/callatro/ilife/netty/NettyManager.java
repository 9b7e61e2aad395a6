/*
 * Runs the app's socket session with the server through the NettyClient singleton. connect() opens
 * the link on a worker thread and then moves to the main thread to log in. A successful login send
 * starts a message sync, and a successful sync send asks for device status and battery. Calls,
 * monitoring, chat, message pulls and device commands are each built as a protobuf message and
 * wrapped in a MineFixHeader carrying a command number and the payload length. Replies come in
 * through nettyRecevieListener, which saves call records over HTTP, opens call screens and posts
 * EventBus events, while a private Handler runs the delayed work.
 */
package com.callatro.ilife.netty;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import cn.nineox.xframework.core.common.http.AbstractRequest;
import cn.nineox.xframework.core.common.http.DefaultResponseListener;
import cn.nineox.xframework.core.common.http.EntityRequest;
import cn.nineox.xframework.core.common.http.ResponseListener;
import cn.nineox.xframework.core.common.http.Result;
import cn.nineox.xframework.core.common.http.StringReqeust;

import com.alibaba.fastjson.JSONObject;
import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.R;
import com.callatro.ilife.common.App;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.logic.MainLogic;
import com.callatro.ilife.logic.bean.BindCMDEvent;
import com.callatro.ilife.logic.bean.CallErrorEvent;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.bean.EmquipmentBean;
import com.callatro.ilife.logic.bean.Eventdevice;
import com.callatro.ilife.logic.bean.MessageEvent;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.bean.ParentControlEvent;
import com.callatro.ilife.logic.bean.PlayStatusEvent;
import com.callatro.ilife.logic.bean.PlayerQuietEvent;
import com.callatro.ilife.logic.bean.ReminderBackEvent;
import com.callatro.ilife.logic.bean.UserChangeEvent;
import com.callatro.ilife.logic.bean.VideoCMDEvent;
import com.callatro.ilife.logic.bean.babymindEvent;
import com.callatro.ilife.logic.bean.batteryEvent;
import com.callatro.ilife.logic.bean.chatmsg;
import com.callatro.ilife.logic.bean.danceEvent;
import com.callatro.ilife.logic.bean.onlineEvent;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.business.OnServerConnectListener;
import com.callatro.ilife.playActivity.DeviceWaitActivity;
import com.callatro.ilife.ui.activity.LoginActivity;
import com.callatro.ilife.ui.activity.SmallParentTipActivity;
import com.callatro.ilife.ui.activity.WaitCallActivity;
import com.callatro.ilife.utils.Base64;
import com.callatro.ilife.utils.HttpRequest.RequestData;
import com.callatro.ilife.utils.LogUtil;
import com.callatro.ilife.utils.StatusUtil;
import com.callatro.ilife.utils.Toolutils;
import com.google.protobuf.ByteString;
import com.yanzhenjie.nohttp.NoHttp;

import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;

/**
 * Lazily created singleton. Nearly every send path reads the logged-in user from
 * APPDataPersistent, and many also read the bound device's mid, so they expect a login, and
 * usually a bound device, to exist when they are called.
 */
public class NettyManager {
    private final Context mContext;
    private static NettyManager mInstance;
    /**
     * RELONGIN, EXTENDCALL, ERRORCALL and QUITEPLAYER are the what codes of the messages handled
     * by mhandler.
     */
    private final int RELONGIN = 1;
    private final int EXTENDCALL = 4;
    private final int ERRORCALL = 5;
    private final int QUITEPLAYER = 6;
    /**
     * 1 * 120 * 1000 = 120000 ms, which is two minutes between extendcall() sends while a call is
     * running.
     */
    private final int EXTENDCALL_TIME = 1 * 120 * 1000;
    /**
     * Set to true by call() and monitor(). Set to false by calloff(), by a disconnect, and by
     * video commands 120005, 120007 and 120008.
     */
    public boolean isInCall;
    /**
     * Holds the one pending caller listener. addlistener() overwrites it, so a second call() made
     * before the reply replaces the first caller's listener. ClientPhonecallback and
     * nettydisconnected each fire it once and then null it.
     */
    CallbackListener mylistener;
    public boolean showFloat = false;

    /**
     * The context passed on the first call is the one kept. Later calls return the same instance
     * and ignore their argument.
     */
    public static NettyManager getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NettyManager(context);
        }
        return mInstance;
    }

    /**
     * The stored context is used for toasts, string resources and starting activities from the
     * listener callbacks.
     */
    NettyManager(Context context) {
        mContext = context;


    }

    /**
     * Falls back to the PluginAPP instance as the context when no instance has been created yet.
     */
    public static NettyManager getmInstance() {
        if (mInstance == null) {
            mInstance = new NettyManager(PluginAPP.getInstance());
        }
        return mInstance;
    }

    /**
     * Each call starts a new thread for the blocking connect. Both connect callbacks post to the
     * main looper, so nettylogin() and retryLogin() run on the main thread. nettyRecevieListener
     * is handed over here and receives every incoming message on this connection.
     */
    public void connect() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                NettyClient.getInstance().connect(new InetSocketAddress(Const.NETTYHOST, Const.NETTYPORT),
                        new OnServerConnectListener() {
                            @Override
                            public void onConnectSuccess() {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.debug(" netty connect success");
                                        // Logs in straight away. The login send's success callback
                                        // then starts sycLocalMsg().
                                        nettylogin();
                                    }
                                });
                            }

                            @Override
                            public void onConnectFailed() {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.debug(" netty connect failed");
                                        // A failed connect does not reconnect here. It schedules
                                        // RELONGIN three seconds later, and that message refreshes
                                        // the token through RequestData.
                                        retryLogin();
                                    }
                                });
                            }
                        }, nettyRecevieListener);

            }
        });
        t.start();

    }

    /**
     * Reminder counter passed to Toolutils.applyRemind by pullmessage(). It starts at 1 and
     * increases by one for each reminder shown.
     */
    public int mcount = 1;
    public int clockpos = 0;
    public HashMap<String, Integer> callnameHaspMap = new HashMap<>();

    /**
     * Builds a TEL_VIDEO ring-up from this Android user to the device whose mid is in bean, and
     * sends it under command 110010. The outcome arrives later through ClientPhonecallback, which
     * resolves the stored listener. A send error here is only logged, so the listener waits for
     * that reply or for a disconnect.
     */
    public void call(DeviceBean bean, CallbackListener mylistener) {
        isInCall = true;
        addlistener(mylistener);
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemo.EduPtopClient.Builder fromClient = ProtoDemo.EduPtopClient.newBuilder();
        fromClient.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        fromClient.setId(loginInfoBean.getUserId());
        // The nickname comes from the logged-in user's own bound device bean, not from the bean
        // argument, so getDeviceBean() must not be null.
        fromClient.setNickname(loginInfoBean.getDeviceBean().getMidName());
        ProtoDemo.EduPtopClient fromClientBean = fromClient.build();

        ProtoDemo.EduPtopClient.Builder toClient = ProtoDemo.EduPtopClient.newBuilder();
        toClient.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        toClient.setId(bean.getMid());
        ProtoDemo.EduPtopClient ToClientbean = toClient.build();

        ProtoDemo.EduRingUp.Builder ringup = ProtoDemo.EduRingUp.newBuilder();
        ringup.setTelephone(ProtoDemoheader.eTelephone.TEL_VIDEO);
        ringup.setFromClient(fromClientBean);
        ringup.setToClient(ToClientbean);
        // The cast keeps only the low 32 bits of the millisecond clock. The same int is used both
        // as the ring-up timestamp and as the header's first field.
        int time = (int) System.currentTimeMillis();
        ringup.setTimestamp(time);
        ProtoDemo.EduRingUp eduRingUpbean = ringup.build();

        // The header's third argument is the payload byte count. It is taken from the same built
        // message whose bytes become the body, so the two always match.
        MineFixHeader header = new MineFixHeader(time, 110010, eduRingUpbean.toByteArray().length);
        MineMessage msg = new MineMessage(header, eduRingUpbean.toByteArray());

        NettyClient.getInstance().send(msg, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty call success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty call failed");
            }
        });
    }

    private void addlistener(CallbackListener mylistener) {
        this.mylistener = mylistener;
    }

    /**
     * Same as call() except the ring-up type is TEL_MONITOR. Unlike call(), a send error reports
     * failure immediately through the listener.
     */
    public void monitor(DeviceBean bean, CallbackListener mylistener) {
        isInCall = true;
        addlistener(mylistener);
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemo.EduPtopClient.Builder fromClient = ProtoDemo.EduPtopClient.newBuilder();
        fromClient.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        fromClient.setId(loginInfoBean.getUserId());
        fromClient.setNickname(loginInfoBean.getDeviceBean().getMidName());
        ProtoDemo.EduPtopClient fromClientBean = fromClient.build();

        ProtoDemo.EduPtopClient.Builder toClient = ProtoDemo.EduPtopClient.newBuilder();
        toClient.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        toClient.setId(bean.getMid());
        ProtoDemo.EduPtopClient ToClientbean = toClient.build();

        ProtoDemo.EduRingUp.Builder ringup = ProtoDemo.EduRingUp.newBuilder();
        ringup.setTelephone(ProtoDemoheader.eTelephone.TEL_MONITOR);

        ringup.setFromClient(fromClientBean);
        ringup.setToClient(ToClientbean);
        int time = (int) System.currentTimeMillis();
        ringup.setTimestamp(time);
        ProtoDemo.EduRingUp eduRingUpbean = ringup.build();

        MineFixHeader header = new MineFixHeader(time, 110010, eduRingUpbean.toByteArray().length);
        MineMessage msg = new MineMessage(header, eduRingUpbean.toByteArray());

        NettyClient.getInstance().send(msg, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty monitor call success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty monitor call failed");
                // This is the method parameter, which shadows the field. The failure therefore
                // reaches the listener passed to this call even if the field has since been
                // replaced.
                mylistener.failed();
            }
        });

    }

    /**
     * Hangs up with the call UID and session stored in NettyClient.callBean, under command 110013.
     * Only a successful send cancels the EXTENDCALL loop; if the send fails, the two-minute
     * extension keeps repeating.
     */
    public void calloff(CallbackListener mylistener) {
        isInCall = false;
        ProtoDemo.EduPtopUid.Builder eduPtopUid = ProtoDemo.EduPtopUid.newBuilder();
        eduPtopUid.setPtopUid(NettyClient.callBean.getMcallUID());
        eduPtopUid.setPtopSession(NettyClient.callBean.getPtopSession());
        ProtoDemo.EduPtopUid eduPtopUidbean = eduPtopUid.build();

        int time = (int) System.currentTimeMillis();
        MineFixHeader header = new MineFixHeader(time, 110013, eduPtopUidbean.toByteArray().length);
        MineMessage msg = new MineMessage(header, eduPtopUidbean.toByteArray());
        NettyClient.getInstance().send(msg, new FutureListener() {
            @Override
            public void success() {
                mylistener.success();
                mhandler.removeMessages(EXTENDCALL);
            }

            @Override
            public void error() {
                mylistener.failed();
            }
        });
        // Runs whichever send callback fires, so the media side is always torn down when MainLogic
        // exists.
        if (MainLogic.getIntance() != null) {
            MainLogic.getIntance().tutk_logout();
        }
    }

    /**
     * Uses App.sSelfUID rather than callBean's call UID. ClientPhonecallback sets it to the call
     * UID and DevicePhonecallback sets it to the device UID, so the extension carries whichever
     * one was set last. mhandler calls this method every EXTENDCALL_TIME.
     */
    public void extendcall() {
        ProtoDemo.EduPtopUid.Builder eduPtopUid = ProtoDemo.EduPtopUid.newBuilder();
        eduPtopUid.setPtopUid(App.sSelfUID);
        eduPtopUid.setPtopSession(NettyClient.callBean.getPtopSession());
        ProtoDemo.EduPtopUid eduPtopUidbean = eduPtopUid.build();

        int time = (int) System.currentTimeMillis();
        MineFixHeader header = new MineFixHeader(time, 110012, eduPtopUidbean.toByteArray().length);
        MineMessage msg = new MineMessage(header, eduPtopUidbean.toByteArray());
        NettyClient.getInstance().send(msg, new FutureListener() {
            @Override
            public void success() {
            }

            @Override
            public void error() {
            }
        });
    }

    /**
     * Sends message as a group chat to the bound device's group under command 110017. The group
     * chat is wrapped in an EduMessage typed MSG_BABY_MOOD.
     */
    public void pushchat(String identity, String message) {
        long timestamp = System.currentTimeMillis();
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String userid = loginInfoBean.getUserId();
        String ident = loginInfoBean.getDeviceBean().getUserType().getKey();

        ProtoDemo.EduMessage.Builder builder = ProtoDemo.EduMessage.newBuilder();
        ProtoDemo.EduBriefClient.Builder briefClient = ProtoDemo.EduBriefClient.newBuilder();
        briefClient.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        // Maps the user-type key to a protocol identity. A key outside these six leaves the
        // identity field at its protobuf default.
        if (ident.equals("dad")) {
            briefClient.setIdentity(ProtoDemoheader.eIdentity.IDEN_DAD);
        } else if (ident.equals("mother")) {
            briefClient.setIdentity(ProtoDemoheader.eIdentity.IDEN_MOM);
        } else if (ident.equals("grandpa")) {
            briefClient.setIdentity(ProtoDemoheader.eIdentity.IDEN_DAD_GRANDPA);
        } else if (ident.equals("grandma")) {
            briefClient.setIdentity(ProtoDemoheader.eIdentity.IDEN_DAD_GRANDMA);
        } else if (ident.equals("grandfather")) {
            briefClient.setIdentity(ProtoDemoheader.eIdentity.IDEN_MOM_GRANDPA);
        } else if (ident.equals("grandmother")) {
            briefClient.setIdentity(ProtoDemoheader.eIdentity.IDEN_MOM_GRANDMA);
        }
        briefClient.setId(userid);
        ProtoDemo.EduBriefClient eduBriefClient = briefClient.build();
        LogUtil.debug("dbg  briefClient" + eduBriefClient.getIdentity());

        ProtoDemo.EduGroupChat.Builder chat = ProtoDemo.EduGroupChat.newBuilder();
        chat.setGroupId(loginInfoBean.getDeviceBean().getMid());
        chat.setListeningType("chat");
        chat.setFromClient(eduBriefClient);
        chat.setContent(message);
        ProtoDemo.EduGroupChat eduGroupChatbean = chat.build();

        builder.setType(ProtoDemoheader.eMessage.MSG_BABY_MOOD);
        // A random UUID's 36-character form loses its four dashes, leaving a 32-character
        // lowercase hex id for each message.
        builder.setId(UUID.randomUUID().toString().replace("-", "").toLowerCase());
        builder.setCmd(110017);
        builder.setMsg(eduGroupChatbean.toByteString());
        ProtoDemo.EduMessage eduMessagebean = builder.build();

        LogUtil.debug(eduBriefClient.toString());

        // The long timestamp is narrowed to int here, the same as the int stamps in the other
        // senders.
        MineFixHeader header = new MineFixHeader((int) timestamp, 110017, eduMessagebean.toByteArray().length);
        MineMessage msg = new MineMessage(header, eduMessagebean.toByteArray());
        NettyClient.getInstance().send(msg, new FutureListener() {
            @Override
            public void success() {

            }

            @Override
            public void error() {
            }
        });
    }

    /**
     * Asks for at most one message of the type chosen by the syncType preference (1, 2 or 3,
     * otherwise MSG_NONE), covering versions 0 through lastestVersion, under command 110014.
     * SycLocalMsgcallback calls it.
     */
    public void pullmessage() {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();

        ProtoDemo.EduPullMessage.Builder eduPullMessage = ProtoDemo.EduPullMessage.newBuilder();
        if ((Integer) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == 1) {
            eduPullMessage.setType(ProtoDemoheader.eMessage.MSG_EVENT);
        } else if ((Integer) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == 2) {
            LogUtil.debug("dbg setMSG_BABY_MOOD");
            eduPullMessage.setType(ProtoDemoheader.eMessage.MSG_BABY_MOOD);
            // Shows a reminder only when the stored latest version is newer than the last one
            // notified. For example, lastestVersion 12 with notifylast 10 shows reminder mcount
            // and then stores 12, so a second pull at 12 stays silent.
            if ((Long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L) > (Long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "notifylast", 0L)) {

                // When notifylast is still 0, no reminder is shown, but the version is recorded
                // below, so later pulls compare against it.
                if ((Long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "notifylast", 0L) > 0) {
                    Toolutils.applyRemind(mContext, mcount++);
                }
                SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "notifylast", SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L));
            }
        } else if ((Integer) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == 3) {   //pipe stream
            eduPullMessage.setType(ProtoDemoheader.eMessage.MSG_COMMAND_STREAM);
        } else {
            eduPullMessage.setType(ProtoDemoheader.eMessage.MSG_NONE);
        }
        eduPullMessage.setId(loginInfoBean.getDeviceBean().getMid());
        LogUtil.debug("dbg syncVersion " + SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncVersion", 0L));
        LogUtil.debug("dbg lastestVersion " + SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L));

        eduPullMessage.setMinVersion(0L);
        eduPullMessage.setMaxVersion((Long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L));
        eduPullMessage.setMaxCount(1);
        ProtoDemo.EduPullMessage eduPullMessagebean = eduPullMessage.build();
        int time = (int) System.currentTimeMillis();
        MineFixHeader pullmessageheader = new MineFixHeader(time, 110014, eduPullMessagebean.toByteArray().length);
        MineMessage pullmessagemsg = new MineMessage(pullmessageheader, eduPullMessagebean.toByteArray());
        LogUtil.debug("dbg pull message " + eduPullMessagebean.toString());

        NettyClient.getInstance().send(pullmessagemsg, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty pullmessage success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty pullmessage failed");
            }
        });
    }


    /**
     * Pages backwards through history. settype 0 sends max version 0; any other value sends
     * lastpage minus 1, so a stored lastpage of 40 requests versions up to 39. Up to count
     * messages are requested, and unlike the no-argument form this one shows no reminder.
     */
    public void pullmessage(int settype, int startid, int count) {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();

        ProtoDemo.EduPullMessage.Builder eduPullMessage = ProtoDemo.EduPullMessage.newBuilder();
        if ((Integer) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == 1) {
            eduPullMessage.setType(ProtoDemoheader.eMessage.MSG_EVENT);
        } else if ((Integer) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == 2) {
            LogUtil.debug("dbg setMSG_BABY_MOOD");
            eduPullMessage.setType(ProtoDemoheader.eMessage.MSG_BABY_MOOD);
        } else if ((Integer) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == 3) {   //pipe stream
            eduPullMessage.setType(ProtoDemoheader.eMessage.MSG_COMMAND_STREAM);
        } else {
            eduPullMessage.setType(ProtoDemoheader.eMessage.MSG_NONE);
        }
        eduPullMessage.setId(loginInfoBean.getDeviceBean().getMid());
        LogUtil.debug("dbg syncVersion " + SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncVersion", 0L));
        LogUtil.debug("dbg lastestVersion " + SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L));

        eduPullMessage.setMinVersion(0L);
        if (settype == 0) {
            eduPullMessage.setMaxVersion(0L);
        } else {
            eduPullMessage.setMaxVersion((Long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastpage", 0L) - 1);
        }

        eduPullMessage.setMaxCount(count);
        ProtoDemo.EduPullMessage eduPullMessagebean = eduPullMessage.build();
        int time = (int) System.currentTimeMillis();
        MineFixHeader pullmessageheader = new MineFixHeader(time, 110014, eduPullMessagebean.toByteArray().length);
        MineMessage pullmessagemsg = new MineMessage(pullmessageheader, eduPullMessagebean.toByteArray());
        LogUtil.debug("dbg pull message " + eduPullMessagebean.toString());

        LogUtil.debug("biubiubiu pullmessage" + eduPullMessagebean.toString());
        NettyClient.getInstance().send(pullmessagemsg, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty pullmessage success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty pullmessage failed");
            }
        });
    }

    /**
     * Runs after a successful login send. It returns silently when no device is bound, and
     * otherwise sends the MSG_BABY_MOOD version request for the device under command 110015.
     */
    public void sycLocalMsg() {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        if (loginInfoBean.getDeviceBean() == null) return;

        ProtoDemo.EduMessageVersion.Builder msgversion = ProtoDemo.EduMessageVersion.newBuilder();
        msgversion.setType(ProtoDemoheader.eMessage.MSG_BABY_MOOD);
        msgversion.setId(loginInfoBean.getDeviceBean().getMid());
        ProtoDemo.EduMessageVersion eduMessageVersionbean = msgversion.build();
        int time = (int) System.currentTimeMillis();
        MineFixHeader edusycmsgheader = new MineFixHeader(time, 110015, eduMessageVersionbean.toByteArray().length);
        MineMessage edusycmsgmsg = new MineMessage(edusycmsgheader, eduMessageVersionbean.toByteArray());
        NettyClient.getInstance().send(edusycmsgmsg, new FutureListener() {
            @Override
            public void success() {
                // Only after this request goes out does the session ask for device status and send
                // pipeline command 121001. CMDCtrl and VideoCMD both read a reply with that number
                // as a battery payload.
                getDeviceStatus();
                demandCMD(121001);
            }

            @Override
            public void error() {
            }
        });
    }

    /**
     * Sends the last known message id and lastestVersion for the syncType-selected type under
     * command 110016. Requires a bound device.
     */
    public void sycServiceMsg() {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();

        ProtoDemo.EduMessageVersion.Builder msgversion = ProtoDemo.EduMessageVersion.newBuilder();
        if ((Integer) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == 1) {
            msgversion.setType(ProtoDemoheader.eMessage.MSG_EVENT);
        } else if ((Integer) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == 2) {
            msgversion.setType(ProtoDemoheader.eMessage.MSG_BABY_MOOD);
        } else if ((Integer) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == 3) {   //pipe stream
            msgversion.setType(ProtoDemoheader.eMessage.MSG_COMMAND_STREAM);
        } else {
            msgversion.setType(ProtoDemoheader.eMessage.MSG_NONE);
        }
        msgversion.setId(loginInfoBean.getDeviceBean().getMid());
        msgversion.setSyncMessageId((String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestMessageId", ""));
        msgversion.setSyncVersion((Long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L));
        // syncVersion is overwritten with lastestVersion when the request is built, before the
        // send outcome is known.
        SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "syncVersion", SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L));
        ProtoDemo.EduMessageVersion eduMessageVersionbean = msgversion.build();
        int time = (int) System.currentTimeMillis();
        MineFixHeader edusycmsgversionheader = new MineFixHeader(time, 110016, eduMessageVersionbean.toByteArray().length);
        LogUtil.debug("biubiubiu sysserviceMsg" + eduMessageVersionbean.toString());
        MineMessage edusycmsgmsgversion = new MineMessage(edusycmsgversionheader, eduMessageVersionbean.toByteArray());
        NettyClient.getInstance().send(edusycmsgmsgversion, new FutureListener() {
            @Override
            public void success() {
            }

            @Override
            public void error() {
            }
        });
    }

    /**
     * Receives every server message for the connection opened in connect(). Several branches post
     * UI work to the main looper themselves.
     */
    public NettyRecevieListener nettyRecevieListener = new NettyRecevieListener() {
        @Override
        public void ClientPhonecallback(int errorCode) {
            LogUtil.debug("wait ClientPhonecallback error" + errorCode);
            if (errorCode != 1) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Each error code is mapped to a toast and a record status. 129 or 14
                        // gives monitor status 2 or call status 4. 131 gives 3 for either. 136
                        // gives monitor 3 or call 5. Any other code shows its number and saves
                        // status 3.
                        if (errorCode == 129 || errorCode == 14) {
                            Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.othernotonline),
                                    Toast.LENGTH_SHORT).show();
                            if (NettyClient.callBean.getTelType() == 3) {
                                saveMonitorRecord(2, 0L);
                            } else {
                                saveCallRecord(4);
                            }
                        } else if (errorCode == 131) {
                            //CAMERA_ERROR
                            Toast.makeText(mContext.getApplicationContext(), "Camera error",
                                    Toast.LENGTH_SHORT).show();
                            if (NettyClient.callBean.getTelType() == 3) saveMonitorRecord(3, 0L); else saveCallRecord(3);
                        } else if (errorCode == 136) {
                            //OTHER_CALLING
                            if (NettyClient.callBean.getTelType() == 3) {
                                saveMonitorRecord(3, 0L);
                            } else {
                                saveCallRecord(5);
                            }
                            Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.othercalling),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext.getApplicationContext(), "" + errorCode,
                                    Toast.LENGTH_SHORT).show();
                            if (NettyClient.callBean.getTelType() == 3) saveMonitorRecord(3, 0L); else saveCallRecord(3);
                        }
                    }
                });
                // ERRORCALL makes mhandler hang up and post a CallErrorEvent for every non-1 code.
                mhandler.sendEmptyMessage(ERRORCALL);
            } else {
                Bundle bundle = new Bundle();
                // App.sSelfUID and sSelfAccountID are set before MainLogic is reinitialised, and
                // extendcall() reads sSelfUID later. The EXTENDCALL timer is cleared and re-armed
                // so only one extension is pending, first due 120000 ms later. All of this happens
                // only when MainLogic exists.
                App.sSelfUID = NettyClient.callBean.getMcallUID();
                App.sSelfAccountID = NettyClient.callBean.getmAccountID();
                if (MainLogic.getIntance() != null) {
                    MainLogic.getIntance().unInitAll();
                    mhandler.removeMessages(EXTENDCALL);
                    MainLogic.getIntance().initAll();
                    mhandler.sendEmptyMessageDelayed(EXTENDCALL, EXTENDCALL_TIME);
                }
                LogUtil.debug("netty call " + NettyClient.callBean.getMcallUID() + " device " + NettyClient.callBean.getMdeviceUID());
                Intent intent = new Intent(mContext.getApplicationContext(), WaitCallActivity.class);
                bundle.putString("call_uid", NettyClient.callBean.getMdeviceUID());
                bundle.putString("account_id", NettyClient.callBean.getmID());
                bundle.putBoolean("is_call_to", true);
                // is_double_call is false only for a monitor session (telType 3) and true for a
                // video call.
                bundle.putBoolean("is_double_call", (NettyClient.callBean.getTelType() == 3) ? false : true);
                intent.putExtras(bundle);
                // The activity is started from the application context, which has no task of its
                // own, so FLAG_ACTIVITY_NEW_TASK is required.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.getApplicationContext().startActivity(intent);
            }
            // The listener hears success() whether the reply was an error or not, so it only
            // learns that a reply arrived. It is nulled afterwards, so it fires once.
            if (mylistener != null) {
                mylistener.success();
                mylistener = null;
            }
        }

        @Override
        public void serverLogin() {
            // Opens a fresh connection, which logs in again on success.
            connect();
        }

        // Handles the device-side ring result. An error shows the code and hangs up with a
        // listener that does nothing. Success switches App.sSelfUID to the device UID, re-arms the
        // extension timer when MainLogic exists, and opens DeviceWaitActivity. The pending
        // mylistener is not touched here.
        @Override
        public void DevicePhonecallback(int errorCode) {
            LogUtil.debug("netty DevicePhonecallback");
            if (errorCode != 1) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext.getApplicationContext(), "" + errorCode,
                                Toast.LENGTH_SHORT).show();
                    }
                });
                calloff(new CallbackListener() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void failed() {

                    }
                });
            } else {
                App.sSelfUID = NettyClient.callBean.getMdeviceUID();
                if (MainLogic.getIntance() != null) {
                    mhandler.removeMessages(EXTENDCALL);
                    mhandler.sendEmptyMessageDelayed(EXTENDCALL, EXTENDCALL_TIME);
                }
                Intent intent = new Intent(mContext, DeviceWaitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.getApplicationContext().startActivity(intent);
            }
        }

        @Override
        public void SycLocalMsgcallback(int errorCode) {

            // Always pulls the newest message. With syncType 1 it also reloads the device list
            // over HTTP.
            pullmessage();
            if ((Integer) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == 1) {
                LogUtil.debug("netty 设备刷新");
                frashList();
            }
        }

        @Override
        public void PullMsgcallback(List<chatmsg> msglist, int type, long lastestVersion) {
            // Only type 1 results are forwarded, as a babymindEvent carrying the list and its
            // latest version. Other types are dropped here.
            if (type == 1) {
                babymindEvent babymind = new babymindEvent(msglist, lastestVersion);
                EventBus.getDefault().post(babymind);
                if ((Integer) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "syncType", 0) == 2) {
                }
            }
        }


        @Override
        public void CMDCtrl(int cmd, String msg, int errorCode) {
            LogUtil.debug("收到消息了" + cmd + " 参数" + msg + " error " + errorCode);
            if (cmd == 150003) {
                LogUtil.debug("收到重复登录消息 退出登录");
                Logout();
            }
            if (cmd == 150005) {
                EventBus.getDefault().post(new ParentControlEvent(1));
            }
            // The payload is JSON with package, time and mid fields. The tip screen opens only
            // when app control is enabled and the mid matches this user's bound device.
            if (cmd == 150006 && StatusUtil.appControlEnable) {
                NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
                Intent intent = new Intent(mContext, SmallParentTipActivity.class);
                JSONObject object = JSONObject.parseObject(msg);
                String appname = object.getString("package");
                String time = object.getString("time");
                String mid = object.getString("mid");
                if (loginInfoBean.getDeviceBean().getMid().equals(mid)) {
                    LogUtil.debug("收到消息了" + appname + time);
                    intent.putExtra("appname", appname);
                    intent.putExtra("time", time);
                    mContext.startActivity(intent);
                }
            }
            // Battery reports are forwarded only when their mid matches the bound device.
            // VideoCMD's 121001 branch does not make this check.
            if (cmd == 121001) {
                NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
                JSONObject object = JSONObject.parseObject(msg);
                String battery = object.getString("battery");
                String mid = object.getString("mid");
                if (loginInfoBean.getDeviceBean().getMid().equals(mid)) {
                    EventBus.getDefault().post(new batteryEvent(battery));
                    LogUtil.debug("收到消息了" + mid + " " + battery);

                }
            }

        }

        @Override
        public void toLogout() {
            LogUtil.debug("收到重复登录消息 退出登录");
            Logout();
        }


        // Fails the pending caller listener once and clears it, so a later reply cannot fire it a
        // second time.
        @Override
        public void nettydisconnected() {
            isInCall = false;
            if (mylistener != null) {
                mylistener.failed();
                mylistener = null;
            }
        }

        @Override
        public void IsdeviceOnline() {
            EventBus.getDefault().post(new onlineEvent());
        }


        @Override
        public void VideoCMD(int cmd, String msg, int errorCode) {
            if (cmd == 120006) {
                EventBus.getDefault().post(new VideoCMDEvent(120006));
            } else if (cmd == 120007) {
                EventBus.getDefault().post(new VideoCMDEvent(120007));
                isInCall = false;
                Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.otherrefuse),
                        Toast.LENGTH_SHORT).show();
            } else if (cmd == 120005) {
                EventBus.getDefault().post(new VideoCMDEvent(120005));
                isInCall = false;
                Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.otherquit),
                        Toast.LENGTH_SHORT).show();
            } else if (cmd == 120008) {
                isInCall = false;
                EventBus.getDefault().post(new VideoCMDEvent(120008));
            } else if (cmd == 130013) {
                PlayerQuietEvent quietEvent = new PlayerQuietEvent();
                quietEvent.setMsg(msg);
                EventBus.getDefault().post(quietEvent);
            } else if (cmd == 121001) {
                JSONObject object = JSONObject.parseObject(msg);
                String battery = object.getString("battery");
                object.getString("mid");
                EventBus.getDefault().post(new batteryEvent(battery));
            } else if (cmd == 140003) {
                EventBus.getDefault().post(new ReminderBackEvent(msg));
            } else if (cmd == 121002) {
                EventBus.getDefault().post(new danceEvent(msg));
            }
        }

        @Override
        public void FreshPlaystatus(int isPlayingValue, int listpos, int playpos, int duration, String songname, int volume) {
            mhandler.removeMessages(QUITEPLAYER);
            EventBus.getDefault().post(new PlayStatusEvent(isPlayingValue, listpos, playpos, duration, songname, volume));
            mhandler.sendEmptyMessageDelayed(QUITEPLAYER, 10 * 1000);
        }

        @Override
        public void BINDCMD(int cmd, String msg, int errorCode) {
            if (cmd == 121000) {
                EventBus.getDefault().post(new BindCMDEvent(121000, msg));
            }
        }
    };

    /**
     * Asks for the online status of the single bound device, wrapped in a one-entry status list
     * under command 110022. Returns early when no device is bound.
     */
    public void getDeviceStatus() {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        if (loginInfoBean.getDeviceBean() == null) {
            LogUtil.debug("eduClientStatusList == null");
            return;
        }
        ProtoDemo.EduClientStatus.Builder edueduClientStatus = ProtoDemo.EduClientStatus.newBuilder();
        edueduClientStatus.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        edueduClientStatus.setId(loginInfoBean.getDeviceBean().getMid());
        ProtoDemo.EduClientStatus edueduClientStatusbean = edueduClientStatus.build();

        ProtoDemo.EduClientStatusList.Builder eduClientStatusList = ProtoDemo.EduClientStatusList.newBuilder();
        eduClientStatusList.addClients(edueduClientStatusbean);
        ProtoDemo.EduClientStatusList eduClientStatusListbean = eduClientStatusList.build();

        int time = (int) System.currentTimeMillis();
        MineFixHeader msgversionheader = new MineFixHeader(time, 110022, eduClientStatusListbean.toByteArray().length);
        MineMessage edusycmsgversionmsg = new MineMessage(msgversionheader, eduClientStatusListbean.toByteArray());
        LogUtil.debug("eduClientStatusList" + eduClientStatusListbean.toString());
        NettyClient.getInstance().send(edusycmsgversionmsg, new FutureListener() {
            @Override
            public void success() {

            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Removing before re-posting keeps at most one retry pending, so repeated connect failures do
     * not stack up token refreshes.
     */
    private void retryLogin() {
        mhandler.removeMessages(RELONGIN);
        mhandler.sendEmptyMessageDelayed(RELONGIN, 3 * 1000);
    }


    /**
     * Sends a header-only message with command 102, a zero payload length and a null body.
     */
    public void nettylogout() {
        int time = (int) System.currentTimeMillis();
        MineFixHeader header = new MineFixHeader(time, 102, 0);
        MineMessage msg = new MineMessage(header, null);

        NettyClient.getInstance().send(msg, new FutureListener() {
            @Override
            public void success() {
            }

            @Override
            public void error() {
            }
        });
    }

    /**
     * Sends a bare pipeline command with no message body to the bound device under command 110019.
     * sendFeetCtrl below builds exactly the same message and differs only in its log text.
     */
    public void sendHeadCtrl(int msgid) {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemoheader.IotContext.Builder iot = ProtoDemoheader.IotContext.newBuilder();
        iot.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iot.setId(loginInfoBean.getDeviceBean().getMid());
        ProtoDemoheader.IotContext iotbean = iot.build();

        ProtoDemo.EduPipelineMessage.Builder edupipmsg = ProtoDemo.EduPipelineMessage.newBuilder();
        edupipmsg.setToContext(iotbean);
        edupipmsg.setCmd(msgid);
        ProtoDemo.EduPipelineMessage edupipmsgbean = edupipmsg.build();
        int time = (int) System.currentTimeMillis();
        MineFixHeader pipehead = new MineFixHeader(time, 110019, edupipmsgbean.toByteArray().length);
        MineMessage pipemsg = new MineMessage(pipehead, edupipmsgbean.toByteArray());
        NettyClient.getInstance().send(pipemsg, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty sendHeadCtrl success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty sendHeadCtrl failed");
            }
        });
    }

    /**
     * Addresses the peer id stored in NettyClient.callBean instead of the bound device, so it
     * needs a call or monitor session to have filled callBean.
     */
    public void sendmonitorFeetCtrl(int msgid) {
        ProtoDemoheader.IotContext.Builder iot = ProtoDemoheader.IotContext.newBuilder();
        iot.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iot.setId(NettyClient.callBean.getmID());
        ProtoDemoheader.IotContext iotbean = iot.build();

        ProtoDemo.EduPipelineMessage.Builder edupipmsg = ProtoDemo.EduPipelineMessage.newBuilder();
        edupipmsg.setToContext(iotbean);
        edupipmsg.setCmd(msgid);
        ProtoDemo.EduPipelineMessage edupipmsgbean = edupipmsg.build();
        int time = (int) System.currentTimeMillis();
        MineFixHeader pipehead = new MineFixHeader(time, 110019, edupipmsgbean.toByteArray().length);
        MineMessage pipemsg = new MineMessage(pipehead, edupipmsgbean.toByteArray());
        NettyClient.getInstance().send(pipemsg, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty sendfeetCtrl success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty sendfeetCtrl failed");
            }
        });
    }

    public void sendFeetCtrl(int msgid) {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemoheader.IotContext.Builder iot = ProtoDemoheader.IotContext.newBuilder();
        iot.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iot.setId(loginInfoBean.getDeviceBean().getMid());
        ProtoDemoheader.IotContext iotbean = iot.build();

        ProtoDemo.EduPipelineMessage.Builder edupipmsg = ProtoDemo.EduPipelineMessage.newBuilder();
        edupipmsg.setToContext(iotbean);
        edupipmsg.setCmd(msgid);
        ProtoDemo.EduPipelineMessage edupipmsgbean = edupipmsg.build();
        int time = (int) System.currentTimeMillis();
        MineFixHeader pipehead = new MineFixHeader(time, 110019, edupipmsgbean.toByteArray().length);
        MineMessage pipemsg = new MineMessage(pipehead, edupipmsgbean.toByteArray());
        NettyClient.getInstance().send(pipemsg, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty sendfeetCtrl success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty sendfeetCtrl failed");
            }
        });
    }

    // 视频通话指令 120005 挂断 / 120006 接听 / 120007 拒绝 / 120008 结束: a pipeline command like demandCMD's
    public void sendVideoCMD(int msgid) {
        // Because it goes through the one-argument demandCMD, the command is skipped silently when
        // there is no login, device or mid.
        demandCMD(msgid);
    }

    /**
     * Authenticates the socket with the user's token and a signature, under command 110009. Only
     * after this send succeeds does the sync chain start.
     */
    private void nettylogin() {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();

        ProtoDemo.EduConnect.Builder connect = ProtoDemo.EduConnect.newBuilder();
        connect.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        String token = loginInfoBean.getToken();
        LogUtil.debug("nettylogin");
        connect.setToken(token);
        // The signed text is userId, NETTYKEY, token and 1 joined by ampersands, and ".version-01"
        // is appended to its hash.
        String sign = loginInfoBean.getUserId() + "&" + Const.NETTYKEY + "&" + token + "&" + "1";
        try {
            connect.setSign(encryptToString(sign) + ".version-01");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProtoDemo.EduConnect educonnectbean = connect.build();
        int time = (int) System.currentTimeMillis();
        MineFixHeader header = new MineFixHeader(time, 110009, educonnectbean.toByteArray().length);
        MineMessage msg = new MineMessage(header, educonnectbean.toByteArray());

        NettyClient.getInstance().send(msg, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty login success");
                sycLocalMsg();
            }

            @Override
            public void error() {
                LogUtil.debug("netty login failed");
            }
        });

    }

    /**
     * Hashes the string's bytes in the platform default charset, which is UTF-8 on Android. The
     * 20-byte SHA-1 digest becomes 28 Base64 characters ending in one '=' pad.
     */
    public static String encryptToString(String str) throws Exception {
        final MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        final byte[] digest = sha1.digest(str.getBytes());
        return Base64.getEncoder().encodeToString(digest);
    }

    /**
     * Pushes a song list to the bound device as pipeline command 130000 carrying an
     * EduPushSonglist with the list text, start position and play mode.
     */
    public void demandPush(String msg, int position, String bg, int playmode) {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemoheader.IotContext.Builder iot = ProtoDemoheader.IotContext.newBuilder();
        iot.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iot.setId(loginInfoBean.getDeviceBean().getMid());
        ProtoDemoheader.IotContext iotbean = iot.build();

        ProtoDemo.EduPipelineMessage.Builder edupipmsg = ProtoDemo.EduPipelineMessage.newBuilder();
        edupipmsg.setToContext(iotbean);
        edupipmsg.setCmd(130000);

        ProtoDemo.EduPushSonglist.Builder pushsonglist = ProtoDemo.EduPushSonglist.newBuilder();
        pushsonglist.setListposition(position);
        pushsonglist.setSonglist(msg);
        // The album background is set only when given, because protobuf-java setters reject null
        // values.
        if (bg != null) {
            pushsonglist.setAlbumBG(bg);
        }
        pushsonglist.setPlayMode(playmode);
        edupipmsg.setMsg(pushsonglist.build().toByteString());
        ProtoDemo.EduPipelineMessage edupipmsgbean = edupipmsg.build();
        int time = (int) System.currentTimeMillis();
        MineFixHeader pipehead = new MineFixHeader(time, 110019, edupipmsgbean.toByteArray().length);
        MineMessage pipemsg = new MineMessage(pipehead, edupipmsgbean.toByteArray());
        NettyClient.getInstance().send(pipemsg, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty sendfeetCtrl success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty sendfeetCtrl failed");
            }
        });
    }

    /**
     * Like the one-argument form, but info is sent as the UTF-8 message body. This form makes no
     * null checks on the login or device.
     */
    public void demandCMD(int msgid, String info) {
        LogUtil.debug(" demandCMD " + info);
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemoheader.IotContext.Builder iot = ProtoDemoheader.IotContext.newBuilder();
        iot.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iot.setId(loginInfoBean.getDeviceBean().getMid());
        ProtoDemoheader.IotContext iotbean = iot.build();

        ProtoDemo.EduPipelineMessage.Builder edupipmsg = ProtoDemo.EduPipelineMessage.newBuilder();
        edupipmsg.setToContext(iotbean);
        edupipmsg.setCmd(msgid);
        edupipmsg.setMsg(ByteString.copyFromUtf8(info));
        ProtoDemo.EduPipelineMessage edupipmsgbean = edupipmsg.build();
        int time = (int) System.currentTimeMillis();
        MineFixHeader pipehead = new MineFixHeader(time, 110019, edupipmsgbean.toByteArray().length);
        MineMessage pipemsg = new MineMessage(pipehead, edupipmsgbean.toByteArray());
        NettyClient.getInstance().send(pipemsg, new FutureListener() {
            @Override
            public void success() {

            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Returns silently when there is no login, bound device or mid, which lets sycLocalMsg and
     * sendVideoCMD call it at any time.
     */
    public void demandCMD(int msgid) {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        if (loginInfoBean == null || loginInfoBean.getDeviceBean() == null || loginInfoBean.getDeviceBean().getMid() == null)
            return;
        ProtoDemoheader.IotContext.Builder iot = ProtoDemoheader.IotContext.newBuilder();
        iot.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iot.setId(loginInfoBean.getDeviceBean().getMid());
        ProtoDemoheader.IotContext iotbean = iot.build();

        ProtoDemo.EduPipelineMessage.Builder edupipmsg = ProtoDemo.EduPipelineMessage.newBuilder();
        edupipmsg.setToContext(iotbean);
        edupipmsg.setCmd(msgid);
        ProtoDemo.EduPipelineMessage edupipmsgbean = edupipmsg.build();
        int time = (int) System.currentTimeMillis();
        MineFixHeader pipehead = new MineFixHeader(time, 110019, edupipmsgbean.toByteArray().length);
        MineMessage pipemsg = new MineMessage(pipehead, edupipmsgbean.toByteArray());
        NettyClient.getInstance().send(pipemsg, new FutureListener() {
            @Override
            public void success() {

            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Turns parental control on or off for one package name on the bound device, as pipeline
     * command 140000.
     */
    public void sendParentControl(String pkgname, boolean enable) {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemoheader.IotContext.Builder iot = ProtoDemoheader.IotContext.newBuilder();
        iot.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        iot.setId(loginInfoBean.getDeviceBean().getMid());
        ProtoDemoheader.IotContext iotbean = iot.build();

        ProtoDemo.EduPipelineMessage.Builder edupipmsg = ProtoDemo.EduPipelineMessage.newBuilder();
        edupipmsg.setToContext(iotbean);
        edupipmsg.setCmd(140000);
        ProtoDemo.EdupParentControl.Builder control = ProtoDemo.EdupParentControl.newBuilder();
        control.setPackageName(pkgname);
        if (enable) {
            control.setSwitchStatus(ProtoDemoheader.eParentSwitch.SWITCH_ON);
        } else {
            control.setSwitchStatus(ProtoDemoheader.eParentSwitch.SWITCH_OFF);
        }
        edupipmsg.setMsg(control.build().toByteString());
        ProtoDemo.EduPipelineMessage edupipmsgbean = edupipmsg.build();
        int time = (int) System.currentTimeMillis();
        MineFixHeader pipehead = new MineFixHeader(time, 110019, edupipmsgbean.toByteArray().length);
        MineMessage pipemsg = new MineMessage(pipehead, edupipmsgbean.toByteArray());
        NettyClient.getInstance().send(pipemsg, new FutureListener() {
            @Override
            public void success() {

            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs this
     * NettyManager, and every delayed timer in this class runs there.
     */
    private final Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RELONGIN:
                    // Without MainLogic the retry is dropped and nothing reschedules it.
                    if (MainLogic.getIntance() != null) {
                        Log.e("--", "dbg login5");
                        RequestData.RefreshToken();
                    }
                    break;
                case EXTENDCALL:
                    // Sends one extension and re-arms itself, so the loop runs every 120000 ms
                    // until something removes EXTENDCALL. calloff's successful send does that, and
                    // the call callbacks reset it.
                    NettyManager.getmInstance().extendcall();
                    mhandler.sendEmptyMessageDelayed(EXTENDCALL, EXTENDCALL_TIME);
                    break;
                case ERRORCALL:
                    // Hangs up with a listener that does nothing, then tells subscribers about the
                    // error. The event's success() override lets a subscriber cancel any ERRORCALL
                    // still queued.
                    NettyManager.getmInstance().calloff(new CallbackListener() {
                        @Override
                        public void success() {
                        }

                        @Override
                        public void failed() {
                        }
                    });
                    EventBus.getDefault().post(new CallErrorEvent(0) {
                        @Override
                        public void success() {
                            mhandler.removeMessages(ERRORCALL);
                        }

                        @Override
                        public void error() {
                        }
                    });
                    break;
                case QUITEPLAYER:
                    EventBus.getDefault().post(new PlayerQuietEvent());
                    break;
            }
        }
    };

    /**
     * Queues a NoHttp request with what code 0 and wraps the listener in DefaultResponseListener.
     */
    protected <T> void execute(AbstractRequest<T> request, ResponseListener<T> responseListener) {
        NoHttp.getRequestQueueInstance().add(0, request, new DefaultResponseListener<T>(request, responseListener));
    }


    /**
     * RestosToken() reads the token before APPDataPersistent.logout() runs, so it has to come
     * first. The 102 logout message is queued before NettyClient.logoutenetty() is called. The
     * login screen needs FLAG_ACTIVITY_NEW_TASK because it is started from the application
     * context.
     */
    public void Logout() {
        RestosToken();
        APPDataPersistent.getInstance().logout();
        nettylogout();
        NettyClient.getInstance().logoutenetty();
        Intent intent = new Intent(mContext.getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.getApplicationContext().startActivity(intent);
        EventBus.getDefault().post(new MessageEvent(0));
    }

    /**
     * Same sequence as Logout(), but started from the caller's context. FLAG_ACTIVITY_CLEAR_TASK
     * empties the existing task, so back navigation cannot return to earlier screens.
     */
    public void Logout1(Context context) {
        RestosToken();
        APPDataPersistent.getInstance().logout();
        nettylogout();
        NettyClient.getInstance().logoutenetty();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        EventBus.getDefault().post(new MessageEvent(0));
    }

    /**
     * Posts the device model, "android" and a fixed osToken value as JSON to Const.RESTOSTOKEN,
     * using the current token and a millisecond timestamp. Both results are ignored.
     */
    public void RestosToken() {
        NewLoginInfoBean userBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = userBean.getToken();
        String timestamp = System.currentTimeMillis() + "";
        org.json.JSONObject dataObject = new org.json.JSONObject();
        try {
            dataObject.put("model", Build.MODEL)
                    .put("os", "android")
                    .put("osToken", "123");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataObject.toString());
        LogUtil.debug("dataObject.toString()" + dataObject.toString());
        RequestData.OKHttpPostJson(Const.RESTOSTOKEN, timestamp, token, "", requestBody, new RequestData.CallBackResult() {
            @Override
            public void onFailure(org.json.JSONObject jsonObject) {

            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {

            }
        });

    }

    /**
     * Fetches the first 10 devices, starting at 0. An empty or missing list clears the bound
     * device and also posts Eventdevice(0). A UserChangeEvent follows on every successful
     * response, and a failure is only logged.
     */
    public void frashList() {
        NewLoginInfoBean userBean = APPDataPersistent.getInstance().getLoginInfoBean();
        EntityRequest<EmquipmentBean> request = new EntityRequest(Const.URL_EQUIPMENT_LIST, EmquipmentBean.class);
        request.add("size", 10);
        request.add("start", 0);
        request.addHeader("token", userBean.getToken());
        execute(request, new ResponseListener<EmquipmentBean>() {
            @Override
            public void onSucceed(int i, Result<EmquipmentBean> result) {
                super.onSucceed(i, result);
                EmquipmentBean e = result.getResult();
                if (e == null || e.getList() == null || e.getList().size() == 0) {
                    APPDataPersistent.getInstance().getLoginInfoBean().setDeviceBean(null);
                }
                if (e != null && e.getList() != null && e.getList().size() != 0) {
                    EventBus.getDefault().post(new UserChangeEvent());
                } else {
                    EventBus.getDefault().post(new Eventdevice(0));
                    EventBus.getDefault().post(new UserChangeEvent());
                }
                LogUtil.debug(" result.getResult().getList()" + (e != null ? e.getList() : null));
            }

            @Override
            public void onFailed(int i, String s) {
                super.onFailed(i, s);
                LogUtil.debug(" result.getResult().getList()  failed");
            }
        });

    }

    /**
     * Records a call from this user (fromType 1) to the peer in callBean (toType 2) with talk time
     * 0, the given status and callBean's start time. ClientPhonecallback passes status 3, 4 or 5.
     */
    public void saveCallRecord(int status) {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.USER_SAVE_CALL_RECORD);
        request.add("fromId", loginInfoBean.getUserId());
        request.add("toId", NettyClient.callBean.getmID());
        request.add("talkTime", 0);
        request.add("fromType", 1);
        request.add("toType", 2);
        request.add("status", status);
        request.add("startTime", NettyClient.callBean.getTimestamp());
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int i, Result<String> result) {
                super.onSucceed(i, result);
                LogUtil.debug("通话 success" + result.getResult());
            }

            @Override
            public void onFailed(int i, String s) {
                super.onFailed(i, s);
                LogUtil.debug("通话 onFailed" + i + s);
            }
        });
    }

    /**
     * Records a monitor session. time is in milliseconds and is sent in whole seconds, so 65400
     * becomes 65. Unlike saveCallRecord, no from or to types are sent.
     */
    public void saveMonitorRecord(int status, long time) {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        String token = loginInfoBean.getToken();
        StringReqeust request = new StringReqeust(Const.USER_SAVE_MONITOR_RECORD);
        request.add("fromId", loginInfoBean.getUserId());
        request.add("toId", NettyClient.callBean.getmID());
        request.add("talkTime", time / 1000);
        request.add("status", status);
        request.add("startTime", NettyClient.callBean.getTimestamp());
        request.addHeader("token", token);
        execute(request, new ResponseListener<String>() {
            @Override
            public void onSucceed(int i, Result<String> result) {
                super.onSucceed(i, result);
                LogUtil.debug("通话 success" + result.getResult());
            }

            @Override
            public void onFailed(int i, String s) {
                super.onFailed(i, s);
                LogUtil.debug("通话 onFailed" + i + s);
            }
        });
    }

    public static void wakeUpAndUnlock() {
        PowerManager pm = (PowerManager) PluginAPP.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        // While the screen is off, acquiring a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns
        // it on at acquire time, and the lock is released right after.
        if (!screenOn) {
            PowerManager.WakeLock mWakelock = pm.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright:a");
            //点亮屏幕
            mWakelock.acquire(10000);
            mWakelock.release();
        }
        KeyguardManager keyguardManager = (KeyguardManager) PluginAPP.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard lock is re-enabled and then disabled, which dismisses the non-secure lock
        // screen through this lock.
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("unLock");
        keyguardLock.reenableKeyguard();
        keyguardLock.disableKeyguard();
    }

    /**
     * Maps identities 1 to 6 to the same six user-type keys that pushchat uses, in the same order.
     * For example, 2 returns true only for "mother", and any other number returns false. Requires
     * a bound device.
     */
    public boolean isiDenself(int identity) {
        NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
        LogUtil.debug("我的身份" + loginInfoBean.getDeviceBean().getUserType().getKey() + " " + identity);
        if (identity == 1) {
            return (loginInfoBean.getDeviceBean().getUserType().getKey()).equals("dad");
        } else if (identity == 2) {
            return (loginInfoBean.getDeviceBean().getUserType().getKey()).equals("mother");
        } else if (identity == 3) {
            return (loginInfoBean.getDeviceBean().getUserType().getKey()).equals("grandpa");
        } else if (identity == 4) {
            return (loginInfoBean.getDeviceBean().getUserType().getKey()).equals("grandma");
        } else if (identity == 5) {
            return (loginInfoBean.getDeviceBean().getUserType().getKey()).equals("grandfather");
        } else if (identity == 6) {
            return (loginInfoBean.getDeviceBean().getUserType().getKey()).equals("grandmother");
        }
        return false;
    }

}
