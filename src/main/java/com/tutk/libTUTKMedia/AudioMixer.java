package com.tutk.libTUTKMedia;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.tutk.libTUTKMedia.obj.AudioDataInfo;
import com.tutk.libTUTKMedia.utils.MediaLogUtils;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Mixes the decoded PCM of every audio tag into one AudioTrack. A play thread takes 20 ms from each
 * tag's queue, sums the samples (clipped to 16 bits) and writes the sum; the blocking write paces
 * the loop. While audio recording is on, the mix also goes to the running video recording.
 */
class AudioMixer {

    private static final String TAG = "AudioMixer";

    /** Queued audio of one tag beyond this many ms is dropped from the front; 0 keeps everything. */
    private static volatile long sDropTime = 500;

    private static class Block {
        final short[] samples;
        final long timestamp;
        int pos;

        Block(short[] samples, long timestamp) {
            this.samples = samples;
            this.timestamp = timestamp;
        }
    }

    private static class Channel {
        final ArrayDeque<Block> blocks = new ArrayDeque<>();
        int queuedSamples;
        long playedTimestamp;
    }

    private final Map<Object, Channel> mChannels = new HashMap<>();
    private AudioTrack mAudioTrack;
    private Thread mPlayThread;
    private volatile boolean mRunning;
    private volatile boolean mRecordAudio;
    private int mSampleRate;
    private int mChannelCount;

    static void setDropTime(long ms) {
        sDropTime = ms;
    }

    void initialize(int sampleRate, int channelConfig) {
        mSampleRate = sampleRate;
        mChannelCount = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        int outMask = mChannelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int minSize = AudioTrack.getMinBufferSize(sampleRate, outMask, AudioFormat.ENCODING_PCM_16BIT);
        try {
            mAudioTrack = new AudioTrack(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build(),
                    new AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(outMask)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build(),
                    Math.max(minSize, sampleRate * mChannelCount * 2 / 5), AudioTrack.MODE_STREAM,
                    AudioManager.AUDIO_SESSION_ID_GENERATE);
            mAudioTrack.play();
        } catch (RuntimeException e) {
            MediaLogUtils.e(TAG, " initialize error ! " + e);
            mAudioTrack = null;
            return;
        }
        mRunning = true;
        mPlayThread = new Thread(this::playLoop, "AudioMixer");
        mPlayThread.start();
    }

    synchronized void addTag(Object tag) {
        if (!mChannels.containsKey(tag)) {
            mChannels.put(tag, new Channel());
        }
    }

    synchronized void removeTag(Object tag) {
        mChannels.remove(tag);
    }

    /** The timestamp of the sample of this tag that was played last, 0 if none yet. */
    synchronized long getTimestamp(Object tag) {
        Channel channel = mChannels.get(tag);
        return channel == null ? 0 : channel.playedTimestamp;
    }

    void setVolume(int volume) {
        if (mAudioTrack != null) {
            mAudioTrack.setVolume(volume / 10f);
        }
    }

    void startRecordAudio() {
        CameraDecodePreview.Recorder.prepareAudio(mSampleRate, mChannelCount);
        mRecordAudio = true;
    }

    void stopRecordAudio() {
        mRecordAudio = false;
        CameraDecodePreview.Recorder.clearAudio();
    }

    void mixAndPlay(Object tag, AudioDataInfo info) {
        short[] samples = new short[info.getSize() / 2];
        byte[] data = info.getData();
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] << 8));
        }
        synchronized (this) {
            // A tag renamed with TK_decode_setDecodeAudioTag arrives here under its new name.
            Channel channel = mChannels.get(tag);
            if (channel == null) {
                channel = new Channel();
                mChannels.put(tag, channel);
            }
            channel.blocks.addLast(new Block(samples, info.getTimestamp()));
            channel.queuedSamples += samples.length;
            long maxSamples = sDropTime * mSampleRate * mChannelCount / 1000;
            while (maxSamples > 0 && channel.queuedSamples > maxSamples && channel.blocks.size() > 1) {
                Block dropped = channel.blocks.removeFirst();
                channel.queuedSamples -= dropped.samples.length - dropped.pos;
            }
            notifyAll();
        }
    }

    void release() {
        mRunning = false;
        synchronized (this) {
            notifyAll();
        }
        if (mPlayThread != null) {
            mAudioTrack.pause();
            mAudioTrack.flush();
            try {
                mPlayThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mAudioTrack.release();
            mAudioTrack = null;
            mPlayThread = null;
        }
        synchronized (this) {
            mChannels.clear();
        }
    }

    private void playLoop() {
        AudioTrack track = mAudioTrack;
        int blockSamples = mSampleRate / 50 * mChannelCount;
        int[] sum = new int[blockSamples];
        short[] out = new short[blockSamples];
        while (mRunning) {
            synchronized (this) {
                boolean any = false;
                Arrays.fill(sum, 0);
                for (Channel channel : mChannels.values()) {
                    int filled = 0;
                    while (filled < blockSamples && !channel.blocks.isEmpty()) {
                        Block block = channel.blocks.peekFirst();
                        int n = Math.min(blockSamples - filled, block.samples.length - block.pos);
                        for (int i = 0; i < n; i++) {
                            sum[filled + i] += block.samples[block.pos + i];
                        }
                        channel.playedTimestamp = block.timestamp
                                + block.pos * 1000L / (mSampleRate * mChannelCount);
                        block.pos += n;
                        filled += n;
                        channel.queuedSamples -= n;
                        if (block.pos == block.samples.length) {
                            channel.blocks.removeFirst();
                        }
                    }
                    any |= filled > 0;
                }
                if (!any) {
                    try {
                        wait(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
            }
            for (int i = 0; i < blockSamples; i++) {
                out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum[i]));
            }
            if (mRecordAudio) {
                CameraDecodePreview.Recorder.writeAudio(out);
            }
            track.write(out, 0, blockSamples);
        }
    }
}
