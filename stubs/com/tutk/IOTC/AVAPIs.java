/*
 * Stand-in for the TUTK device SDK (a device and its native libraries): AV channels over the
 * in-JVM IOTC sessions of IOTCAPIs. A server started on one side of a session and a client
 * started on the other side with the same channel number are paired when the client's account
 * and password match the server's. What one side sends (IO controls, video and audio frames with
 * their frame info) is queued for the other side to receive.
 */
package com.tutk.IOTC;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AVAPIs {

    public static final int AV_ER_INVALID_ARG = -20000;
    public static final int AV_ER_BUFPARA_MAXSIZE_INSUFF = -20001;
    public static final int AV_ER_EXCEED_MAX_CHANNEL = -20002;
    public static final int AV_ER_EXCEED_MAX_SIZE = -20006;
    public static final int AV_ER_WRONG_VIEWACCorPWD = -20009;
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_TIMEOUT = -20011;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;
    public static final int AV_ER_REMOTE_TIMEOUT_DISCONNECT = -20016;
    public static final int AV_ER_SERVER_EXIT = -20017;
    public static final int AV_ER_CLIENT_EXIT = -20018;
    public static final int AV_ER_NOT_INITIALIZED = -20019;

    private static final int VERSION = 0x01000000;
    /** Unread bytes a sender may leave queued at the other side until avServSetResendSize changes it. */
    private static final int DEFAULT_RESEND_KB = 512;
    private static final int PENDING = Integer.MIN_VALUE;
    private static final int IOCTRL_MAX_SIZE = 1024;

    private static final class Packet {
        final int type;
        final byte[] data;
        final byte[] info;
        final int index;

        Packet(int type, byte[] data, byte[] info, int index) {
            this.type = type;
            this.data = data;
            this.info = info;
            this.index = index;
        }
    }

    private static final class Channel {
        final IOTCAPIs.End end;
        final int channel;
        final boolean server;
        final String account;
        final String password;
        final int servType;
        /** PENDING while starting, then the avIndex or an error code. */
        int result = PENDING;
        Channel peer;
        boolean stopped;
        /** Received from the peer and not read yet. */
        final ArrayDeque<Packet> ioCtrls = new ArrayDeque<>();
        final ArrayDeque<Packet> videos = new ArrayDeque<>();
        final ArrayDeque<Packet> audios = new ArrayDeque<>();
        int unread;
        int resendKb = DEFAULT_RESEND_KB;
        int nextFrameIndex;
        int sentFrames;
        int receivedFrames;

        Channel(IOTCAPIs.End end, int channel, boolean server, String account, String password, int servType) {
            this.end = end;
            this.channel = channel;
            this.server = server;
            this.account = account;
            this.password = password;
            this.servType = servType;
        }
    }

    /** Paired channels by avIndex; null until avInitialize. */
    private static Channel[] sChannels;
    private static final List<Channel> STARTING = new ArrayList<>();

    public static int avGetAVApiVer() {
        return VERSION;
    }

    public static int avInitialize(int maxChannelNum) {
        synchronized (IOTCAPIs.LOCK) {
            if (sChannels == null) sChannels = new Channel[maxChannelNum];
            return sChannels.length;
        }
    }

    public static int avDeInitialize() {
        synchronized (IOTCAPIs.LOCK) {
            if (sChannels == null) return AV_ER_NOT_INITIALIZED;
            for (Channel c : sChannels) {
                if (c != null) c.stopped = true;
            }
            for (Channel c : STARTING) {
                c.result = AV_ER_NOT_INITIALIZED;
            }
            sChannels = null;
            IOTCAPIs.LOCK.notifyAll();
            return 0;
        }
    }

    /**
     * Waits up to timeoutSec for a client on the other side of the session to start the same
     * channel. resend[0] gets 1 (this channel keeps a resend buffer, see avServSetResendSize),
     * clientServType[0] the service type the client gave.
     */
    public static int avNewServStart(int sid, String account, String password, int timeoutSec, int servType,
                                     int channel, int[] resend, int[] clientServType) {
        Channel c = start(sid, account, password, timeoutSec, servType, channel, true);
        if (c.result >= 0) {
            resend[0] = 1;
            clientServType[0] = c.peer.servType;
        }
        return c.result;
    }

    /** servType: in, the client's service type; out, the server's. */
    public static int avClientStart(int sid, String account, String password, int timeoutSec, int[] servType, int channel) {
        Channel c = start(sid, account, password, timeoutSec, servType[0], channel, false);
        if (c.result >= 0) servType[0] = c.peer.servType;
        return c.result;
    }

    /** Ends a avNewServStart that is still waiting on this session and channel. */
    public static void avServExit(int sid, int channel) {
        exit(sid, channel, true, AV_ER_SERVER_EXIT);
    }

    /** Ends a avClientStart that is still waiting on this session and channel. */
    public static void avClientExit(int sid, int channel) {
        exit(sid, channel, false, AV_ER_CLIENT_EXIT);
    }

    public static void avServStop(int avIndex) {
        stop(avIndex);
    }

    public static void avClientStop(int avIndex) {
        stop(avIndex);
    }

    public static void avServSetResendSize(int avIndex, int sizeKb) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = get(avIndex);
            if (c != null) c.resendKb = sizeKb;
        }
    }

    /** Share of the resend buffer taken by frames the other side has not read yet (1 = full). */
    public static float avResendBufUsageRate(int avIndex) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = get(avIndex);
            int state = state(c);
            if (state < 0) return state;
            return c.peer.unread / (c.resendKb * 1024f);
        }
    }

    /** Drops the video frames sent on this channel that the other side has not read yet. */
    public static int avServResetBuffer(int avIndex) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = get(avIndex);
            int state = state(c);
            if (state < 0) return state;
            for (Packet p : c.peer.videos) {
                c.peer.unread -= p.data.length;
            }
            c.peer.videos.clear();
            return 0;
        }
    }

    public static int avStatusCheck(int avIndex, St_AvStatus status) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = get(avIndex);
            int state = state(c);
            if (state < 0) return state;
            status.SentFrames = c.sentFrames;
            status.ReceivedFrames = c.receivedFrames;
            status.UnreadBytes = c.peer.unread;
            return 0;
        }
    }

    /** At most 1024 bytes of data. */
    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int len) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = get(avIndex);
            int state = state(c);
            if (state < 0) return state;
            if (len > IOCTRL_MAX_SIZE) return AV_ER_EXCEED_MAX_SIZE;
            c.peer.ioCtrls.add(new Packet(type, copy(data, len), null, 0));
            c.end.tx++;
            c.peer.end.rx++;
            IOTCAPIs.LOCK.notifyAll();
            return 0;
        }
    }

    /**
     * Waits up to timeoutMs for an IO control from the other side; returns its length, type[0] its
     * type. Messages already received are delivered even after the other side has gone.
     */
    public static int avRecvIOCtrl(int avIndex, int[] type, byte[] buf, int maxSize, int timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (IOTCAPIs.LOCK) {
            while (true) {
                Channel c = get(avIndex);
                Packet p = c != null && !c.end.closed ? c.ioCtrls.poll() : null;
                if (p != null) {
                    c.end.lastSeen = System.currentTimeMillis();
                    if (p.data.length > maxSize) return AV_ER_BUFPARA_MAXSIZE_INSUFF;
                    System.arraycopy(p.data, 0, buf, 0, p.data.length);
                    type[0] = p.type;
                    return p.data.length;
                }
                int state = state(c);
                if (state < 0) return state;
                if (!IOTCAPIs.await(deadline, false)) return AV_ER_TIMEOUT;
            }
        }
    }

    public static int avSendFrameData(int avIndex, byte[] data, int len, byte[] frameInfo, int infoLen) {
        return sendFrame(avIndex, data, len, frameInfo, infoLen, true);
    }

    public static int avSendAudioData(int avIndex, byte[] data, int len, byte[] frameInfo, int infoLen) {
        return sendFrame(avIndex, data, len, frameInfo, infoLen, false);
    }

    /**
     * Takes the next video frame without waiting (AV_ER_DATA_NOREADY when there is none). A frame
     * larger than bufMaxSize is dropped; outFrameSize[0] then tells its size.
     */
    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufMaxSize, int[] outBufSize, int[] outFrameSize,
                                       byte[] frameInfo, int frameInfoMaxSize, int[] outFrameInfoSize, int[] frameIndex) {
        synchronized (IOTCAPIs.LOCK) {
            Packet p = takeFrame(avIndex, true);
            if (p == null) return noFrame(avIndex);
            outFrameSize[0] = p.data.length;
            frameIndex[0] = p.index;
            if (p.data.length > bufMaxSize) {
                outBufSize[0] = 0;
                return AV_ER_BUFPARA_MAXSIZE_INSUFF;
            }
            System.arraycopy(p.data, 0, buf, 0, p.data.length);
            outBufSize[0] = p.data.length;
            outFrameInfoSize[0] = Math.min(p.info.length, frameInfoMaxSize);
            System.arraycopy(p.info, 0, frameInfo, 0, outFrameInfoSize[0]);
            return p.data.length;
        }
    }

    /** Takes the next audio frame without waiting (AV_ER_DATA_NOREADY when there is none). */
    public static int avRecvAudioData(int avIndex, byte[] buf, int bufMaxSize, byte[] frameInfo, int frameInfoMaxSize, int[] frameIndex) {
        synchronized (IOTCAPIs.LOCK) {
            Packet p = takeFrame(avIndex, false);
            if (p == null) return noFrame(avIndex);
            frameIndex[0] = p.index;
            if (p.data.length > bufMaxSize) return AV_ER_BUFPARA_MAXSIZE_INSUFF;
            System.arraycopy(p.data, 0, buf, 0, p.data.length);
            System.arraycopy(p.info, 0, frameInfo, 0, Math.min(p.info.length, frameInfoMaxSize));
            return p.data.length;
        }
    }

    private static Channel start(int sid, String account, String password, int timeoutSec, int servType, int channel, boolean server) {
        long deadline = System.currentTimeMillis() + timeoutSec * 1000L;
        synchronized (IOTCAPIs.LOCK) {
            IOTCAPIs.End end = IOTCAPIs.ENDS.get(sid);
            Channel c = new Channel(end, channel, server, account, password, servType);
            if (sChannels == null) {
                c.result = AV_ER_NOT_INITIALIZED;
                return c;
            }
            if (end == null) {
                c.result = AV_ER_INVALID_SID;
                return c;
            }
            STARTING.add(c);
            IOTCAPIs.LOCK.notifyAll();
            while (c.result == PENDING) {
                int peerState = IOTCAPIs.peerState(end);
                if (end.closed) {
                    c.result = AV_ER_INVALID_SID;
                } else if (peerState < 0) {
                    c.result = avCode(peerState);
                } else {
                    if (!server) pair(c);
                    if (c.result == PENDING && !IOTCAPIs.await(deadline, timeoutSec <= 0)) c.result = AV_ER_TIMEOUT;
                }
            }
            STARTING.remove(c);
            return c;
        }
    }

    /** Under LOCK: pairs the client with a waiting server of the same channel on the other side. */
    private static void pair(Channel client) {
        for (Channel server : STARTING) {
            if (!server.server || server.result != PENDING || server.end != client.end.peer || server.channel != client.channel) {
                continue;
            }
            if (!server.account.equals(client.account) || !server.password.equals(client.password)) {
                server.result = AV_ER_WRONG_VIEWACCorPWD;
                client.result = AV_ER_WRONG_VIEWACCorPWD;
            } else {
                int serverIndex = freeIndex();
                if (serverIndex >= 0) sChannels[serverIndex] = server;
                int clientIndex = serverIndex < 0 ? -1 : freeIndex();
                if (clientIndex < 0) {
                    if (serverIndex >= 0) sChannels[serverIndex] = null;
                    server.result = AV_ER_EXCEED_MAX_CHANNEL;
                    client.result = AV_ER_EXCEED_MAX_CHANNEL;
                } else {
                    sChannels[clientIndex] = client;
                    server.peer = client;
                    client.peer = server;
                    server.result = serverIndex;
                    client.result = clientIndex;
                }
            }
            IOTCAPIs.LOCK.notifyAll();
            return;
        }
    }

    private static void exit(int sid, int channel, boolean server, int code) {
        synchronized (IOTCAPIs.LOCK) {
            for (Channel c : STARTING) {
                if (c.server == server && c.channel == channel && c.result == PENDING && c.end == IOTCAPIs.ENDS.get(sid)) {
                    c.result = code;
                }
            }
            IOTCAPIs.LOCK.notifyAll();
        }
    }

    private static void stop(int avIndex) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = get(avIndex);
            if (c != null) {
                c.stopped = true;
                sChannels[avIndex] = null;
                IOTCAPIs.LOCK.notifyAll();
            }
        }
    }

    private static int sendFrame(int avIndex, byte[] data, int len, byte[] frameInfo, int infoLen, boolean video) {
        synchronized (IOTCAPIs.LOCK) {
            Channel c = get(avIndex);
            int state = state(c);
            if (state < 0) return state;
            if (c.peer.unread + len > c.resendKb * 1024) return AV_ER_EXCEED_MAX_SIZE;
            Packet p = new Packet(0, copy(data, len), copy(frameInfo, infoLen), c.nextFrameIndex++);
            (video ? c.peer.videos : c.peer.audios).add(p);
            c.peer.unread += len;
            c.sentFrames++;
            c.end.tx++;
            c.peer.end.rx++;
            return 0;
        }
    }

    /** Under LOCK. */
    private static Packet takeFrame(int avIndex, boolean video) {
        Channel c = get(avIndex);
        if (c == null || c.end.closed) return null;
        Packet p = (video ? c.videos : c.audios).poll();
        if (p != null) {
            c.end.lastSeen = System.currentTimeMillis();
            c.unread -= p.data.length;
            c.receivedFrames++;
        }
        return p;
    }

    /** Under LOCK. */
    private static int noFrame(int avIndex) {
        int state = state(get(avIndex));
        return state < 0 ? state : AV_ER_DATA_NOREADY;
    }

    /** Under LOCK: 0 when the channel and its other side are there (this side counts as alive), else the error. */
    private static int state(Channel c) {
        if (c == null) return AV_ER_INVALID_ARG;
        if (c.end.closed) return AV_ER_INVALID_SID;
        c.end.lastSeen = System.currentTimeMillis();
        if (c.peer.stopped) return AV_ER_SESSION_CLOSE_BY_REMOTE;
        return avCode(IOTCAPIs.peerState(c.end));
    }

    private static int avCode(int iotcState) {
        if (iotcState == IOTCAPIs.IOTC_ER_SESSION_CLOSE_BY_REMOTE) return AV_ER_SESSION_CLOSE_BY_REMOTE;
        if (iotcState == IOTCAPIs.IOTC_ER_REMOTE_TIMEOUT_DISCONNECT) return AV_ER_REMOTE_TIMEOUT_DISCONNECT;
        return iotcState;
    }

    /** Under LOCK. */
    private static Channel get(int avIndex) {
        return sChannels != null && avIndex >= 0 && avIndex < sChannels.length ? sChannels[avIndex] : null;
    }

    private static int freeIndex() {
        for (int i = 0; i < sChannels.length; i++) {
            if (sChannels[i] == null) return i;
        }
        return -1;
    }

    private static byte[] copy(byte[] data, int len) {
        return len <= 0 ? new byte[0] : Arrays.copyOf(data, len);
    }
}
