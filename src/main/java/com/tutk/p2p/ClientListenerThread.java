/*
 * Polls the channel's AV index for audio until stopThread clears mRunning or a sleep is
 * interrupted. When the index is negative or no frame is ready, it sleeps and retries. Each frame
 * is copied to its length and passed with the timestamp read from the frame info: to device
 * listeners by session id, or to client listeners by UID and channel.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Listening: receives the other side's audio on the AV channel and passes each frame to the
 * listeners of this side.
 */
class ClientListenerThread extends AvChannelThread {

    private static final int MAX_AUDIO_SIZE = 32 * 1024;

    ClientListenerThread(DeviceManager.ClientSession session) {
        super(session, null);
    }

    ClientListenerThread(ClientConnection.ClientChannel channel) {
        super(null, channel);
    }

    @Override
    public void run() {
        byte[] buf = new byte[MAX_AUDIO_SIZE];
        byte[] info = new byte[VideoSendThread.FRAME_INFO_SIZE];
        int[] frameIndex = new int[1];
        while (mRunning) {
            int avIndex = avIndex();
            // A channel that is not up is treated as an error result, so it falls into the 100 ms
            // back-off.
            int len = avIndex < 0 ? AVAPIs.AV_ER_INVALID_ARG : AVAPIs.avRecvAudioData(avIndex, buf, buf.length, info, info.length, frameIndex);
            if (len < 0) {
                try {
                    // 10 ms when only no data was ready, 100 ms after any other error.
                    Thread.sleep(len == AVAPIs.AV_ER_DATA_NOREADY ? 10 : 100);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            // Eight bytes read big-endian (ByteBuffer's default) from offset 4 of the frame info,
            // i.e. bytes 4 to 11.
            long timestamp = ByteBuffer.wrap(info).getLong(4);
            // buf is reused for the next frame, so listeners get their own copy.
            byte[] data = Arrays.copyOf(buf, len);
            // A frame received after stopThread is not reported.
            if (!mRunning) break;
            if (mSession != null) {
                for (int n = 0; n < TUTKP2P.TK_getDeviceListeners().size(); ++n) {
                    TUTKP2P.TK_getDeviceListeners().get(n).receiveAudioInfo(mSession.sessionId, data, timestamp, len);
                }
            } else {
                for (int n = 0; n < TUTKP2P.TK_getClientListeners().size(); ++n) {
                    TUTKP2P.TK_getClientListeners().get(n).receiveAudioInfo(mChannel.uid(), mChannel.channel, data, timestamp, len);
                }
            }
        }
    }
}
