/*
 * Stand-in for the robot server (the Netty server that logs the app in and relays between it and
 * its robots), which is not available. It listens on Const.NETTYHOST at a given port, speaks the
 * app's frames (seq, cmd, len header + a sample.demo protobuf payload, see netty/MineEncoder),
 * keeps logins, calls and baby-mood messages in memory and plays one simulated robot that answers
 * pipeline commands. Every frame it receives is kept in `received`.
 */
package com.callatro.ilife.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callatro.ilife.common.Const;
import com.callatro.ilife.netty.MineDecoder;
import com.callatro.ilife.netty.MineEncoder;
import com.callatro.ilife.netty.MineFixHeader;
import com.callatro.ilife.netty.MineMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import sample.demo.ProtoDemo.EduBriefClient;
import sample.demo.ProtoDemo.EduClientStatus;
import sample.demo.ProtoDemo.EduClientStatusList;
import sample.demo.ProtoDemo.EduConnect;
import sample.demo.ProtoDemo.EduDevicePlayStatus;
import sample.demo.ProtoDemo.EduGroupChat;
import sample.demo.ProtoDemo.EduMessage;
import sample.demo.ProtoDemo.EduMessageList;
import sample.demo.ProtoDemo.EduMessageVersion;
import sample.demo.ProtoDemo.EduPipelineMessage;
import sample.demo.ProtoDemo.EduPtopClient;
import sample.demo.ProtoDemo.EduPtopUid;
import sample.demo.ProtoDemo.EduPullMessage;
import sample.demo.ProtoDemo.EduPushSonglist;
import sample.demo.ProtoDemo.EduRingUp;
import sample.demo.ProtoDemoheader.IotContext;
import sample.demo.ProtoDemoheader.eClient;
import sample.demo.ProtoDemoheader.eIdentity;
import sample.demo.ProtoDemoheader.eMessage;
import sample.demo.ProtoDemoheader.eOnline;
import sample.demo.ProtoDemoheader.ePlayState;
import sample.demo.ProtoDemoheader.eTelephone;

public class RobotServer {
    /** A frame from the app: cmd and decoded payload (protobuf message; null for 102; raw bytes for other cmds). */
    public record Frame(int cmd, Object msg) {}

    // app: the connection of the app in the call (null for a call rung by push); a call ends when it leaves
    private record Call(String mid, long until, Channel app) {}

    private record Kept(String group, EduMessage msg) {}

    // a call not extended (110012, every 2 min) within this time is over
    private static final long CALL_TTL = 5 * 60 * 1000;

    public final List<Frame> received = new CopyOnWriteArrayList<>();
    /** token → userId of the accounts that may log in (110009). */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Error code of the next 110011 answers (14, 129, 131, 136); 0 answers by the robot's state. */
    public volatile int ringError;
    public volatile int battery = 80;
    private volatile boolean robotOnline = true;

    // one thread: every handler and robot timer runs on it
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private final Map<Channel, String> apps = new ConcurrentHashMap<>();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final Map<String, Robot> robots = new ConcurrentHashMap<>();
    private final List<Kept> messages = new ArrayList<>();
    private final MineDecoder decoder = new MineDecoder();
    private long lastVersion;
    private Channel server;

    public static RobotServer start(int port) {
        RobotServer s = new RobotServer();
        s.server = new ServerBootstrap().group(s.group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // frames are split by their len field here; MineDecoder.decode(header, payload) makes the message
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 8, 4), new MineEncoder(), s.new Handler());
                    }
                }).bind(Const.NETTYHOST, port).syncUninterruptibly().channel();
        return s;
    }

    public void stop() {
        server.close().syncUninterruptibly();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
    }

    /** 150002: a server command (150003 dup login, 150005, 150006 JSON{package,time,mid}, ...). */
    public void pushCtrl(int cmd, String msg) {
        pushAll(150002, EduPipelineMessage.newBuilder().setCmd(cmd).setMsg(ByteString.copyFromUtf8(msg)).build());
    }

    /** 150003: logged in elsewhere. */
    public void pushLogout() {
        pushAll(150003, null);
    }

    /** Sets the robot on- or offline and tells the apps (150004). */
    public void setRobotOnline(String mid, boolean online) {
        robotOnline = online;
        pushAll(150004, status(EduClientStatusList.newBuilder()
                .addClients(EduClientStatus.newBuilder().setClient(eClient.CLIENT_DEVICE).setId(mid)).build()));
    }

    /** 110015 of type MSG_EVENT: an event about the device mid (bound or unbound elsewhere) for the apps to sync. */
    public void pushEvent(String mid) {
        pushAll(110015, EduMessageVersion.newBuilder().setType(eMessage.MSG_EVENT).setId(mid).build());
    }

    /** 110010: the robot rings every logged-in app. */
    public void ring(String mid) {
        apps.forEach((ch, user) -> send(ch, (int) System.currentTimeMillis(), 110010, ringUp(mid, user, ch)));
    }

    /**
     * The push (FCM data "messageBody") that rings an app of user which is not connected:
     * {cmd "110010", version (ms), msg: Base64 EduRingUp}.
     */
    public String ringPush(String mid, String user) {
        return new JSONObject().fluentPut("cmd", "110010").fluentPut("version", System.currentTimeMillis())
                .fluentPut("msg", Base64.getEncoder().encodeToString(ringUp(mid, user, null).toByteArray())).toJSONString();
    }

    // a new call of the robot to user: the robot's peerUid (fromClient), the app's peerUid and the session (toClient)
    private EduRingUp ringUp(String mid, String user, Channel app) {
        String session = UUID.randomUUID().toString();
        calls.put(session, new Call(mid, System.currentTimeMillis() + CALL_TTL, app));
        return EduRingUp.newBuilder().setTelephone(eTelephone.TEL_VIDEO)
                .setFromClient(EduPtopClient.newBuilder().setClient(eClient.CLIENT_DEVICE).setId(mid).setPeerUid(uid()))
                .setToClient(EduPtopClient.newBuilder().setClient(eClient.CLIENT_MOBILE_ANDROID).setId(user)
                        .setPeerUid(uid()).setPtopSession(session))
                .setTimestamp(System.currentTimeMillis()).setErrorCode(1).build();
    }

    /** 110019: the robot sends a pipeline message (120005-120008, 121000, 121001, 130013, 140003 ...) with UTF-8 text. */
    public void robotSends(String mid, int cmd, String text) {
        apps.forEach((ch, user) -> send(ch, (int) System.currentTimeMillis(), 110019, pipe(mid, user, cmd, ByteString.copyFromUtf8(text))));
    }

    /** The robot says each text in its family chat (kept as baby-mood messages); the apps hear the new version (110015). */
    public void robotSays(String mid, String... texts) {
        group.submit(() -> {
            for (String text : texts) {
                keep(EduMessage.newBuilder().setType(eMessage.MSG_BABY_MOOD).setId(UUID.randomUUID().toString().replace("-", ""))
                        .setCmd(110017).setMsg(EduGroupChat.newBuilder().setGroupId(mid).setListeningType("chat")
                                .setFromClient(EduBriefClient.newBuilder().setClient(eClient.CLIENT_DEVICE).setIdentity(eIdentity.IDEN_ROBOT).setId(mid))
                                .setContent(text).build().toByteString()).build());
            }
            pushAll(110015, version(EduMessageVersion.newBuilder().setType(eMessage.MSG_BABY_MOOD).setId(mid).build()));
            return null;
        }).syncUninterruptibly();
    }

    private void pushAll(int cmd, MessageLite msg) {
        apps.keySet().forEach(ch -> send(ch, (int) System.currentTimeMillis(), cmd, msg));
    }

    private static void send(Channel ch, int seq, int cmd, MessageLite msg) {
        byte[] body = msg == null ? null : msg.toByteArray();
        ch.writeAndFlush(new MineMessage(new MineFixHeader(seq, cmd, body == null ? 0 : body.length), body));
    }

    private static EduPipelineMessage pipe(String mid, String user, int cmd, ByteString msg) {
        return EduPipelineMessage.newBuilder().setCmd(cmd).setMsg(msg)
                .setFromContext(IotContext.newBuilder().setClient(eClient.CLIENT_DEVICE).setId(mid))
                .setToContext(IotContext.newBuilder().setClient(eClient.CLIENT_MOBILE_ANDROID).setId(user)).build();
    }

    private static String uid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase();
    }

    private static Object parse(int cmd, byte[] p) throws InvalidProtocolBufferException {
        return switch (cmd) {
            case 102 -> null;
            case 110009 -> EduConnect.parseFrom(p);
            case 110010, 110011 -> EduRingUp.parseFrom(p);
            case 110012, 110013 -> EduPtopUid.parseFrom(p);
            case 110014 -> EduPullMessage.parseFrom(p);
            case 110015, 110016 -> EduMessageVersion.parseFrom(p);
            case 110017 -> EduMessage.parseFrom(p);
            case 110019 -> EduPipelineMessage.parseFrom(p);
            case 110022 -> EduClientStatusList.parseFrom(p);
            default -> p;
        };
    }

    private class Handler extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
            int seq = in.readInt();
            int cmd = in.readInt();
            byte[] payload = new byte[in.readInt()];
            in.readBytes(payload);
            MineMessage m = decoder.decode(new MineFixHeader(seq, cmd, payload.length), payload);
            Object msg = parse(cmd, (byte[]) m.getPayload());
            received.add(new Frame(cmd, msg));
            Channel ch = ctx.channel();
            if (cmd == 110009) {
                login(ch, (EduConnect) msg);
                return;
            }
            String user = apps.get(ch);
            if (user == null) return;
            switch (cmd) {
                case 102 -> {
                    apps.remove(ch);
                    ch.close();
                }
                case 110010 -> send(ch, seq, 110011, answerRing(ch, (EduRingUp) msg));
                case 110011 -> {
                    // the app's answer to a ring from the robot: any code but 1 ends that call
                    if (((EduRingUp) msg).getErrorCode() != 1) calls.remove(((EduRingUp) msg).getToClient().getPtopSession());
                }
                case 110012 -> calls.computeIfPresent(((EduPtopUid) msg).getPtopSession(),
                        (k, c) -> new Call(c.mid(), System.currentTimeMillis() + CALL_TTL, c.app()));
                case 110013 -> calls.remove(((EduPtopUid) msg).getPtopSession());
                case 110014 -> send(ch, seq, 110014, pull((EduPullMessage) msg));
                case 110015 -> send(ch, seq, 110015, version((EduMessageVersion) msg));
                case 110017 -> send(ch, seq, 110017, keep((EduMessage) msg));
                case 110019 -> {
                    EduPipelineMessage p = (EduPipelineMessage) msg;
                    if (robotOnline) robots.computeIfAbsent(p.getToContext().getId(), Robot::new).command(ch, user, p);
                }
                case 110022 -> send(ch, seq, 150004, status((EduClientStatusList) msg));
                default -> { }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            apps.remove(ctx.channel());
            calls.values().removeIf(c -> c.app() == ctx.channel());
        }
    }

    // sign = Base64(SHA1("userId&NETTYKEY&token&1")) + ".version-01"; a bad login is closed
    private void login(Channel ch, EduConnect c) throws Exception {
        String user = tokens.get(c.getToken());
        if (user != null) {
            byte[] sha1 = MessageDigest.getInstance("SHA-1")
                    .digest((user + "&" + Const.NETTYKEY + "&" + c.getToken() + "&1").getBytes(StandardCharsets.UTF_8));
            if (c.getSign().equals(Base64.getEncoder().encodeToString(sha1) + ".version-01")) {
                apps.put(ch, user);
                return;
            }
        }
        ch.close();
    }

    // 110011: errorCode 1 with the caller's peerUid and session (fromClient) and the robot's peerUid (toClient)
    private EduRingUp answerRing(Channel ch, EduRingUp r) {
        String mid = r.getToClient().getId();
        long now = System.currentTimeMillis();
        boolean busy = calls.values().stream().anyMatch(c -> c.mid().equals(mid) && c.until() > now);
        int code = ringError != 0 ? ringError : !robotOnline ? 129 : busy ? 136 : 1;
        String session = UUID.randomUUID().toString();
        if (code == 1) calls.put(session, new Call(mid, now + CALL_TTL, ch));
        return r.toBuilder().setFromClient(r.getFromClient().toBuilder().setPeerUid(uid()).setPtopSession(session))
                .setToClient(r.getToClient().toBuilder().setPeerUid(uid()))
                .setTimestamp(now).setErrorCode(code).build();
    }

    private List<EduMessage> kept(eMessage type, String group) {
        List<EduMessage> out = new ArrayList<>();
        for (Kept k : messages) {
            if (k.group().equals(group) && k.msg().getType() == type) out.add(k.msg());
        }
        return out;
    }

    // the newest maxCount messages in [minVersion, maxVersion]; maxVersion 0 is the latest page,
    // oldest first; a history page (maxVersion > 0) comes newest first
    private EduMessageList pull(EduPullMessage q) {
        List<EduMessage> hits = new ArrayList<>();
        for (EduMessage m : kept(q.getType(), q.getId())) {
            if (m.getVersion() >= q.getMinVersion() && (q.getMaxVersion() == 0 || m.getVersion() <= q.getMaxVersion())) hits.add(m);
        }
        hits = new ArrayList<>(hits.subList(Math.max(0, hits.size() - q.getMaxCount()), hits.size()));
        if (q.getMaxVersion() != 0) Collections.reverse(hits);
        return EduMessageList.newBuilder().addAllMessages(hits).setErrorCode(1).build();
    }

    private EduMessageVersion version(EduMessageVersion q) {
        EduMessageVersion.Builder v = q.toBuilder();
        List<EduMessage> all = kept(q.getType(), q.getId());
        if (!all.isEmpty()) {
            EduMessage newest = all.get(all.size() - 1);
            v.setSyncMessageId(newest.getId()).setSyncVersion(newest.getVersion());
        }
        return v.build();
    }

    // stored with the server's version (its time in ms, rising); the answer is the stored message
    private EduMessage keep(EduMessage m) throws InvalidProtocolBufferException {
        lastVersion = Math.max(System.currentTimeMillis(), lastVersion + 1);
        EduMessage stored = m.toBuilder().setVersion(lastVersion).build();
        messages.add(new Kept(EduGroupChat.parseFrom(m.getMsg()).getGroupId(), stored));
        return stored;
    }

    private EduClientStatusList status(EduClientStatusList q) {
        EduClientStatusList.Builder b = EduClientStatusList.newBuilder();
        for (EduClientStatus c : q.getClientsList()) {
            b.addClients(c.toBuilder().setOnline(robotOnline ? eOnline.OLE_ONLINE : eOnline.OLE_OFFLINE));
        }
        return b.build();
    }

    /** The simulated robot of one mid: answers its app and plays the pushed song list (positions in s, reported in ms). */
    private class Robot {
        final String mid;
        Channel app;
        String user;
        JSONArray songs = new JSONArray();
        int pos, volume = 8, mode = 1, offset;
        boolean playing;
        long since;
        ScheduledFuture<?> ticker;

        Robot(String mid) {
            this.mid = mid;
        }

        void command(Channel ch, String user, EduPipelineMessage p) throws InvalidProtocolBufferException {
            app = ch;
            this.user = user;
            String text = p.getMsg().toStringUtf8();
            switch (p.getCmd()) {
                case 121001 -> answer(121001, ByteString.copyFromUtf8(new JSONObject().fluentPut("battery", "" + battery).fluentPut("mid", mid).toJSONString()));
                case 121002 -> answer(121002, ByteString.copyFromUtf8("Dancing"));
                case 140003 -> answer(140003, ByteString.copyFromUtf8("true"));
                case 140000 -> pushCtrl(150005, "");
                case 130000 -> {
                    EduPushSonglist list = EduPushSonglist.parseFrom(p.getMsg());
                    songs = JSON.parseArray(list.getSonglist());
                    mode = list.getPlayMode();
                    go(list.getListposition());
                    if (ticker == null) ticker = group.scheduleAtFixedRate(this::tick, 3, 3, TimeUnit.SECONDS);
                }
                case 130001 -> {
                    if (!playing) since = System.currentTimeMillis();
                    playing = true;
                }
                case 130002 -> {
                    offset = played();
                    playing = false;
                }
                case 130003 -> go(pos + 1);
                case 130004 -> go(pos - 1);
                case 130005, 130006, 130007 -> mode = p.getCmd() - 130004;
                case 130009 -> {
                    offset = duration() * Integer.parseInt(text.trim()) / 100;
                    since = System.currentTimeMillis();
                }
                case 130011 -> volume = Integer.parseInt(text.trim());
                default -> {
                    return; // 121003, head/feet 2310-2327, 130010, 130014, 130015: recorded only
                }
            }
            if (p.getCmd() / 100 == 1300) status();
        }

        void go(int i) {
            pos = Math.floorMod(i, Math.max(1, songs.size()));
            offset = 0;
            since = System.currentTimeMillis();
            playing = true;
        }

        int played() {
            return offset + (playing ? (int) ((System.currentTimeMillis() - since) / 1000) : 0);
        }

        int duration() {
            return songs.isEmpty() ? 0 : songs.getJSONObject(pos).getIntValue("duration");
        }

        // at the end of a song: mode 2 repeats it, 3 picks one at random, else the next
        void tick() {
            if (playing && duration() > 0 && played() >= duration()) {
                go(mode == 2 ? pos : mode == 3 ? new Random().nextInt(songs.size()) : pos + 1);
            }
            status();
        }

        void status() {
            if (songs.isEmpty()) return;
            answer(130012, EduDevicePlayStatus.newBuilder().setIsPlaying(playing ? ePlayState.PLAY_PLAYING : ePlayState.PLAY_STOPPED)
                    .setListposition(pos).setPlayposition(Math.min(played(), duration()) * 1000).setPlayduration(duration() * 1000)
                    .setSongName(songs.getJSONObject(pos).getString("programName")).setVolume(volume).build().toByteString());
        }

        void answer(int cmd, ByteString msg) {
            if (app.isActive() && robotOnline) send(app, (int) System.currentTimeMillis(), 110019, pipe(mid, user, cmd, msg));
        }
    }

    /**
     * java RobotServer [port] [token=userId ...]; then commands on stdin: ring MID | robot MID CMD TEXT |
     * ctrl CMD TEXT | logout | status MID on|off
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Const.NETTYPORT;
        RobotServer s = start(port);
        for (int i = 1; i < args.length; i++) {
            String[] t = args[i].split("=", 2);
            s.tokens.put(t[0], t[1]);
        }
        System.out.println("robot server on " + Const.NETTYHOST + ":" + port);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] a = (line.trim() + " ").split(" ", 2);
            String[] r = a[1].trim().split(" ", 3);
            try {
                switch (a[0]) {
                    case "ring" -> s.ring(r[0]);
                    case "robot" -> s.robotSends(r[0], Integer.parseInt(r[1]), r.length > 2 ? r[2] : "");
                    case "ctrl" -> s.pushCtrl(Integer.parseInt(r[0]), a[1].trim().substring(r[0].length()).trim());
                    case "logout" -> s.pushLogout();
                    case "status" -> s.setRobotOnline(r[0], "on".equals(r[1]));
                    default -> System.out.println("? " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("? " + line + ": " + e);
            }
        }
    }
}
