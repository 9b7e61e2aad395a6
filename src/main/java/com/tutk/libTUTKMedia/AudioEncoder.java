package com.tutk.libTUTKMedia;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tutk.libTUTKMedia.inner.OnMediaListener;
import com.tutk.libTUTKMedia.utils.MediaLogUtils;

/**
 * Captures the microphone in 20 ms blocks of 16-bit PCM, encodes each block for the wire and passes
 * it to OnMediaListener.onAudioEncodeCallback. While TUTKMedia.sIsRequestAEC is set (capture and
 * playback run together), the platform echo canceler is switched on for the capture session.
 */
class AudioEncoder {

    private static final String TAG = "AudioEncoder";

    private AudioRecord mAudioRecord;
    private android.media.audiofx.AcousticEchoCanceler mEchoCanceler;
    private boolean mEchoCancelerTried;
    private Thread mThread;
    private volatile boolean mRunning;

    /** bitrate is not used: G.711 and PCM have a fixed bit rate. */
    void start(int sampleRate, int channelConfig, int audioCodec, int bitrate) {
        int channels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        final int frameBytes = sampleRate / 50 * channels * 2;
        final boolean aLaw = audioCodec == AudioDecoder.CODEC_G711A;
        synchronized (TUTKMedia.M_AUDIO_RECORD) {
            try {
                int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate,
                        channelConfig, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, frameBytes * 4));
                if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IllegalStateException("AudioRecord not initialized");
                }
                mAudioRecord.startRecording();
            } catch (RuntimeException e) {
                MediaLogUtils.e(TAG, " start error ! " + e);
                if (mAudioRecord != null) {
                    mAudioRecord.release();
                    mAudioRecord = null;
                }
                return;
            }
        }
        mRunning = true;
        final AudioRecord record = mAudioRecord;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] pcm = new byte[frameBytes];
                while (mRunning) {
                    updateEchoCanceler(record);
                    int read = 0;
                    while (read < frameBytes && mRunning) {
                        int n = record.read(pcm, read, frameBytes - read);
                        if (n <= 0) {
                            break;
                        }
                        read += n;
                    }
                    if (read < frameBytes) {
                        continue;
                    }
                    byte[] out = aLaw ? encodeALaw(pcm) : pcm.clone();
                    long timestamp = System.currentTimeMillis();
                    for (OnMediaListener listener : TUTKMedia.TK_getListeners().toArray(new OnMediaListener[0])) {
                        listener.onAudioEncodeCallback(out, out.length, timestamp);
                    }
                }
            }
        }, TAG);
        mThread.start();
    }

    void stop() {
        mRunning = false;
        synchronized (TUTKMedia.M_AUDIO_RECORD) {
            if (mAudioRecord != null) {
                mAudioRecord.stop();
            }
        }
        if (mThread != null) {
            try {
                mThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        synchronized (TUTKMedia.M_AUDIO_RECORD) {
            if (mEchoCanceler != null) {
                mEchoCanceler.release();
                mEchoCanceler = null;
            }
            if (mAudioRecord != null) {
                mAudioRecord.release();
                mAudioRecord = null;
            }
        }
    }

    int getSessionId() {
        synchronized (TUTKMedia.M_AUDIO_RECORD) {
            return mAudioRecord == null ? -1 : mAudioRecord.getAudioSessionId();
        }
    }

    private void updateEchoCanceler(AudioRecord record) {
        boolean wanted = TUTKMedia.sIsRequestAEC;
        synchronized (TUTKMedia.M_AUDIO_RECORD) {
            if (wanted && !mEchoCancelerTried) {
                mEchoCancelerTried = true;
                if (android.media.audiofx.AcousticEchoCanceler.isAvailable()) {
                    mEchoCanceler = android.media.audiofx.AcousticEchoCanceler.create(record.getAudioSessionId());
                }
            }
            if (mEchoCanceler != null && mEchoCanceler.getEnabled() != wanted) {
                mEchoCanceler.setEnabled(wanted);
            }
        }
    }

    /** ITU-T G.711 A-law compression of little-endian 16-bit samples, one byte per sample. */
    static byte[] encodeALaw(byte[] pcm) {
        byte[] out = new byte[pcm.length / 2];
        for (int i = 0; i < out.length; i++) {
            int value = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8)) >> 3;
            int mask;
            if (value >= 0) {
                mask = 0xD5;
            } else {
                mask = 0x55;
                value = -value - 1;
            }
            int segment = 0;
            while (segment < 8 && value > (0x20 << segment) - 1) {
                segment++;
            }
            int alaw;
            if (segment >= 8) {
                alaw = 0x7F;
            } else {
                alaw = (segment << 4) | ((segment < 2 ? value >> 1 : value >> segment) & 0x0F);
            }
            out[i] = (byte) (alaw ^ mask);
        }
        return out;
    }
}
