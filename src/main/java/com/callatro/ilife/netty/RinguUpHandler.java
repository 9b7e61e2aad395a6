/*
 * An inbound Netty handler that acts on decoded MineMessage frames by command code and then
 * forwards each one down the pipeline. A 110010 ring wakes the device and is answered with a
 * 110011 frame. Unless a call is already in progress, its session and peer ids are then stored in
 * NettyClient's shared callBean before the listener gets the error code. A 110011 ring fills
 * callBean, including telephone type and timestamp, and reports its error code. 110018 and 110014
 * are only logged.
 */
package com.callatro.ilife.netty;

import android.util.Log;

import com.callatro.ilife.utils.LogUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import sample.demo.ProtoDemo;
import sample.demo.ProtoDemo.EduMessageList;
import sample.demo.ProtoDemo.EduRingUp;

public class RinguUpHandler extends ChannelInboundHandlerAdapter {

    private final  NettyRecevieListener listener;
    public RinguUpHandler(NettyRecevieListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Log.d("lgq","channelInactive");
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Assumes every inbound message is a MineMessage with a byte[] payload; anything else
        // fails the cast.
        MineMessage mymsg = (MineMessage)msg;
        byte[] mmsg=(byte[]) mymsg.getPayload();
        if (mymsg.getFixHeader().getCmd()==110010)//响铃通话
        {
            NettyManager.getmInstance().wakeUpAndUnlock();
            // The builder starts from the received ring with a fresh millisecond timestamp, but it
            // is serialized only in the busy case.
            ProtoDemo.EduRingUp.Builder builder=ProtoDemo.EduRingUp.newBuilder(ProtoDemo.EduRingUp.parseFrom( mmsg));
            builder.setTimestamp(System.currentTimeMillis());
            // When no call is active, the reply echoes the received bytes unchanged. When busy, it
            // carries error code 136 and the new timestamp.
            byte[] reply= mmsg;
            if (CallStatus.IsCalling())
            {
                builder.setErrorCode(136);
                reply=builder.build().toByteArray();
            }

            // The reply goes out as command 110011, with the low 32 bits of the current time as
            // the first header argument.
            MineFixHeader mineFixHeader=new MineFixHeader((int)System.currentTimeMillis(),110011,reply.length);
            MineMessage message=new MineMessage(mineFixHeader,reply);
            // Send results are ignored.
            NettyClient.getInstance().send(message, new FutureListener() {
                @Override
                public void success() {
                }

                @Override
                public void error() {
                }

            });

            // The busy case stops here, after the 136 reply, so callBean keeps the active call's
            // values and the listener is not notified.
            if (CallStatus.IsCalling())
            {
                return;
            }
            LogUtil.d("lgq",  "netty RinguUpHandler channelRead 110010 read =."+EduRingUp.parseFrom(mmsg).toString()+"  size ="+mmsg.length);
            // For an incoming 110010 ring, ToClient supplies the session, device uid and account
            // id, and FromClient supplies the caller uid and mID.
            NettyClient.getInstance().callBean.setPtopSession(EduRingUp.parseFrom(mmsg).getToClient().getPtopSession());
            NettyClient.getInstance().callBean.setMdeviceUID(EduRingUp.parseFrom(mmsg).getToClient().getPeerUid());
            NettyClient.getInstance().callBean.setMcallUID(EduRingUp.parseFrom(mmsg).getFromClient().getPeerUid());
            NettyClient.getInstance().callBean.setmAccountID(EduRingUp.parseFrom(mmsg).getToClient().getId());
            NettyClient.getInstance().callBean.setmID(EduRingUp.parseFrom(mmsg).getFromClient().getId());
            if (listener!=null)
            {
                listener.DevicePhonecallback(EduRingUp.parseFrom(mmsg).getErrorCode());
            }
        }
        if (mymsg.getFixHeader().getCmd()==110018)//客户端主动取消响铃
        {
            LogUtil.d("lgq",  "RinguUpHandler channelRead 110018 read =."+EduRingUp.parseFrom(mmsg).toString()+"  size ="+mmsg.length);
        }
        if (mymsg.getFixHeader().getCmd()==110011)//运营人响铃
        {
            LogUtil.d("lgq",  "RinguUpHandler channelRead 110011 read =."+EduRingUp.parseFrom(mmsg).toString()+"  size ="+mmsg.length);
            // Here the session comes from FromClient, the reverse of the 110010 case, and
            // telephone type and timestamp are stored as well.
            NettyClient.getInstance().callBean.setPtopSession(EduRingUp.parseFrom(mmsg).getFromClient().getPtopSession());//节点id
            NettyClient.getInstance().callBean.setMcallUID(EduRingUp.parseFrom(mmsg).getFromClient().getPeerUid());//操作人uid
            NettyClient.getInstance().callBean.setMdeviceUID(EduRingUp.parseFrom(mmsg).getToClient().getPeerUid());//设备uid
            NettyClient.getInstance().callBean.setmID(EduRingUp.parseFrom(mmsg).getToClient().getId());
            NettyClient.getInstance().callBean.setTelType(EduRingUp.parseFrom(mmsg).getTelephoneValue());
            NettyClient.getInstance().callBean.setmAccountID(EduRingUp.parseFrom(mmsg).getFromClient().getId());
            NettyClient.getInstance().callBean.setTimestamp(EduRingUp.parseFrom(mmsg).getTimestamp());
            if (listener!=null) {
                listener.ClientPhonecallback(EduRingUp.parseFrom(mmsg).getErrorCode());
            }
        }
        if (mymsg.getFixHeader().getCmd()==110014)//轮询获取服务消息
        {
            // This payload is parsed as an EduMessageList, not an EduRingUp; a parse failure
            // throws out of channelRead.
            LogUtil.d("lgq",  "EduPullMessage channelRead 110014 read =."+EduMessageList.parseFrom(mmsg).toString()+"  size ="+mmsg.length);
        }
        // Every message, handled or not, is passed to the next inbound handler.
        super.channelRead(ctx, msg);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {

        // Without a super call, channelActive is not propagated to later handlers in the pipeline.
        LogUtil.d("lgq",  "channelActive");
    }
}
