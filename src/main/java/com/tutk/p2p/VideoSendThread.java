package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.p2p.utils.P2PLogUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sends the video frames handed to addFrame on the AV channel, in order. Frames that arrive while
 * the channel is not up are dropped.
 */
class VideoSendThread extends AvChannelThread {

    /** Frame info sent with each frame: int flags (1 = key frame), long timestamp. */
    static final int FRAME_INFO_SIZE = 12;
    private static final int MAX_QUEUED_FRAMES = 60;

    private final LinkedBlockingQueue<Frame> mFrames = new LinkedBlockingQueue<Frame>(MAX_QUEUED_FRAMES);

    /** A queued frame; AudioSendThread uses it too. */
    static final class Frame {
        final byte[] data;
        final boolean keyFrame;
        final long timestamp;

        Frame(byte[] data, boolean keyFrame, long timestamp) {
            this.data = data;
            this.keyFrame = keyFrame;
            this.timestamp = timestamp;
        }
    }

    VideoSendThread(DeviceManager.ClientSession session) {
        super(session, null);
    }

    VideoSendThread(ClientConnection.ClientChannel channel) {
        super(null, channel);
    }

    static byte[] frameInfo(boolean keyFrame, long timestamp) {
        return ByteBuffer.allocate(FRAME_INFO_SIZE).putInt(keyFrame ? 1 : 0).putLong(timestamp).array();
    }

    void addFrame(byte[] data, boolean keyFrame, long timestamp) {
        if (!mFrames.offer(new Frame(data.clone(), keyFrame, timestamp))) {
            P2PLogUtils.e("P2P", " video send queue full, frame dropped");
        }
    }

    @Override
    public void run() {
        boolean waitKeyFrame = false;
        while (mRunning) {
            Frame frame;
            try {
                frame = mFrames.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                break;
            }
            int avIndex = avIndex();
            if (frame == null || avIndex < 0 || (waitKeyFrame && !frame.keyFrame)) continue;
            int ret = AVAPIs.avSendFrameData(avIndex, frame.data, frame.data.length,
                    frameInfo(frame.keyFrame, frame.timestamp), FRAME_INFO_SIZE);
            // The frames after a lost one cannot be decoded, so sending resumes at the next key frame.
            waitKeyFrame = ret < 0;
        }
    }
}
