package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.p2p.utils.P2PLogUtils;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sends the audio handed to addAudioFrame on the AV channel, in order. Audio that arrives while
 * the channel is not up is dropped.
 */
class AudioSendThread extends AvChannelThread {

    private static final int MAX_QUEUED_FRAMES = 100;

    private final LinkedBlockingQueue<VideoSendThread.Frame> mFrames = new LinkedBlockingQueue<VideoSendThread.Frame>(MAX_QUEUED_FRAMES);

    AudioSendThread(DeviceManager.ClientSession session) {
        super(session, null);
    }

    AudioSendThread(ClientConnection.ClientChannel channel) {
        super(null, channel);
    }

    /** The first len bytes of data, captured at timestamp. */
    void addAudioFrame(byte[] data, int len, long timestamp) {
        if (!mFrames.offer(new VideoSendThread.Frame(Arrays.copyOf(data, len), false, timestamp))) {
            P2PLogUtils.e("P2P", " audio send queue full, frame dropped");
        }
    }

    @Override
    public void run() {
        while (mRunning) {
            VideoSendThread.Frame frame;
            try {
                frame = mFrames.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                break;
            }
            int avIndex = avIndex();
            if (frame == null || avIndex < 0) continue;
            AVAPIs.avSendAudioData(avIndex, frame.data, frame.data.length,
                    VideoSendThread.frameInfo(false, frame.timestamp), VideoSendThread.FRAME_INFO_SIZE);
        }
    }
}
