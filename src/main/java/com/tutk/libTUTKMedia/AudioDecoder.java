package com.tutk.libTUTKMedia;

import android.media.AudioFormat;

import com.tutk.libTUTKMedia.inner.OnMediaListener;
import com.tutk.libTUTKMedia.obj.AudioDataInfo;

/**
 * Decodes the received audio of one tag to 16-bit PCM and hands it to the mixer for playback.
 */
class AudioDecoder {

    /** AV codec id of G.711 A-law. */
    static final int CODEC_G711A = 138;

    private volatile Object mTag;
    private int mSampleRate;
    private boolean mALaw;
    private volatile boolean mReleased;

    void setTag(Object tag) {
        mTag = tag;
    }

    Object getTag() {
        return mTag;
    }

    /** channelConfig only matters to the mixer, which plays in the first decoder's format. */
    void configure(int sampleRate, int channelConfig, int audioCodec) {
        mSampleRate = sampleRate;
        mALaw = audioCodec == CODEC_G711A;
    }

    void onReceiveAudio(byte[] data, int count, long timestampMs) {
        if (mReleased) {
            return;
        }
        int size = Math.min(count, data.length);
        byte[] pcm;
        if (mALaw) {
            pcm = new byte[size * 2];
            for (int i = 0; i < size; i++) {
                short s = aLawToLinear(data[i]);
                pcm[2 * i] = (byte) s;
                pcm[2 * i + 1] = (byte) (s >> 8);
            }
        } else {
            pcm = new byte[size];
            System.arraycopy(data, 0, pcm, 0, size);
        }
        Object tag = mTag;
        for (OnMediaListener listener : TUTKMedia.TK_getListeners().toArray(new OnMediaListener[0])) {
            listener.onAudioDecodeCallback(tag, pcm, mSampleRate, pcm.length, AudioFormat.ENCODING_PCM_16BIT, 1);
        }
        ((TUTKMedia) TUTKMedia.TK_getInstance()).TK_decode_onMixAndPlayAudio(tag, new AudioDataInfo(pcm, pcm.length, timestampMs));
    }

    void release() {
        mReleased = true;
    }

    /** ITU-T G.711 A-law expansion of one byte to a 16-bit sample. */
    static short aLawToLinear(byte alaw) {
        int a = (alaw ^ 0x55) & 0xFF;
        int exponent = (a >> 4) & 0x07;
        int mantissa = a & 0x0F;
        int magnitude = exponent == 0 ? (mantissa << 4) + 8 : ((mantissa << 4) + 0x108) << (exponent - 1);
        return (short) ((a & 0x80) != 0 ? magnitude : -magnitude);
    }
}
