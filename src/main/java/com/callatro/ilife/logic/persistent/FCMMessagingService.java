/*
 * Handles incoming-call pushes from Firebase Cloud Messaging. A push goes on only if its
 * messageBody JSON has cmd 110010 and a version no more than 60 seconds old. Then, if the stored
 * login info has a token, MainActivity is brought up and a worker thread waits for the Netty
 * channel to become active. That thread Base64-decodes the msg field into an EduRingUp protobuf
 * and sends it back as a 110011 MineMessage with a fresh timestamp and error code 1. It then
 * copies its session and peer IDs into the shared NettyClient.callBean and calls
 * DevicePhonecallback(1). sendNotification builds a local notification that opens MainActivity.
 */
package com.callatro.ilife.logic.persistent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.callatro.ilife.R;
import com.callatro.ilife.netty.FutureListener;
import com.callatro.ilife.netty.MineFixHeader;
import com.callatro.ilife.netty.MineMessage;
import com.callatro.ilife.netty.NettyClient;
import com.callatro.ilife.netty.NettyManager;
import com.callatro.ilife.ui.MainActivity;
import com.callatro.ilife.utils.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import sample.demo.ProtoDemo;

public class FCMMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FBTEST";
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.e("======", "收到推送 From: " + remoteMessage.getFrom());

        // The push's data map must carry a messageBody JSON string with cmd, version and msg
        // fields; msg is only read later, on the worker thread.
        JSONObject jsonObject = JSONObject.parseObject(remoteMessage.getData().get("messageBody"));
        // 没有 messageBody 的推送不处理
        if (jsonObject == null) {
            return;
        }
        String cmd = jsonObject.getString("cmd");
        // With fastjson a missing version reads as 0 here, so such a push always fails the age
        // check below.
        long version = jsonObject.getLongValue("version");
        // Only the incoming-call push, cmd 110010, goes on; any other cmd returns here without
        // reaching the logging at the end.
        if(!"110010".equals(cmd)){
            return;
        }
        // 超过一分钟的来电推送视为过期
        if(System.currentTimeMillis()-version>60*1000){
            return;
        }

        // 拉活主界面
        if (APPDataPersistent.getInstance().getLoginInfoBean().getToken() != null) {
            Intent intentMain = new Intent(this, MainActivity.class);
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
            intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentMain);

        // The wait and the network send run on a plain new thread, so onMessageReceived returns
        // without blocking on the connection.
        new Thread(new Runnable() {
                @Override
                public void run() {
                    // 等待 netty 通道可用
                    while (NettyClient.getInstance().getmChannel() == null || !NettyClient.getInstance().getmChannel().isActive()) {
                        // Polls every 500 ms with no timeout; an interrupt is printed and polling
                        // simply continues.
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // 发送 110011
                    if(jsonObject!=null){
                       String msg= jsonObject.getString("msg");
                        try {
                            // This first decode is only for logging; a parse failure is printed
                            // and execution still reaches the decode below.
                            LogUtil.debug("收到 "+ProtoDemo.EduRingUp.parseFrom(Base64.decode(msg,Base64.DEFAULT)).toString());
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    byte[] ringupByte= Base64.decode(msg,Base64.DEFAULT);

                    NettyManager.getmInstance();
                    NettyManager.wakeUpAndUnlock();


                    try {
                        ProtoDemo.EduRingUp eduRingUpRes = ProtoDemo.EduRingUp.parseFrom(ringupByte);

                        // The reply starts as a copy of every field of the received EduRingUp, so
                        // session and peers stay as received; only timestamp and error code
                        // change.
                        ProtoDemo.EduRingUp.Builder eduRingUp = ProtoDemo.EduRingUp.newBuilder(eduRingUpRes);
                        // 时间戳和错误码
                        eduRingUp.setTimestamp(System.currentTimeMillis());
                        eduRingUp.setErrorCode(1);
                        byte[] ringUp = eduRingUp.build().toByteArray();

                        // seq is the current time cast to int, which keeps the low 32 bits and can
                        // be negative; len must equal the payload size because MineEncoder writes
                        // it as given.
                        MineFixHeader header = new MineFixHeader((int) (System.currentTimeMillis()), 110011, ringUp.length);
                        MineMessage message = new MineMessage(header, ringUp);
                        // Both listener callbacks are empty, so a failed send is neither retried
                        // nor reported.
                        NettyClient.getInstance().send(message, new FutureListener() {
                            @Override
                            public void success() {

                            }

                            @Override
                            public void error() {

                            }
                        });
                        LogUtil.d("lgq", "netty RinguUpHandler channelRead 110010"
                                + " read =." + ProtoDemo.EduRingUp.parseFrom(ringUp).toString() + "  size =" + ringUp.length);

                        // callBean is static shared state filled after send is called: the session
                        // and device fields come from ToClient, and the caller fields come from
                        // FromClient.
                        NettyClient.callBean.setPtopSession(ProtoDemo.EduRingUp.parseFrom(ringUp).getToClient().getPtopSession());
                        NettyClient.callBean.setMdeviceUID(ProtoDemo.EduRingUp.parseFrom(ringUp).getToClient().getPeerUid());
                        NettyClient.callBean.setMcallUID(ProtoDemo.EduRingUp.parseFrom(ringUp).getFromClient().getPeerUid());
                        NettyClient.callBean.setmAccountID(ProtoDemo.EduRingUp.parseFrom(ringUp).getToClient().getId());
                        NettyClient.callBean.setmID(ProtoDemo.EduRingUp.parseFrom(ringUp).getFromClient().getId());
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }

                }
                    // This sits outside the try, so the listener gets DevicePhonecallback(1) even
                    // when decoding or building the reply threw.
                    NettyManager.getmInstance().nettyRecevieListener.DevicePhonecallback(1);

                }
            }).start();
        } else {
            LogUtil.debug("fcm 没进入");
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e("======", "收到推送 Message data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e("======", "收到通知 Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        // The extra carries the raw body; FLAG_ONE_SHOT lets the PendingIntent fire once and
        // FLAG_IMMUTABLE stops senders from altering it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("key", messageBody);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = null;
        // Android O and later need a channel; creating one with an existing ID does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "com.callatro.ilife";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "我是渠道名字", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setContentTitle("ffa")
                    .setContentText("34 ")
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(false)
                    .setShowWhen(true)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle("5 new messages")
                    .setContentText("hahaha")
                    .setPriority(Notification.PRIORITY_MAX)
                    .setSmallIcon(R.drawable.ic_launcher).setOngoing(true).build();
        }

        // The fixed id 1111 makes each call replace the previous notification instead of stacking
        // a new one.
        notificationManager.notify(1111, notification);
    }

}
