package com.tutk.libTUTKMedia.inner;

import com.tutk.libTUTKMedia.CameraDecodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview;
import com.tutk.libTUTKMedia.CameraEncodePreview2;

/**
 * Media API of the TUTK media library: camera capture and H.264 encoding (preview), H.264 decoding
 * into previews identified by a tag (video), microphone capture (audio) and decoding/mixing/playing
 * of incoming audio identified by a tag (decode).
 * <p>
 * Audio formats are given as (sampleRate, channelConfig, audioCodec): channelConfig is an
 * AudioFormat.CHANNEL_IN_* mask (16 = mono, 12 = stereo), samples are 16-bit PCM, and audioCodec is
 * the AV codec id of the wire format (138 = G.711 A-law; any other value sends/receives the PCM as
 * it is).
 */
public interface ITUTKMedia {

    void TK_registerListener(OnMediaListener listener);

    void TK_unRegisterListener(OnMediaListener listener);

    void TK_registerDebugListener(OnDebugListener listener);

    void TK_unRegisterDebugListener(OnDebugListener listener);

    void TK_setDebug(boolean debug);

    String TK_getMediaVersion();

    void TK_encode_bindView(CameraEncodePreview2 preview);

    void TK_encode_bindView(CameraEncodePreview preview);

    void TK_encode_unBindView();

    /** Opens the camera and the encoder for mimeType; false if the capture could not start. */
    boolean TK_preview_startCapture(String mimeType, boolean forceSoftware);

    void TK_preview_stopCapture();

    void TK_preview_setScaleType(int scaleType);

    void TK_preview_snapshot(String filePath);

    void TK_preview_startRecord(String filePath);

    void TK_preview_stopRecord();

    /** The facing (Camera.CameraInfo.CAMERA_FACING_*) of the capturing camera. */
    int TK_preview_getCamera();

    void TK_preview_switchCamera(int facing);

    /** resolution {width, height}; frameRate in fps; iFrameInterval in seconds; bitrate in kbit/s. */
    void TK_preview_changeQuality(int[] resolution, float frameRate, int iFrameInterval, int bitrate);

    int[] TK_preview_getResolution();

    float TK_preview_getBitrate();

    int TK_preview_getFPS();

    int TK_preview_getGOP();

    void TK_decode_startDecodeVideo(CameraDecodePreview decodePreview, Object videoTag, String mimeType, boolean forceSoftware);

    void TK_decode_setDecodeVideoTag(Object oldVideoTag, Object newVideoTag);

    void TK_decode_stopDecodeVideo(Object videoTag);

    void TK_decode_stopDecodeAllVideo();

    /** data is one whole received H.264 frame (count and fullData are not needed to decode it). */
    void TK_decode_onReceiveVideoData(Object videoTag, byte[] data, long timeStampMs, int count, boolean fullData);

    void TK_video_setScaleType(Object videoTag, int scaleType);

    void TK_video_startRecord(Object videoTag, String filePath, boolean saveAudio);

    void TK_video_stopRecord(Object videoTag);

    void TK_video_snapShot(Object videoTag, String filePath);

    void TK_audio_startCapture(int sampleRate, int channelConfig, int audioCodec);

    void TK_audio_startCapture(int sampleRate, int channelConfig, int audioCodec, int bitrate);

    void TK_audio_stopCapture();

    void TK_audio_setSpeakerphoneOn(boolean on);

    void TK_audio_setPlayVolume(int volume);

    void TK_audio_setPlayDropTime(long ms);

    void TK_audio_setAecGain(int nearendGain, int bypass);

    void TK_decode_startDecodeAudio(Object audioTag, int sampleRate, int channelConfig, int audioCodec);

    void TK_decode_setDecodeAudioTag(Object oldAudioTag, Object newAudioTag);

    void TK_decode_stopDecodeAudio(Object audioTag);

    void TK_decode_stopDecodeAllAudio();

    void TK_decode_onReceiveAndPlayAudio(Object audioTag, byte[] data, int count, long timeStampMs);
}
