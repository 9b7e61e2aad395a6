/*
 * A bound Android service that sends call, monitor and login requests through the shared
 * NettyClient singleton. call and monitor build the same EduRingUp message, from this Android user
 * to the given device, and differ only in telephone type. Each frames it under command 110010 and
 * reports the send outcome to the caller's listener. retryLogin schedules nettylogin on the
 * handler after a delay, and nettylogin sends an EduConnect carrying a SHA-1 based signature under
 * command 110009. Clients reach the instance through MyBinder.getService.
 */
package com.callatro.ilife.netty;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.utils.Base64;
import com.callatro.ilife.utils.LogUtil;

import java.security.MessageDigest;

import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;

public class NettyService extends Service {
    /**
     * This is the message code the handler matches to trigger nettylogin.
     */
    private  final int RELONGIN=1;


    /**
     * The same binder is returned from every onBind, and its getService gives bound clients direct
     * access to this service instance.
     */
    private final MyBinder binder= new MyBinder();
    public  class  MyBinder extends Binder
    {
        public NettyService getService(){return NettyService.this;}
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent,flags, startId);
    }

    /**
     * Relies on APPDataPersistent holding login info whose device bean is set, because both are
     * dereferenced without null checks before anything is sent.
     */
    public void call(DeviceBean deviceBean, CallbackListener listener)
    {
        NewLoginInfoBean loginInfoBean= APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemo.EduPtopClient.Builder clientbuilder = ProtoDemo.EduPtopClient.newBuilder();
        clientbuilder.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        clientbuilder.setId(loginInfoBean.getUserId());// 用户名
        clientbuilder.setNickname(loginInfoBean.getDeviceBean().getMidName());// 昵称
        ProtoDemo.EduPtopClient fromclient= clientbuilder.build(); //运营人账户信息

        ProtoDemo.EduPtopClient.Builder todeviceclient = ProtoDemo.EduPtopClient.newBuilder();
        todeviceclient.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        todeviceclient.setId(deviceBean.getMid());//设备id
        ProtoDemo.EduPtopClient toclient=todeviceclient.build();

        ProtoDemo.EduRingUp.Builder builder=ProtoDemo.EduRingUp.newBuilder();
        builder.setTelephone(ProtoDemoheader.eTelephone.TEL_VIDEO);//设置通话类型
        builder.setFromClient(fromclient); // 运营人账户
        builder.setToClient(toclient); // 设备信息
        // The millisecond clock is cast to int, which keeps only its low 32 bits, so the value can
        // be negative. The same number is the proto timestamp and the first MineFixHeader
        // argument.
        int timestamp = (int) System.currentTimeMillis();
        builder.setTimestamp(timestamp); // 设置时间戳
        ProtoDemo.EduRingUp eduRingUp=builder.build();
        // If the serialized message were empty, len 0 would make MyProtoDecoder send the header
        // alone.
        MineFixHeader mineFixHeader=new MineFixHeader(timestamp,110010,eduRingUp.toByteArray().length);
        MineMessage message=new MineMessage(mineFixHeader,eduRingUp.toByteArray());

        // listener.success and listener.failed are driven only by this send callback, and no reply
        // from the device is awaited here.
        NettyClient.getInstance().send(message, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty call success");
                listener.success();
            }

            @Override
            public void error() {
                LogUtil.debug("netty call failed");
                listener.failed();
            }

        });
    }

    /**
     * Works the same as call except that the telephone type is TEL_MONITOR; both use command
     * 110010.
     */
    public void monitor(DeviceBean deviceBean, CallbackListener listener)
    {
        NewLoginInfoBean loginInfoBean= APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemo.EduPtopClient.Builder clientbuilder = ProtoDemo.EduPtopClient.newBuilder();
        clientbuilder.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        clientbuilder.setId(loginInfoBean.getUserId());// 用户名
        clientbuilder.setNickname(loginInfoBean.getDeviceBean().getMidName());// 昵称
        ProtoDemo.EduPtopClient fromclient= clientbuilder.build(); //运营人账户信息

        ProtoDemo.EduPtopClient.Builder todeviceclient = ProtoDemo.EduPtopClient.newBuilder();
        todeviceclient.setClient(ProtoDemoheader.eClient.CLIENT_DEVICE);
        todeviceclient.setId(deviceBean.getMid());//设备id
        ProtoDemo.EduPtopClient toclient=todeviceclient.build();

        ProtoDemo.EduRingUp.Builder builder=ProtoDemo.EduRingUp.newBuilder();
        builder.setTelephone(ProtoDemoheader.eTelephone.TEL_MONITOR);//设置通话类型
        builder.setFromClient(fromclient); // 运营人账户
        builder.setToClient(toclient); // 设备信息
        int timestamp = (int) System.currentTimeMillis();
        builder.setTimestamp(timestamp); // 设置时间戳
        ProtoDemo.EduRingUp eduRingUp=builder.build();
        MineFixHeader mineFixHeader=new MineFixHeader(timestamp,110010,eduRingUp.toByteArray().length);
        MineMessage message=new MineMessage(mineFixHeader,eduRingUp.toByteArray());

        NettyClient.getInstance().send(message, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty call success");
                listener.success();
            }

            @Override
            public void error() {
                LogUtil.debug("netty call failed");
                listener.failed();
            }

        });
    }

    /**
     * Removing any pending RELONGIN first makes repeated calls collapse into a single login
     * attempt, 3000 ms after the latest call.
     */
    private void retryLogin()
    {
        mhandler.removeMessages(RELONGIN);
        mhandler.sendEmptyMessageDelayed(RELONGIN,3000);
    }
     /**
      * A Handler made with the no-argument constructor binds to the looper of the thread that
      * constructs the service, which is the main thread for Android services, so nettylogin runs
      * there.
      */
     private Handler mhandler =new Handler()
     {
         @Override
         public void handleMessage(Message msg) {
             super.handleMessage(msg);
             if (msg.what==RELONGIN)
             {
                 nettylogin();
             }
         }
     };
    private void nettylogin()
    {
        NewLoginInfoBean loginInfoBean= APPDataPersistent.getInstance().getLoginInfoBean();
        ProtoDemo.EduConnect.Builder builder = ProtoDemo.EduConnect.newBuilder();
        builder.setClient(ProtoDemoheader.eClient.CLIENT_MOBILE_ANDROID);
        String token=loginInfoBean.getToken();
        builder.setToken(token);// token
        // The signature input is userId&mobile&token&1. For example, user u, mobile m and token t
        // give "u&m&t&1", which is then SHA-1 hashed and Base64 encoded.
        StringBuilder sb = new StringBuilder();
        sb.append(loginInfoBean.getUserId());
        sb.append("&");
        sb.append(loginInfoBean.getMobile());
        sb.append("&");
        sb.append(token);
        sb.append("&");sb.append("1");
        String sign = sb.toString();
        // If hashing throws, the exception is only printed and the EduConnect is sent without a
        // sign field.
        try {
            builder.setSign(encryptToString(sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProtoDemo.EduConnect eduConnect = builder.build();
        int timestamp = (int) System.currentTimeMillis();
        MineFixHeader mineFixHeader=new MineFixHeader(timestamp,110009,eduConnect.toByteArray().length);
        MineMessage message=new MineMessage(mineFixHeader,eduConnect.toByteArray());

        // The outcome is only logged, and no retry is triggered from here.
        NettyClient.getInstance().send(message, new FutureListener() {
            @Override
            public void success() {
                LogUtil.debug("netty login success");
            }

            @Override
            public void error() {
                LogUtil.debug("netty login failed");
            }

        });
    }

    /**
     * content.getBytes() uses the platform default charset, which is UTF-8 on Android, before the
     * SHA-1 digest is taken.
     */
    public static String encryptToString(String content) throws Exception {
        // 使用SHA1加密
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        byte[] bytes = digest.digest(content.getBytes());
        // 把byte[]转换成字符串
        return Base64.getEncoder().encodeToString(bytes);
    }

    public void test()
    {
        LogUtil.debug("netty bindserver succc");
    }
}
