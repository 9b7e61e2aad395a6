package com.tutk.libTUTKMedia.obj;

/**
 * One block of decoded 16-bit PCM handed from an AudioDecoder to the AudioMixer.
 */
public class AudioDataInfo {

    private final byte[] mData;
    private final int mSize;
    private final long mTimestamp;

    public AudioDataInfo(byte[] data, int size, long timestamp) {
        mData = data;
        mSize = size;
        mTimestamp = timestamp;
    }

    public byte[] getData() {
        return mData;
    }

    public int getSize() {
        return mSize;
    }

    /** Timestamp in ms the sender gave the frame. */
    public long getTimestamp() {
        return mTimestamp;
    }
}
