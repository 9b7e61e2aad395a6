/*
 * Polls the AV channel into one reused 1 MiB buffer, reads the frame info that
 * VideoSendThread.frameInfo writes, and scans each frame for an H.264 sequence parameter set to
 * update the reported width and height. The size carries over between frames and stays 0 by 0
 * until a parsable SPS arrives. Each frame is copied out to device listeners with the session id
 * or to client listeners with UID and channel.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Receives the other side's H.264 frames on the AV channel and passes each to the listeners of
 * this side, with the picture size read from the last sequence parameter set seen.
 */
class VideoReceiveThread extends AvChannelThread {

    private static final int MAX_FRAME_SIZE = 1024 * 1024;

    private volatile boolean mOnlyKeyFrame;

    VideoReceiveThread(DeviceManager.ClientSession session) {
        super(session, null);
    }

    VideoReceiveThread(ClientConnection.ClientChannel channel) {
        super(null, channel);
    }

    /** TUTKP2P passes its isOnlyKeyFrame here: when true only key frames are passed on. */
    void setShowAudio(boolean onlyKeyFrame) {
        mOnlyKeyFrame = onlyKeyFrame;
    }

    @Override
    public void run() {
        byte[] buf = new byte[MAX_FRAME_SIZE];
        byte[] info = new byte[VideoSendThread.FRAME_INFO_SIZE];
        int[] outBufSize = new int[1];
        int[] outFrameSize = new int[1];
        int[] outInfoSize = new int[1];
        int[] frameIndex = new int[1];
        int width = 0;
        int height = 0;
        while (mRunning) {
            int avIndex = avIndex();
            // With no AV channel, len takes an error code so the back-off below handles it.
            int len = avIndex < 0 ? AVAPIs.AV_ER_INVALID_ARG
                    : AVAPIs.avRecvFrameData2(avIndex, buf, buf.length, outBufSize, outFrameSize, info, info.length, outInfoSize, frameIndex);
            if (len < 0) {
                try {
                    // No data yet retries after 10 ms, any other error after 100 ms; an interrupt
                    // ends the thread.
                    Thread.sleep(len == AVAPIs.AV_ER_DATA_NOREADY ? 10 : 100);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            ByteBuffer frameInfo = ByteBuffer.wrap(info);
            // Same layout frameInfo writes: a big-endian int flag, 1 for a key frame, then a long
            // timestamp.
            boolean keyFrame = frameInfo.getInt() == 1;
            long timestamp = frameInfo.getLong();
            // Parsed before the key-frame filter, so skipped frames still update the size.
            int[] size = spsSize(buf, len);
            if (size != null) {
                width = size[0];
                height = size[1];
            }
            if ((mOnlyKeyFrame && !keyFrame) || !mRunning) continue;
            // Copied because the next receive overwrites buf.
            byte[] data = Arrays.copyOf(buf, len);
            if (mSession != null) {
                for (int n = 0; n < TUTKP2P.TK_getDeviceListeners().size(); ++n) {
                    TUTKP2P.TK_getDeviceListeners().get(n).receiveVideoInfo(mSession.sessionId, data, timestamp, width, height, keyFrame);
                }
            } else {
                for (int n = 0; n < TUTKP2P.TK_getClientListeners().size(); ++n) {
                    TUTKP2P.TK_getClientListeners().get(n).receiveVideoInfo(mChannel.uid(), mChannel.channel, data, timestamp, width, height, keyFrame);
                }
            }
        }
    }

    /** Width and height from the sequence parameter set of an Annex-B frame, or null when it has none. */
    private static int[] spsSize(byte[] frame, int len) {
        // Matches a 00 00 01 start code, which is also the tail of a four-byte one, then a NAL
        // header whose low five bits are 7; only the first match is parsed.
        for (int i = 0; i + 3 < len; i++) {
            if (frame[i] == 0 && frame[i + 1] == 0 && frame[i + 2] == 1 && (frame[i + 3] & 0x1F) == 7) {
                try {
                    return readSps(new Bits(frame, i + 4, len));
                } catch (IllegalStateException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Example, 1920x1080 progressive 4:2:0: width 119 + 1 macroblocks gives 1920; height 67 + 1
     * map units gives 1088; a bottom crop of 4 in units of 2 rows removes 8, leaving 1080.
     */
    private static int[] readSps(Bits r) {
        int profile = r.u(8);
        r.u(16);
        r.ue();
        int chroma = 1;
        // Only these profiles code chroma format, bit depths and scaling matrices; the others
        // imply 4:2:0, hence the default of 1.
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44 || profile == 83
                || profile == 86 || profile == 118 || profile == 128 || profile == 138 || profile == 139
                || profile == 134 || profile == 135) {
            chroma = r.ue();
            if (chroma == 3) r.u(1);
            r.ue();
            r.ue();
            r.u(1);
            if (r.u(1) == 1) {
                // 8 lists, or 12 for 4:4:4; the first six are 4x4 with 16 entries, the rest 8x8
                // with 64.
                for (int i = 0; i < (chroma != 3 ? 8 : 12); i++) {
                    if (r.u(1) == 1) skipScalingList(r, i < 6 ? 16 : 64);
                }
            }
        }
        r.ue();
        int pocType = r.ue();
        if (pocType == 0) {
            r.ue();
        } else if (pocType == 1) {
            r.u(1);
            r.se();
            r.se();
            for (int i = r.ue(); i > 0; i--) r.se();
        }
        r.ue();
        r.u(1);
        int widthMbs = r.ue() + 1;
        int heightMapUnits = r.ue() + 1;
        int frameMbsOnly = r.u(1);
        if (frameMbsOnly == 0) r.u(1);
        r.u(1);
        int left = 0, right = 0, top = 0, bottom = 0;
        if (r.u(1) == 1) {
            left = r.ue();
            right = r.ue();
            top = r.ue();
            bottom = r.ue();
        }
        int cropUnitX = chroma == 1 || chroma == 2 ? 2 : 1;
        // Crop offsets count chroma samples; the vertical unit doubles when frames may be coded as
        // fields.
        int cropUnitY = (chroma == 1 ? 2 : 1) * (2 - frameMbsOnly);
        return new int[]{widthMbs * 16 - (left + right) * cropUnitX,
                (2 - frameMbsOnly) * heightMapUnits * 16 - (top + bottom) * cropUnitY};
    }

    private static void skipScalingList(Bits r, int size) {
        int last = 8;
        int next = 8;
        for (int j = 0; j < size; j++) {
            // Deltas wrap modulo 256; once next reaches 0 the rest of the list is not coded, so
            // nothing more is read.
            if (next != 0) next = (last + r.se() + 256) % 256;
            if (next != 0) last = next;
        }
    }

    /** Bit reader over a NAL unit payload with the emulation-prevention bytes removed. */
    private static final class Bits {
        private final byte[] mData;
        private final int mEnd;
        private int mPos;

        Bits(byte[] src, int from, int to) {
            mData = new byte[to - from];
            int n = 0;
            int zeros = 0;
            for (int i = from; i < to; i++) {
                // Drops the emulation prevention byte 03 that follows two zero bytes and restarts
                // the count.
                if (zeros >= 2 && src[i] == 3) {
                    zeros = 0;
                    continue;
                }
                mData[n++] = src[i];
                zeros = src[i] == 0 ? zeros + 1 : 0;
            }
            mEnd = n * 8;
        }

        int u(int bits) {
            int v = 0;
            while (bits-- > 0) {
                if (mPos >= mEnd) throw new IllegalStateException("SPS truncated");
                v = (v << 1) | ((mData[mPos >> 3] >> (7 - (mPos & 7))) & 1);
                mPos++;
            }
            return v;
        }

        int ue() {
            int zeros = 0;
            while (u(1) == 0) {
                if (++zeros > 30) throw new IllegalStateException("SPS corrupt");
            }
            // Exp-Golomb: n zeros, a 1, then n bits; 00101 gives 2 zeros and then 01, so 3 + 1 =
            // 4. The 30-zero cap keeps 1 << zeros in int range.
            return (1 << zeros) - 1 + u(zeros);
        }

        int se() {
            int k = ue();
            // Maps 1, 2, 3, 4 to 1, -1, 2, -2.
            return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
        }
    }
}
