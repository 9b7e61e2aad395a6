/*
 * Inbound Netty handler that takes decoded MineMessages and sends each one to a
 * NettyRecevieListener by its header cmd. The payload is parsed as protobuf. 150002 gives CMDCtrl,
 * 150003 logout and 150004 an online-status update. 110019 gives VideoCMD and BINDCMD, and for
 * inner cmd 130012 from the bound device also a play-status refresh. Protobuf parse errors leave
 * channelRead and go to Netty's exception handling, which skips any later dispatch for that
 * message.
 */
package com.callatro.ilife.netty;

import android.util.Log;

import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.utils.LogUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import sample.demo.ProtoDemo;

public class CmdReadheadler extends ChannelInboundHandlerAdapter {
    /**
     * Receives every dispatched event; it is fixed at construction.
     */
    private final NettyRecevieListener listener;
    public CmdReadheadler(NettyRecevieListener listener){
        this.listener = listener;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Log.d("lgq", "channelInactive");
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // 服务端响应数据处理
        MineMessage message = (MineMessage) msg;
        Log.d("lgq", "channelRead"+message.getFixHeader().getCmd());
        // Passes the message on to the next inbound handler before dispatching, so later handlers
        // get it even if parsing below throws.
        super.channelRead(ctx, msg);

        // Every cmd is taken to carry a byte[] payload, as MineDecoder produces.
        byte[] cmdctrlbyte= (byte[]) message.getPayload();
        // The cmd checks are separate ifs; a cmd matching none of them is only logged.
        if(message.getFixHeader().getCmd() == 150002){
            Log.d("lgq", "channelRead .cmdctrl " + ProtoDemo.EduPipelineMessage.parseFrom(cmdctrlbyte) + "  size =" + cmdctrlbyte.length);
            // The error code is read by parsing the same bytes again as EduMessageList.
            listener.CMDCtrl(ProtoDemo.EduPipelineMessage.parseFrom(cmdctrlbyte).getCmd(),""+ProtoDemo.EduPipelineMessage.parseFrom(cmdctrlbyte).getMsg().toStringUtf8(),ProtoDemo.EduMessageList.parseFrom(cmdctrlbyte).getErrorCode());

        }
        if(message.getFixHeader().getCmd() == 150003){
            listener.toLogout();
        }
        if(message.getFixHeader().getCmd() == 150004){
            // An empty client list makes getClients(0) throw, so nothing is stored and
            // IsdeviceOnline is not called.
            LogUtil.debug("lgq channelRead .EduClientStatusList " + ProtoDemo.EduClientStatusList.parseFrom(cmdctrlbyte).getClients(0).getOnline() + "  size =" + cmdctrlbyte.length);
            // Only the first client's status is kept, stored as a string; the log below reads it
            // back with the default OLE_OFFLINE.
            SharedPreferencesUtils.setParam(PluginAPP.getInstance(),"IsOnline",""+ProtoDemo.EduClientStatusList.parseFrom(cmdctrlbyte).getClients(0).getOnline());

            LogUtil.debug("lgq online " + (String) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "IsOnline", "OLE_OFFLINE"));
           //refresh
            listener.IsdeviceOnline();

        }


        if(message.getFixHeader().getCmd() == 110019) {
            Log.d("lgq", "channelRead .EduPipelineMessage " + ProtoDemo.EduPipelineMessage.parseFrom(cmdctrlbyte) + "  size =" + cmdctrlbyte.length);
            ProtoDemo.EduPipelineMessage messages = ProtoDemo.EduPipelineMessage.parseFrom(cmdctrlbyte);
            listener.VideoCMD(ProtoDemo.EduPipelineMessage.parseFrom(cmdctrlbyte).getCmd(), ""+ProtoDemo.EduPipelineMessage.parseFrom(cmdctrlbyte).getMsg().toStringUtf8(), ProtoDemo.EduMessageList.parseFrom(cmdctrlbyte).getErrorCode());
            listener.BINDCMD(ProtoDemo.EduPipelineMessage.parseFrom(cmdctrlbyte).getCmd(), ProtoDemo.EduPipelineMessage.parseFrom(cmdctrlbyte).getMsg().toStringUtf8(),
                    ProtoDemo.EduMessageList.parseFrom(cmdctrlbyte).getErrorCode());
            // The inner msg bytes are parsed as a play status for every 110019 message, though
            // only inner cmd 130012 uses it; VideoCMD and BINDCMD have already fired if this
            // throws.
            ProtoDemo.EduDevicePlayStatus eduDevicePlayStatus = ProtoDemo.EduDevicePlayStatus.parseFrom(messages.getMsg().toByteArray());
            Log.d("lgq", "eduDevicePlayStatus   getIsPlayingValue " + eduDevicePlayStatus.getIsPlayingValue() + " getListposition " + eduDevicePlayStatus.getListposition() + "" +
                    " getPlayposition " + eduDevicePlayStatus.getPlayposition());

            // Inner cmd 130012 carries play status; the sender id is then compared with the bound
            // device's mid.
            if(ProtoDemo.EduPipelineMessage.parseFrom(cmdctrlbyte).getCmd() == 130012) {
                NewLoginInfoBean loginInfoBean = APPDataPersistent.getInstance().getLoginInfoBean();
                // 只处理当前绑定设备发来的播放状态
                if (ProtoDemo.EduPipelineMessage.parseFrom(cmdctrlbyte).getFromContext().getId().equals(loginInfoBean.getDeviceBean().getMid())) {
                    listener.FreshPlaystatus(eduDevicePlayStatus.getIsPlayingValue(), eduDevicePlayStatus.getListposition(), eduDevicePlayStatus.getPlayposition(), eduDevicePlayStatus.getPlayduration()
                            , eduDevicePlayStatus.getSongName(), eduDevicePlayStatus.getVolume()
                    );
                }
            }
        }

    }

    /**
     * Without a super call the channelActive event is not passed to later handlers in the
     * pipeline.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Log.d("lgq", "channelActive");
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 uppercase hex chars; a checked failure is rethrown
     * as RuntimeException.
     */
    private String MD5(String value) {
        try {
            return toHex(MessageDigest.getInstance("MD5")
                    .digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Each byte becomes two chars, high nibble first: 0xAB gives v = 171, so 171 >> 4 = 10 gives
     * 'A' and 171 & 0xF = 11 gives 'B'.
     */
    private static String toHex(byte[] bytes) {
        char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_ARRAY[v >> 4];
            hexChars[i * 2 + 1] = HEX_ARRAY[v & 0xF];
        }
        return new StringBuilder(bytes.length * 2)
                .append(hexChars)
                .toString();
    }
}
