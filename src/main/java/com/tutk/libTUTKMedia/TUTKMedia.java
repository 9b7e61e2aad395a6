/*
 * Acts as the single entry point for a media layer: it owns the camera-encode preview slots, a
 * list of video decode previews and a list of audio decoders, and routes each call to the right
 * object by a caller-chosen tag compared with equals(). Decoders are found by scanning their list
 * and taking the first match, and a missing match is only logged, never thrown. All audio decoders
 * share one AudioMixer, which is created with the first decoder and released with the last. The
 * static echo-cancellation request flag is raised only when an audio encoder and at least one
 * audio decoder exist together, and lowered when the encoder stops or the last decoder goes. The
 * instance, the listener lists and the LocalRecording object live in a lazily initialized holder
 * class.
 */
package com.tutk.libTUTKMedia;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.tutk.aec.AcousticEchoCanceler;
import com.tutk.libTUTKMedia.inner.ITUTKMedia;
import com.tutk.libTUTKMedia.inner.OnDebugListener;
import com.tutk.libTUTKMedia.inner.OnMediaListener;
import com.tutk.libTUTKMedia.obj.AudioDataInfo;
import com.tutk.libTUTKMedia.permission.PermissionCheck;
import com.tutk.libTUTKMedia.utils.MediaCodecSetting;
import com.tutk.libTUTKMedia.utils.MediaLogUtils;
import com.tutk.liblocalrecorder.LocalRecording;

import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TUTKMedia implements ITUTKMedia {

    private final static String TAG = "TUTKMedia";

    /**
     * Volatile, so when TK_audio_setAecGain releases the canceler and sets this to null, other
     * threads see the null on their next read.
     */
    protected static volatile AcousticEchoCanceler sAcousticEchoCanceler;
    /**
     * Volatile request flag. For example: start audio decoding (flag stays false, no encoder),
     * then start capture (one decoder in the list, so true), then stop capture (false again).
     */
    protected static volatile boolean sIsRequestAEC;

    /**
     * Monitor objects visible within the package; this class itself never synchronizes on either.
     */
    protected static final Object M_ACOUSTIC_ECHO_CANCELER = new Object();
    protected static final Object M_AUDIO_RECORD = new Object();

    /**
     * Copy-on-write list: each for-each below iterates a snapshot, so removing an element inside
     * the loop cannot throw ConcurrentModificationException.
     */
    private final List<CameraDecodePreview> mDecodePreviews = new CopyOnWriteArrayList<CameraDecodePreview>();
    /**
     * Audio decoders in start order. Wherever a loop removes an element, it breaks right after, so
     * the iterator is never advanced after the list has changed.
     */
    private final List<AudioDecoder> mDecodeAudios = Collections.synchronizedList(new Vector<AudioDecoder>());

    /**
     * Non-null exactly while capture runs; it is set only by TK_audio_startCapture and cleared
     * only by TK_audio_stopCapture.
     */
    private AudioEncoder mAudioEncode;
    /**
     * Created by the first TK_decode_startDecodeAudio with that call's sample rate and channel
     * count, and released once mDecodeAudios becomes empty.
     */
    private AudioMixer mMediaAudioMixer;
    /**
     * The two encode-preview slots are independent and each accepts one bind; most preview calls
     * use mEncodePreview2 when both are set.
     */
    private CameraEncodePreview mEncodePreview;
    private CameraEncodePreview2 mEncodePreview2;

    /**
     * The JVM initializes this holder on the first access to any of its fields. So calling
     * TK_getListeners, TK_getRecording or TK_getDebugListeners first also constructs the TUTKMedia
     * instance and runs its version log and permission check.
     */
    private static class SingletonHolder {
        private final static TUTKMedia instance = new TUTKMedia();
        private final static LocalRecording recording = new LocalRecording();

        /**
         * The register methods insert at index 0, so the newest listener comes first.
         */
        private final static List<OnMediaListener> listeners = Collections.synchronizedList(new Vector<OnMediaListener>());
        private final static List<OnDebugListener> debugListeners = Collections.synchronizedList(new Vector<OnDebugListener>());
    }

    /**
     * Private, so the only instance comes from SingletonHolder; the version log and
     * PermissionCheck.check() run once, when the holder is initialized.
     */
    private TUTKMedia() {
        MediaLogUtils.i(TAG, " VERSION :" + TK_getMediaVersion());

        PermissionCheck.check();
    }

    /**
     * The return type is the interface, so the package-private helpers at the end of this class
     * are not reachable through it.
     */
    public static ITUTKMedia TK_getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns the shared holder list itself, not a copy, so package classes see every register and
     * unregister.
     */
    protected static List<OnMediaListener> TK_getListeners() {
        return SingletonHolder.listeners;
    }

    protected static LocalRecording TK_getRecording() {
        return SingletonHolder.recording;
    }

    protected static List<OnDebugListener> TK_getDebugListeners() {
        return SingletonHolder.debugListeners;
    }

    @Override
    public void TK_registerListener(OnMediaListener listener) {
        // contains() uses equals, so a listener equal to one already registered is refused and
        // only logged. Accepted listeners go ahead of earlier ones: registering A and then B gives
        // [B, A].
        if (!TK_getListeners().contains(listener)) {
            TK_getListeners().add(0, listener);
        } else {
            MediaLogUtils.e(TAG, " TK_registerListener error ! this listener already register");
        }
    }

    @Override
    public void TK_unRegisterListener(OnMediaListener listener) {
        // Removing a listener that was never registered leaves the list unchanged and only logs.
        if (TK_getListeners().contains(listener)) {
            TK_getListeners().remove(listener);
        } else {
            MediaLogUtils.e(TAG, " TK_unRegisterListener error ! not found this listener");
        }
    }

    @Override
    public void TK_registerDebugListener(OnDebugListener listener) {
        // Same front insertion and duplicate rule as the media listener list.
        if (!TK_getDebugListeners().contains(listener)) {
            TK_getDebugListeners().add(0, listener);
        } else {
            MediaLogUtils.e(TAG, " TK_registerDebugListener error ! this listener already register");
        }
    }

    @Override
    public void TK_unRegisterDebugListener(OnDebugListener listener) {
        if (TK_getDebugListeners().contains(listener)) {
            TK_getDebugListeners().remove(listener);
        } else {
            MediaLogUtils.e(TAG, " TK_unRegisterDebugListener error ! not found this listener");
        }
    }

    @Override
    public void TK_setDebug(boolean debug) {
        // Forwards to a static setter on MediaCodecSetting; nothing is stored in this instance.
        MediaCodecSetting.setDebugMode(debug);
    }

    @Override
    public String TK_getMediaVersion() {
        // Constant string, logged by the constructor.
        return "1.1.0.6";
    }

    @Override
    public void TK_encode_bindView(CameraEncodePreview2 preview) {
        // A second bind to the same slot is refused and logged; the first preview stays bound
        // until TK_encode_unBindView.
        if (mEncodePreview2 == null) {
            mEncodePreview2 = preview;
        } else {
            MediaLogUtils.e(TAG, " TK_encode_bindView error ! this has already bindView");
        }
    }

    @Override
    public void TK_encode_bindView(CameraEncodePreview preview) {
        // Binding here does not check mEncodePreview2, so both slots can be filled at once.
        if (mEncodePreview == null) {
            mEncodePreview = preview;
        } else {
            MediaLogUtils.e(TAG, " TK_encode_bindView error ! this has already bindView");
        }
    }

    @Override
    public void TK_encode_unBindView() {
        // With both slots bound, one call releases only mEncodePreview2, through
        // unInitCameraPreview; a second call is needed to stop and clear mEncodePreview.
        if (mEncodePreview2 != null) {
            mEncodePreview2.unInitCameraPreview();
            mEncodePreview2 = null;
        } else if (mEncodePreview != null) {
            mEncodePreview.stopCapture();
            mEncodePreview = null;
        } else {
            MediaLogUtils.e(TAG, " TK_encode_unBindView error ! please bindView first");
        }
    }

    @Override
    public boolean TK_preview_startCapture(String mimeType, boolean forceSoftware) {
        // Returns false when no preview is bound; otherwise the bound preview's own result, with
        // mEncodePreview2 taking priority.
        boolean result = false;
        if (mEncodePreview2 != null) {
            result = mEncodePreview2.startCapture(mimeType, forceSoftware);
        } else if (mEncodePreview != null) {
            result = mEncodePreview.startCapture(mimeType, forceSoftware);
        } else {
            MediaLogUtils.e(TAG, " TK_preview_startCapture error ! please bindView first");
        }
        return result;
    }

    @Override
    public void TK_preview_stopCapture() {
        if (mEncodePreview2 != null) {
            mEncodePreview2.stopCapture();
        } else if (mEncodePreview != null) {
            mEncodePreview.stopCapture();
        } else {
            MediaLogUtils.e(TAG, " TK_preview_stopCapture error ! please bindView first");
        }
    }

    @Override
    public void TK_preview_setScaleType(int scaleType) {
        // This call checks mEncodePreview first, unlike the other preview calls, so with both
        // slots bound the scale type goes only to mEncodePreview.
        if (mEncodePreview != null) {
            mEncodePreview.setScaleType(scaleType);
        } else if (mEncodePreview2 != null) {
            mEncodePreview2.setScaleType(scaleType);
        } else {
            MediaLogUtils.e(TAG, " TK_preview_setScaleType error ! please bindView first");
        }
    }

    @Override
    public void TK_preview_snapshot(String filePath) {
        if (mEncodePreview2 != null) {
            mEncodePreview2.snapshot(filePath);
        } else if (mEncodePreview != null) {
            mEncodePreview.snapshot(filePath);
        } else {
            MediaLogUtils.e(TAG, " TK_preview_snapshot error ! please bindView first");
        }
    }

    @Override
    public void TK_preview_startRecord(String filePath) {
        MediaLogUtils.e(TAG, " no found this function ");
    }

    @Override
    public void TK_preview_stopRecord() {
        MediaLogUtils.e(TAG, " no found this function ");
    }

    @Override
    public int TK_preview_getCamera() {
        // Stays -1 when no preview is bound.
        int result = -1;
        if (mEncodePreview2 != null) {
            result = mEncodePreview2.getCamera();
        } else if (mEncodePreview != null) {
            result = mEncodePreview.getCamera();
        } else {
            MediaLogUtils.e(TAG, " TK_preview_getCamera error ! please bindView first");
        }
        return result;
    }

    @Override
    public void TK_preview_switchCamera(int facing) {
        if (mEncodePreview2 != null) {
            mEncodePreview2.switchCamera(facing);
        } else if (mEncodePreview != null) {
            mEncodePreview.switchCamera(facing);
        } else {
            MediaLogUtils.e(TAG, " TK_preview_switchCamera error ! please bindView first");
        }
    }

    @Override
    public void TK_preview_changeQuality(int[] resolution, float frameRate, int iFrameInterval, int bitrate) {
        if (mEncodePreview2 != null) {
            mEncodePreview2.changeQuality(resolution, frameRate, iFrameInterval, bitrate);
        } else if (mEncodePreview != null) {
            mEncodePreview.changeQuality(resolution, frameRate, iFrameInterval, bitrate);
        } else {
            MediaLogUtils.e(TAG, " TK_preview_changeQuality error ! please bindView first");
        }
    }

    @Override
    public int[] TK_preview_getResolution() {
        // Stays an empty array when no preview is bound, so callers must check its length before
        // indexing.
        int[] result = new int[0];
        if (mEncodePreview2 != null) {
            result = mEncodePreview2.getResolution();
        } else if (mEncodePreview != null) {
            result = mEncodePreview.getResolution();
        } else {
            MediaLogUtils.e(TAG, " TK_preview_getResolution error ! please bindView first");
        }
        return result;
    }

    @Override
    public float TK_preview_getBitrate() {
        // Float fallback of -1 when no preview is bound.
        float result = -1;
        if (mEncodePreview2 != null) {
            result = mEncodePreview2.getBitrate();
        } else if (mEncodePreview != null) {
            result = mEncodePreview.getBitrate();
        } else {
            MediaLogUtils.e(TAG, " TK_preview_getBitrate error ! please bindView first");
        }
        return result;
    }

    @Override
    public int TK_preview_getFPS() {
        int result = -1;
        if (mEncodePreview2 != null) {
            result = mEncodePreview2.getFPS();
        } else if (mEncodePreview != null) {
            result = mEncodePreview.getFPS();
        } else {
            MediaLogUtils.e(TAG, " TK_preview_getFPS error ! please bindView first");
        }
        return result;
    }

    @Override
    public int TK_preview_getGOP() {
        // Stays -1 when no preview is bound.
        int result = -1;
        if (mEncodePreview2 != null) {
            result = mEncodePreview2.getGOP();
        } else if (mEncodePreview != null) {
            result = mEncodePreview.getGOP();
        } else {
            MediaLogUtils.e(TAG, " TK_preview_getFPS error ! please bindView first");
        }
        return result;
    }

    @Override
    public void TK_decode_startDecodeVideo(CameraDecodePreview decodePreview, Object videoTag, String mimeType, boolean forceSoftware) {
        // A preview object not yet registered replaces any registered one whose tag equals
        // videoTag. At most one is stopped and removed, and the new tag is set only after the
        // preview is added to the list.
        if (!mDecodePreviews.contains(decodePreview)) {
            for (CameraDecodePreview decodePreview1 : mDecodePreviews) {
                if (decodePreview1.getTag().equals(videoTag)) {
                    decodePreview1.stopDecodeVideo();
                    // Leaving the loop right after remove() keeps the replacement to one preview.
                    mDecodePreviews.remove(decodePreview1);
                    MediaLogUtils.w(TAG, " TK_decode_startDecodeVideo repeat videoTag " + videoTag.toString());
                    break;
                }
            }

            decodePreview.startDecodeVideo(mimeType, forceSoftware);
            mDecodePreviews.add(decodePreview);
            decodePreview.setTag(videoTag);
        } else {
            // An already registered preview is started again with the new mime type, but its tag is left
            // as it was and videoTag is ignored.
            decodePreview.startDecodeVideo(mimeType, forceSoftware);
            MediaLogUtils.e(TAG, " TK_decode_startDecodeVideo error ! has already contains this videoTag " + videoTag.toString());
        }
    }

    @Override
    public void TK_decode_setDecodeVideoTag(Object oldVideoTag, Object newVideoTag) {
        boolean bFind = false;
        // Only the first preview whose tag equals oldVideoTag is retagged, and its decoding
        // restarts; any later preview with the same tag keeps the old one.
        for (CameraDecodePreview decodePreview : mDecodePreviews) {
            if (decodePreview.getTag().equals(oldVideoTag)) {
                decodePreview.setTag(newVideoTag);
                decodePreview.restartDecode();
                bFind = true;
                break;
            }
        }
        if (!bFind) {
            MediaLogUtils.e(TAG, " TK_decode_setDecodeVideoTag error ! no found this oldVideoTag " + oldVideoTag);
        }
    }

    @Override
    public void TK_decode_stopDecodeVideo(Object videoTag) {
        boolean bFind = false;
        // Removing during the loop works because the copy-on-write list iterates a snapshot. The
        // break stops at the first match, so a second preview with the same tag would stay in the
        // list.
        for (CameraDecodePreview decodePreview : mDecodePreviews) {
            if (decodePreview.getTag().equals(videoTag)) {
                decodePreview.stopDecodeVideo();
                mDecodePreviews.remove(decodePreview);
                bFind = true;
                break;
            }
        }
        if (!bFind) {
            MediaLogUtils.e(TAG, " TK_decode_stopDecodeVideo error ! no found this videoTag " + videoTag.toString());
        }
    }

    @Override
    public void TK_decode_stopDecodeAllVideo() {
        boolean bFind = false;
        // Every preview is stopped before the single clear(). On an empty list the loop does
        // nothing and the error is logged instead.
        for (int i = 0; i < mDecodePreviews.size(); i++) {
            mDecodePreviews.get(i).stopDecodeVideo();
            bFind = true;
        }
        mDecodePreviews.clear();
        if (!bFind) {
            MediaLogUtils.e(TAG, " TK_decode_stopDecodeAllVideo error ! no found anyone decode video ");
        }
    }

    @Override
    public void TK_decode_onReceiveVideoData(Object videoTag, byte[] data, long timeStampMs, int count, boolean fullData) {
        boolean bFind = false;
        // Frames go only to the first preview with a matching tag; unmatched data is dropped after
        // a log line and nothing is buffered.
        for (CameraDecodePreview decodePreview : mDecodePreviews) {
            if (decodePreview.getTag().equals(videoTag)) {
                bFind = true;
                decodePreview.onReceiveVideoData(data, timeStampMs, count, fullData);
                break;
            }
        }
        if (!bFind) {
            MediaLogUtils.e(TAG, " TK_decode_onReceiveVideoData error ! no found this videoTag " + videoTag.toString());
        }
    }

    @Override
    public void TK_video_setScaleType(Object videoTag, int scaleType) {
        boolean bFind = false;
        for (CameraDecodePreview decodePreview : mDecodePreviews) {
            if (decodePreview.getTag().equals(videoTag)) {
                bFind = true;
                decodePreview.setScaleType(scaleType);
                break;
            }
        }
        if (!bFind) {
            MediaLogUtils.e(TAG, " TK_video_setScaleType error ! no found this videoTag " + videoTag.toString());
        }
    }

    @Override
    public void TK_video_startRecord(Object videoTag, String filePath, boolean saveAudio) {
        boolean bFind = false;
        for (CameraDecodePreview decodePreview : mDecodePreviews) {
            if (decodePreview.getTag().equals(videoTag)) {
                bFind = true;
                // The preview receives the inverse of saveAudio. With saveAudio true:
                // mixer.startRecordAudio() runs if a mixer exists, then startRecord(path, false);
                // without a mixer only the preview call happens.
                if (saveAudio && mMediaAudioMixer != null) {
                    mMediaAudioMixer.startRecordAudio();
                }
                decodePreview.startRecord(filePath, !saveAudio);
                break;
            }
        }
        if (!bFind) {
            MediaLogUtils.e(TAG, " TK_video_startRecord error no found this videoTag " + videoTag.toString());
        }
    }

    @Override
    public void TK_video_stopRecord(Object videoTag) {
        boolean bFind = false;
        for (CameraDecodePreview decodePreview : mDecodePreviews) {
            if (decodePreview.getTag().equals(videoTag)) {
                bFind = true;
                decodePreview.stopRecord();
                break;
            }
        }

        // The mixer's audio recording is stopped whether or not a preview matched and whether or
        // not audio was being saved.
        if (mMediaAudioMixer != null) {
            mMediaAudioMixer.stopRecordAudio();
        }

        if (!bFind) {
            MediaLogUtils.e(TAG, " TK_video_stopRecord error ! no found this videoTag " + videoTag.toString());
        }
    }

    @Override
    public void TK_video_snapShot(Object videoTag, String filePath) {
        boolean bFind = false;
        for (CameraDecodePreview decodePreview : mDecodePreviews) {
            if (decodePreview.getTag().equals(videoTag)) {
                bFind = true;
                decodePreview.snapShot(filePath);
                break;
            }
        }
        if (!bFind) {
            MediaLogUtils.e(TAG, " TK_video_snapShot error ! no found this videoTag " + videoTag.toString());
        }
    }

    @Override
    public void TK_audio_startCapture(int samplerate, int channel, int audioCodec) {
        // The three-argument form passes a bitrate of -1 to the four-argument form.
        TK_audio_startCapture(samplerate, channel, audioCodec, -1);
    }

    @Override
    public void TK_audio_startCapture(int samplerate, int channel, int audioCodec, int bitrate) {
        // With an encoder already running this is a logged no-op; the AEC flag is touched only
        // when a new encoder is created.
        if (mAudioEncode == null) {
            // Starting capture while any audio decoder exists requests echo cancellation.
            if (mDecodeAudios.size() > 0) {
                sIsRequestAEC = true;
            }

            mAudioEncode = new AudioEncoder();
            mAudioEncode.start(samplerate, channel, audioCodec, bitrate);
        } else {
            MediaLogUtils.e(TAG, " TK_audio_startCapture error ! has already  startCapture ");
        }
    }

    @Override
    public void TK_audio_stopCapture() {
        // Cleared first, even when no capture was running.
        sIsRequestAEC = false;

        if (mAudioEncode != null) {
            mAudioEncode.stop();
            mAudioEncode = null;
        } else {
            MediaLogUtils.e(TAG, " TK_audio_stopCapture error ! please  startCapture first");
        }
    }

    @Override
    public void TK_audio_setSpeakerphoneOn(boolean on) {
        // Does nothing, with no log, if PermissionCheck has no Application or the system returns
        // no AudioManager.
        Application context = PermissionCheck.getApplication();
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // On selects normal mode with the speakerphone; off selects in-communication mode
                // with the speakerphone off.
                if (on) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(true);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(false);
                }
            }
        }
    }

    @Override
    public void TK_audio_setPlayVolume(int volume) {
        if (mMediaAudioMixer != null) {
            // Accepts 0 to 10 inclusive; 11 or -1 is logged and ignored. Without a mixer, every
            // value is dropped with no log.
            if (volume >= 0 && volume <= 10) {
                mMediaAudioMixer.setVolume(volume);
            } else {
                MediaLogUtils.e(TAG, " TK_audio_setPlayVolume error ! volume is " + volume);
            }
        }
    }

    @Override
    public void TK_audio_setPlayDropTime(long ms) {
        // A static setter on AudioMixer, so it can be called before any mixer exists.
        AudioMixer.setDropTime(ms);
    }

    @Override
    public void TK_audio_setAecGain(int nearendGain, int bypass) {
        AcousticEchoCanceler.setGain(nearendGain, bypass);

        // drop the current canceler so the new gain takes effect on the next one
        if (sAcousticEchoCanceler != null) {
            sAcousticEchoCanceler.release();
            sAcousticEchoCanceler = null;
        }
    }

    @Override
    public void TK_decode_startDecodeAudio(Object audioTag, int samplerate, int channel, int audioCodec) {
        // A duplicate audioTag returns at once, before the AEC flag, the decoder list or the mixer
        // change.
        for (AudioDecoder audioDecoder : mDecodeAudios) {
            if (audioDecoder.getTag().equals(audioTag)) {
                MediaLogUtils.e(TAG, " TK_decode_startDecodeAudio error ! this audioTag " + audioTag.toString() + " has already startDecodeAudio");
                return;
            }
        }

        // Capture is already running, so the new decoder makes echo cancellation necessary.
        if (mAudioEncode != null) {
            sIsRequestAEC = true;
        }

        AudioDecoder audioDecoder = new AudioDecoder();
        // The tag is set before the decoder joins the list, so every listed decoder already has a
        // tag when the scans run.
        audioDecoder.setTag(audioTag);
        audioDecoder.configure(samplerate, channel, audioCodec);
        mDecodeAudios.add(audioDecoder);

        // Only the first decoder configures the mixer. If tag A starts at 16000 Hz mono and tag B
        // then starts at 8000 Hz, the mixer stays at 16000 Hz mono.
        if (mMediaAudioMixer == null) {
            mMediaAudioMixer = new AudioMixer();
            mMediaAudioMixer.initialize(samplerate, channel);
        }

        // Every started tag is also registered with the mixer.
        mMediaAudioMixer.addTag(audioTag);
    }

    @Override
    public void TK_decode_setDecodeAudioTag(Object oldAudioTag, Object newAudioTag) {
        boolean bFind = false;
        for (AudioDecoder audioDecoder : mDecodeAudios) {
            // Only the decoder's tag changes; the mixer entry added under oldAudioTag is not
            // renamed, and decoding is not restarted.
            if (audioDecoder.getTag().equals(oldAudioTag)) {
                bFind = true;
                audioDecoder.setTag(newAudioTag);
                break;
            }
        }
        if (!bFind) {
            MediaLogUtils.e(TAG, " TK_decode_setDecodeAudioTag error ! no found this oldTag " + oldAudioTag);
        }
    }

    @Override
    public void TK_decode_stopDecodeAudio(Object audioTag) {
        boolean bFind = false;
        for (AudioDecoder audioDecoder : mDecodeAudios) {
            if (audioDecoder.getTag().equals(audioTag)) {
                bFind = true;
                // The decoder is released before it is removed, and the break right after remove()
                // keeps the iterator from advancing over the changed list.
                audioDecoder.release();
                mDecodeAudios.remove(audioDecoder);
                break;
            }
        }

        if (mMediaAudioMixer != null) {
            // removeTag runs even when no decoder matched; the mixer is released and set to null
            // once the last decoder is gone.
            mMediaAudioMixer.removeTag(audioTag);
            if (mDecodeAudios.size() == 0) {
                mMediaAudioMixer.release();
                mMediaAudioMixer = null;
            }
        }

        if (mDecodeAudios.size() == 0) {
            // With no decoders left there is nothing to cancel echo against, so the request flag
            // drops.
            sIsRequestAEC = false;
        }

        if (!bFind) {
            MediaLogUtils.e(TAG, " TK_decode_stopDecodeAudio error ! no found this audioTag " + audioTag.toString());
        }
    }

    @Override
    public void TK_decode_stopDecodeAllAudio() {
        // The flag is cleared first; then every decoder is released, the list is cleared and the
        // mixer is released, so a later start builds a fresh mixer.
        sIsRequestAEC = false;

        boolean bFind = false;
        for (int i = 0; i < mDecodeAudios.size(); i++) {
            mDecodeAudios.get(i).release();
            bFind = true;
        }
        mDecodeAudios.clear();

        if (mMediaAudioMixer != null) {
            mMediaAudioMixer.release();
            mMediaAudioMixer = null;
        }

        if (!bFind) {
            MediaLogUtils.e(TAG, " TK_decode_stopDecodeAllAudio error ! no found anyone audioTag ");
        }
    }

    @Override
    public void TK_decode_onReceiveAndPlayAudio(Object audioTag, byte[] data, int count, long timeStampMs) {
        boolean bFind = false;
        // As with video, only the first decoder with a matching tag receives the data.
        for (AudioDecoder audioDecoder : mDecodeAudios) {
            if (audioDecoder.getTag().equals(audioTag)) {
                bFind = true;
                audioDecoder.onReceiveAudio(data, count, timeStampMs);
                break;
            }
        }
        if (!bFind) {
            MediaLogUtils.e(TAG, " TK_decode_onReceiveAndPlayAudio error ! no found this audioTag " + audioTag.toString());
        }
    }

    /**
     * Package-private; returns 0 when no mixer exists, otherwise the mixer's timestamp for that
     * tag.
     */
    long TK_decode_getAudioDecodeTimestamp(Object audioTag) {
        long ts = 0;
        if (mMediaAudioMixer != null) {
            ts = mMediaAudioMixer.getTimestamp(audioTag);
        }
        return ts;
    }

    /**
     * Package-private; the audio is dropped silently when no mixer exists, for example after the
     * last decoder has stopped.
     */
    void TK_decode_onMixAndPlayAudio(Object audioTag, AudioDataInfo audioDataInfo) {
        if (mMediaAudioMixer != null) {
            mMediaAudioMixer.mixAndPlay(audioTag, audioDataInfo);
        }
    }

    /**
     * Package-private; returns -1 when capture is not running, otherwise the encoder's session id.
     */
    int TK_audio_getRecordSessionId() {
        int sessionId = -1;
        if (mAudioEncode != null) {
            sessionId = mAudioEncode.getSessionId();
        }
        return sessionId;
    }
}
