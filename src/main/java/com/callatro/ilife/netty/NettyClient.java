/*
 * Keeps one process-wide TCP channel to the server on a single Netty event loop group. connect
 * builds each channel's pipeline, in which MineDecoder turns bytes into frames. The last inbound
 * handler, SyncHandler, stores message-sync versions in preferences and turns pulled messages into
 * chatmsg lists. Every listener call is reposted to the main looper. If the link drops for any
 * reason other than logoutenetty, the listener is asked to log in again after three seconds.
 */
package com.callatro.ilife.netty;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.callatro.ilife.PluginAPP;
import com.callatro.ilife.logic.bean.chatmsg;
import com.callatro.ilife.logic.persistent.APPDataPersistent;
import com.callatro.ilife.netty.business.OnServerConnectListener;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import sample.demo.ProtoDemo;
import sample.demo.ProtoDemoheader;

/**
 * The TCP connection to the robot server. Frames are MineMessage (MineDecoder/MineEncoder);
 * listener callbacks are delivered on the main thread.
 */
public class NettyClient {
    /**
     * Created lazily by getInstance under the class lock and never cleared.
     */
    private static NettyClient mInstance;
    // 当前通话的对端和会话，由响铃消息填写
    public static CallBean callBean = new CallBean();

    /**
     * Used by every wrapped callback and by the reconnect delay, so listener code and serverLogin
     * run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One group for the client's lifetime: each connect reuses it, and logoutenetty closes only
     * the channel, not the group.
     */
    private final EventLoopGroup group = new NioEventLoopGroup();
    /**
     * volatile because connect sets it on the caller's thread while send and logoutenetty may run
     * on others; those two copy it to a local first, so a concurrent logout cannot null it between
     * the check and the use.
     */
    private volatile Channel mChannel;
    /**
     * Set by logoutenetty and cleared by connect; the delayed check in channelInactive reads it to
     * tell a logout from a dropped link.
     */
    private volatile boolean loggedOut;

    /**
     * synchronized so two first callers cannot create two clients, each with its own event loop
     * group.
     */
    public static synchronized NettyClient getInstance() {
        if (mInstance == null) {
            mInstance = new NettyClient();
        }
        return mInstance;
    }

    public Channel getmChannel() {
        return mChannel;
    }

    /**
     * Blocks until connected or failed. An open connection is kept and reported as connected.
     */
    public void connect(InetSocketAddress address, OnServerConnectListener connectListener, NettyRecevieListener listener) {
        // Cleared first so a later drop of this connection triggers the automatic re-login again.
        loggedOut = false;
        // Reuses a live channel and returns early, so the new listener is not installed; callbacks
        // keep going to the listener given when that channel was built.
        if (mChannel != null && mChannel.isActive()) {
            connectListener.onConnectSuccess();
            return;
        }
        // Wrapped once and shared by the three handlers of this channel.
        NettyRecevieListener mainListener = onMainThread(listener);
        // TCP_NODELAY sends small frames at once; a connect that takes longer than 10 * 1000 =
        // 10000 ms fails and ends in onConnectFailed.
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10 * 1000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Inbound bytes pass MineDecoder first, so the handlers after it receive
                        // decoded MineMessage objects, as SyncHandler's cast requires.
                        ch.pipeline().addLast(new MineDecoder(), new MineEncoder(), new RinguUpHandler(mainListener),
                                new CmdReadheadler(mainListener), new SyncHandler(mainListener));
                    }
                });
        // Blocks the calling thread for up to the 10 s timeout, so calling connect on the main
        // thread would freeze the UI for that long.
        ChannelFuture future = bootstrap.connect(address).awaitUninterruptibly();
        if (future.isSuccess()) {
            // Stored only on success; on failure mChannel keeps its old value, which the check
            // above found null or inactive.
            mChannel = future.channel();
            connectListener.onConnectSuccess();
        } else {
            Log.d("lgq", "netty connect failed " + future.cause());
            connectListener.onConnectFailed();
        }
    }

    /**
     * Never throws on a missing link; the listener hears error instead. These callbacks are not
     * moved to the main thread: the early error runs on the caller's thread, and the later outcome
     * on a Netty thread.
     */
    public void send(MineMessage message, FutureListener listener) {
        Channel channel = mChannel;
        if (channel == null || !channel.isActive()) {
            listener.error();
            return;
        }
        // The cast makes the lambda Netty's ChannelFutureListener; success means the frame was
        // written and flushed, not that the server answered.
        channel.writeAndFlush(message).addListener((ChannelFutureListener) future -> {
            if (future.isSuccess()) {
                listener.success();
            } else {
                listener.error();
            }
        });
    }

    /**
     * Closes the connection after the frames already sent; no reconnect follows.
     */
    public void logoutenetty() {
        // Set before closing, so the delayed check in channelInactive, which runs for this close
        // too, skips the re-login.
        loggedOut = true;
        Channel channel = mChannel;
        // Cleared before close so send fails at once instead of writing to a closing channel.
        mChannel = null;
        if (channel != null) {
            channel.close();
        }
    }

    /**
     * Each callback captures its arguments and is posted in the order the Netty thread produced
     * it, but the handler returns before the UI sees it.
     */
    private NettyRecevieListener onMainThread(NettyRecevieListener l) {
        return new NettyRecevieListener() {
            @Override public void toLogout() { mainHandler.post(l::toLogout); }
            @Override public void serverLogin() { mainHandler.post(l::serverLogin); }
            @Override public void FreshPlaystatus(int a, int b, int c, int d, String e, int f) { mainHandler.post(() -> l.FreshPlaystatus(a, b, c, d, e, f)); }
            @Override public void BINDCMD(int cmd, String ext, int errorCode) { mainHandler.post(() -> l.BINDCMD(cmd, ext, errorCode)); }
            @Override public void CMDCtrl(int cmd, String ext, int errorCode) { mainHandler.post(() -> l.CMDCtrl(cmd, ext, errorCode)); }
            @Override public void VideoCMD(int cmd, String ext, int errorCode) { mainHandler.post(() -> l.VideoCMD(cmd, ext, errorCode)); }
            @Override public void IsdeviceOnline() { mainHandler.post(l::IsdeviceOnline); }
            @Override public void nettydisconnected() { mainHandler.post(l::nettydisconnected); }
            @Override public void PullMsgcallback(List<chatmsg> list, int type, long time) { mainHandler.post(() -> l.PullMsgcallback(list, type, time)); }
            @Override public void SycLocalMsgcallback(int status) { mainHandler.post(() -> l.SycLocalMsgcallback(status)); }
            @Override public void DevicePhonecallback(int status) { mainHandler.post(() -> l.DevicePhonecallback(status)); }
            @Override public void ClientPhonecallback(int status) { mainHandler.post(() -> l.ClientPhonecallback(status)); }
        };
    }

    /**
     * Last inbound handler: message sync replies (110015, 110014) and the end of the connection.
     */
    private class SyncHandler extends ChannelInboundHandlerAdapter {
        private final NettyRecevieListener listener;

        SyncHandler(NettyRecevieListener listener) {
            this.listener = listener;
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            MineMessage message = (MineMessage) msg;
            byte[] payload = (byte[]) message.getPayload();
            // Other commands stop here: this is the last handler and nothing is passed on.
            if (message.getFixHeader().getCmd() == 110015) {
                // 服务端最新消息版本
                ProtoDemo.EduMessageVersion version = ProtoDemo.EduMessageVersion.parseFrom(payload);
                // Three separate writes, so a reader between them can see a new type with an old
                // version. pulled reads lastestVersion back with a Long cast, so the stored value
                // must be a long.
                SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "syncType", version.getTypeValue());
                SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "lastestVersion", version.getSyncVersion());
                SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "lastestMessageId", version.getSyncMessageId());
                // The sync type value is what the listener receives as its status argument.
                listener.SycLocalMsgcallback(version.getTypeValue());
            } else if (message.getFixHeader().getCmd() == 110014) {
                pulled(ProtoDemo.EduMessageList.parseFrom(payload));
            }
        }

        // 拉取到的宝宝心情消息，按服务端顺序
        private void pulled(ProtoDemo.EduMessageList list) throws Exception {
            // With no stored login the bean is empty and the id may be null; equals(null) is then
            // false, so every message is marked received.
            String userId = APPDataPersistent.getInstance().getLoginInfoBean().getUserId();
            List<chatmsg> msgs = new ArrayList<>();
            // Starting bounds for max and min: with no mood message, newest stays 0 and oldest
            // stays Long.MAX_VALUE, but oldest is then not stored because msgs is empty.
            long newest = 0;
            long oldest = Long.MAX_VALUE;
            for (ProtoDemo.EduMessage m : list.getMessagesList()) {
                // Messages of any other type are skipped and move neither bound.
                if (m.getType() != ProtoDemoheader.eMessage.MSG_BABY_MOOD) continue;
                ProtoDemo.EduGroupChat chat = ProtoDemo.EduGroupChat.parseFrom(m.getMsg());
                int type = chat.getFromClient().getId().equals(userId) ? chatmsg.TYPE_SENT : chatmsg.TYPE_RECEIVED;
                msgs.add(new chatmsg(chat.getFromClient().getIdentity().name(), chat.getContent(), type, m.getVersion(), true));
                newest = Math.max(newest, m.getVersion());
                oldest = Math.min(oldest, m.getVersion());
            }
            // "lastpage" is the oldest version shown, where the next history pull ends; the single newest message does not move it
            long latest = (Long) SharedPreferencesUtils.getParam(PluginAPP.getInstance(), "lastestVersion", 0L);
            // With latest at 50, a single message of version 50 leaves lastpage alone; a single
            // message of version 40 sets it to 40, and versions 41 to 50 set it to 41.
            if (!msgs.isEmpty() && (newest < latest || msgs.size() > 1)) {
                SharedPreferencesUtils.setParam(PluginAPP.getInstance(), "lastpage", oldest);
            }
            // newest is 0 when no mood message came; the list's error code reaches the listener as
            // its type argument.
            listener.PullMsgcallback(msgs, list.getErrorCode(), newest);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            // Fires both for a dropped link and for the close done by logoutenetty.
            listener.nettydisconnected();
            // 非退出登录的断线，3秒后重新登录
            mainHandler.postDelayed(() -> {
                // Checked when the delay ends, not when the link drops, so a logout within those 3
                // s still cancels the re-login, while a connect in between clears the flag and
                // lets it run.
                if (!loggedOut) listener.serverLogin();
            }, 3000);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            // Only logged; the channel is not closed here.
            Log.d("lgq", "netty exceptionCaught " + cause);
        }
    }
}
