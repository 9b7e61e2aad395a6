package com.tutk.libTUTKMedia.inner;

import com.tutk.libTUTKMedia.CameraDecodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview2;

/**
 * Callbacks of the media library, registered with ITUTKMedia.TK_registerListener. Codec and capture
 * callbacks arrive on the library's worker threads; the preview-init callbacks on the UI thread.
 */
public interface OnMediaListener {

    /** The preview's surface is ready; bind it and start capture now. */
    void onVideoEncodePreviewInit(CameraEncodePreview cameraPreview);

    void onVideoEncodePreviewInit(CameraEncodePreview2 cameraPreview);

    /** One encoded frame (Annex-B, SPS/PPS in front of each key frame); videoCodec is the AV codec id. */
    void onVideoEncodeCallback(byte[] data, int videoCodec, int size, boolean isKeyFrame, long timestampMs);

    void onVideoEncodeSnapshot(boolean result);

    /** The preview's surface is ready; start decoding into it now. */
    void onVideoDecodePreviewInit(CameraDecodePreview cameraPreview);

    /** The decoder's output size became known or changed; data is null, frames go straight to the preview. */
    void onVideoDecodeCallback(Object videoTag, byte[] data, int width, int height);

    void onVideoDecodeSnapshot(Object videoTag, boolean result);

    void onVideoDecodeRecord(Object videoTag, boolean result);

    /** The chosen hardware decoder failed; restart with software decoding. */
    void onVideoDecodeUnSupport(CameraDecodePreview cameraPreview);

    /** The chosen hardware encoder failed; restart capture with software encoding. */
    void onVideoEncodeUnSupport();

    /** Decoded PCM of one frame; format is an AudioFormat encoding, signed is 1 for signed samples. */
    void onAudioDecodeCallback(Object audioTag, byte[] data, int sampleRate, int size, int format, int signed);

    /** One encoded block of captured audio, ready to send. */
    void onAudioEncodeCallback(byte[] data, int size, long timestampMs);
}
