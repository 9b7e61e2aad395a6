/*
 * Shows a live camera picture in a child TextureView and feeds the same frames to a MediaCodec
 * encoder, whose output goes to every registered OnMediaListener. After onSurfaceTextureAvailable
 * stores the SurfaceTexture, startCapture creates a worker HandlerThread, opens the camera through
 * openCamera, then starts the encoder and an output thread. Each camera frame is posted to the
 * worker, where queueFrame rotates each plane into the encoder's input image, while the output
 * thread loops in drainEncoder and hands encoded frames to listeners. mEncoder and mEncoding are
 * shared by these threads, and stopCapture takes them down worker first, encoder last. openCamera,
 * closeCamera, updateTransform and notifyPreviewInit are protected so a subclass can drive another
 * camera API.
 */
package com.tutk.libTUTKMedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tutk.libTUTKMedia.inner.OnMediaListener;
import com.tutk.libTUTKMedia.utils.MediaCodecSetting;
import com.tutk.libTUTKMedia.utils.MediaLogUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Local camera preview that encodes what it captures. When its surface is ready it calls
 * OnMediaListener.onVideoEncodePreviewInit; startCapture then opens the camera (android.hardware.Camera)
 * and a video encoder. Each camera frame is turned upright for the current screen rotation, written
 * into the encoder's input image on a worker thread, and every encoded frame goes to
 * OnMediaListener.onVideoEncodeCallback (Annex-B, SPS/PPS in front of key frames).
 */
public class CameraEncodePreview extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "CameraEncodePreview";

    /** AV codec id of H.264. */
    static final int VIDEO_CODEC_H264 = 0x4E;

    protected final TextureView mTextureView;
    protected SurfaceTexture mSurfaceTexture;
    /** Camera.CameraInfo.CAMERA_FACING_* of the camera to capture with. */
    protected int mFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /** Requested capture size {width, height} in sensor orientation. */
    protected int[] mResolution = {640, 480};
    /**
     * Target frames per second; openCamera multiplies it by 1000 for the camera's fps ranges and
     * startEncoder rounds it for the encoder.
     */
    protected float mFrameRate = 15;
    /**
     * Seconds between key frames, given to the encoder as KEY_I_FRAME_INTERVAL.
     */
    private int mIFrameInterval = 1;
    /**
     * Bit rate in kbit/s; startEncoder multiplies it by 1000, so 512 becomes 512000 bit/s.
     */
    private int mBitrate = 512;
    /**
     * One of CameraDecodePreview's scale types, passed to CameraDecodePreview.scaleMatrix by
     * updateTransform.
     */
    protected int mScaleType = CameraDecodePreview.SCALE_TYPE_FIT_XY;
    /** Size of the camera frames, set by openCamera. */
    protected int mPreviewWidth;
    protected int mPreviewHeight;
    /** Clockwise degrees that turn a camera frame upright, set by openCamera. */
    protected int mFrameRotation;
    /**
     * Handler on mWorker, null until the first startCapture; openCamera binds the frame callbacks
     * to it so queueFrame runs on this one thread.
     */
    protected Handler mWorkerHandler;

    private HandlerThread mWorker;
    private String mMimeType;
    /**
     * Passed to MediaCodecSetting.createCodec and kept so restartIfCapturing reopens with the same
     * choice.
     */
    private boolean mForceSoftware;
    /**
     * True from a successful openCamera until stopCapture; switchCamera and changeQuality restart
     * capture only while it is set.
     */
    private boolean mCapturing;
    /**
     * Written on the calling thread and read by the worker in queueFrame, hence volatile.
     */
    private volatile MediaCodec mEncoder;
    /**
     * Cleared by stopCapture to end the drainEncoder loop and make queueFrame drop frames;
     * drainEncoder also checks it to tell a failing encoder from one being shut down.
     */
    private volatile boolean mEncoding;
    private Thread mOutputThread;
    private Camera mCamera;
    /**
     * Degrees given to Camera.setDisplayOrientation; updateTransform uses it to decide whether the
     * preview shows width and height swapped.
     */
    private int mDisplayOrientation;

    public CameraEncodePreview(Context context) {
        this(context, null);
    }

    public CameraEncodePreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraEncodePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextureView = new TextureView(context);
        // The view listens to its own TextureView, so mSurfaceTexture follows that surface's
        // lifetime.
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens the camera and an encoder for mimeType. Returns false if the camera could not start. If
     * only the (hardware) encoder fails, the preview keeps running and listeners get
     * onVideoEncodeUnSupport so they can restart with forceSoftware.
     */
    public boolean startCapture(String mimeType, boolean forceSoftware) {
        // Tears down any previous session first, so repeated calls and restartIfCapturing always
        // start from scratch.
        stopCapture();
        // The camera draws into mSurfaceTexture, so capture cannot begin before
        // onSurfaceTextureAvailable.
        if (mSurfaceTexture == null) {
            MediaLogUtils.e(TAG, " startCapture error ! preview surface not ready");
            return false;
        }
        mMimeType = mimeType;
        mForceSoftware = forceSoftware;
        // The worker must exist before openCamera, which binds its callbacks to mWorkerHandler.
        mWorker = new HandlerThread(TAG);
        mWorker.start();
        mWorkerHandler = new Handler(mWorker.getLooper());
        if (!openCamera()) {
            stopCapture();
            return false;
        }
        mCapturing = true;
        // openCamera has now set the preview size and display orientation, which the scale matrix
        // needs.
        updateTransform();
        if (!startEncoder()) {
            // With the software encoder already forced there is no fallback left, so the whole
            // capture is undone.
            if (forceSoftware) {
                stopCapture();
                return false;
            }
            // Iterates over an array copy of the listener collection.
            for (OnMediaListener listener : TUTKMedia.TK_getListeners().toArray(new OnMediaListener[0])) {
                listener.onVideoEncodeUnSupport();
            }
        }
        return true;
    }

    public void stopCapture() {
        // Cleared first so switchCamera or changeQuality calls no longer restart capture.
        mCapturing = false;
        if (mWorker != null) {
            // Stopping the worker first lets pending queueFrame work finish, waiting at most one
            // second, before the camera and encoder go away.
            mWorker.quit();
            try {
                mWorker.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mWorker = null;
        }
        closeCamera();
        // Ends the drainEncoder loop within its 10 ms dequeue timeout; because it is cleared
        // before release, an exception caused by the release is not reported as an encoder
        // failure.
        mEncoding = false;
        if (mOutputThread != null) {
            try {
                mOutputThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mOutputThread = null;
        }
        // Released only after the output thread has been joined, since that thread still uses the
        // codec.
        if (mEncoder != null) {
            mEncoder.release();
            mEncoder = null;
        }
    }

    public void switchCamera(int facing) {
        // Takes effect on the next openCamera; an active capture is restarted at once.
        mFacing = facing;
        restartIfCapturing();
    }

    public int getCamera() {
        return mFacing;
    }

    /** resolution {width, height}; frameRate in fps; iFrameInterval in seconds; bitrate in kbit/s. */
    public void changeQuality(int[] resolution, float frameRate, int iFrameInterval, int bitrate) {
        // Copied so the caller's array cannot change the stored resolution later.
        mResolution = resolution.clone();
        mFrameRate = frameRate;
        mIFrameInterval = iFrameInterval;
        mBitrate = bitrate;
        restartIfCapturing();
    }

    public int[] getResolution() {
        return mResolution.clone();
    }

    /** In kbit/s. */
    public float getBitrate() {
        return mBitrate;
    }

    public int getFPS() {
        return Math.round(mFrameRate);
    }

    /** Frames from one key frame to the next. */
    public int getGOP() {
        // Example: 15 fps with a 1 s interval gives 15; 12.5 fps with 2 s gives 25.
        return Math.round(mFrameRate * mIFrameInterval);
    }

    public void setScaleType(int scaleType) {
        mScaleType = scaleType;
        // Posted so the transform is applied on the UI thread.
        post(this::updateTransform);
    }

    /** Saves the local picture as JPEG; call on the UI thread. */
    public void snapshot(String filePath) {
        boolean result = false;
        // getBitmap copies what the TextureView currently shows; with no bitmap, result stays
        // false.
        Bitmap bitmap = mTextureView.isAvailable() ? mTextureView.getBitmap() : null;
        if (bitmap != null) {
            try (OutputStream out = new FileOutputStream(filePath)) {
                // JPEG at quality 90; a failed compress or write also leaves the result false.
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                MediaLogUtils.e(TAG, " snapshot error ! " + e);
            }
            // Recycled whether or not the save worked.
            bitmap.recycle();
        }
        // Every listener hears the outcome, including when nothing could be captured.
        for (OnMediaListener listener : TUTKMedia.TK_getListeners().toArray(new OnMediaListener[0])) {
            listener.onVideoEncodeSnapshot(result);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Stored for openCamera before listeners hear of the preview through notifyPreviewInit.
        mSurfaceTexture = surfaceTexture;
        for (OnMediaListener listener : TUTKMedia.TK_getListeners().toArray(new OnMediaListener[0])) {
            notifyPreviewInit(listener);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // A new view size needs a new scale matrix.
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Capture stops before the surface is forgotten, because the camera still draws into it;
        // returning true lets the TextureView release the SurfaceTexture.
        stopCapture();
        mSurfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    protected void notifyPreviewInit(OnMediaListener listener) {
        listener.onVideoEncodePreviewInit(this);
    }

    /** Opens the camera, sets mPreviewWidth/Height and mFrameRotation and feeds frames to queueFrame. */
    protected boolean openCamera() {
        // Takes the first camera whose facing equals mFacing.
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                id = i;
                break;
            }
        }
        if (id < 0) {
            MediaLogUtils.e(TAG, " openCamera error ! no camera facing " + mFacing);
            return false;
        }
        try {
            final Camera camera = Camera.open(id);
            mCamera = camera;
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = null;
            // Chooses the supported size nearest mResolution by distance, with ties keeping the
            // earlier listed size; for 640x480, 640x360 scores 120 and 800x600 scores 280.
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                if (best == null || distance(size.width, size.height) < distance(best.width, best.height)) {
                    best = size;
                }
            }
            mPreviewWidth = best.width;
            mPreviewHeight = best.height;
            params.setPreviewSize(mPreviewWidth, mPreviewHeight);
            // NV21 holds the full Y plane followed by interleaved V/U bytes, which the slices
            // built for queueFrame rely on.
            params.setPreviewFormat(ImageFormat.NV21);
            // This camera API counts fps in thousandths, so 15 fps becomes 15000; of the ranges
            // containing it, the one with the lowest upper bound wins, e.g. [7000,15000] over
            // [15000,30000], and with no match the default stays.
            int fps = Math.round(mFrameRate * 1000);
            int[] range = null;
            for (int[] r : params.getSupportedPreviewFpsRange()) {
                if (r[0] <= fps && fps <= r[1] && (range == null || r[1] < range[1])) {
                    range = r;
                }
            }
            if (range != null) {
                params.setPreviewFpsRange(range[0], range[1]);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            // Continuous video focus is set only when the camera lists it.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);

            int degrees = displayDegrees();
            boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            // Worked example: a front camera at 270 with the screen at 0 gives a display
            // orientation of 90 and a frame rotation of 270; a back camera at 90 gives 90 for
            // both.
            mDisplayOrientation = front ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360;
            mFrameRotation = front ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(mDisplayOrientation);
            camera.setPreviewTexture(mSurfaceTexture);

            final int width = mPreviewWidth;
            final int height = mPreviewHeight;
            // Three buffers of width*height*3/2 bytes (460800 for 640x480) circulate between
            // camera and worker; a frame is delivered only into a buffer that has been handed
            // back.
            for (int i = 0; i < 3; i++) {
                camera.addCallbackBuffer(new byte[width * height * 3 / 2]);
            }
            // Captured so the callback keeps posting to this session's worker.
            final Handler worker = mWorkerHandler;
            camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(final byte[] data, Camera cam) {
                    // The buffer goes back to the camera once the worker has copied it.
                    worker.post(new Runnable() {
                        @Override
                        public void run() {
                            // With pixel stride 2 the U slice starts one byte into the V/U area
                            // and is one byte shorter, so its last read at index ySize/2-2 stays
                            // in bounds; V starts at the area's first byte, and both use row
                            // stride width.
                            int ySize = width * height;
                            queueFrame(ByteBuffer.wrap(data), width,
                                    ByteBuffer.wrap(data, ySize + 1, ySize / 2 - 1).slice(),
                                    ByteBuffer.wrap(data, ySize, ySize / 2).slice(), width, 2);
                            // Returned only after queueFrame has copied the bytes, since the
                            // camera writes the next frame into it.
                            camera.addCallbackBuffer(data);
                        }
                    });
                }
            });
            camera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            MediaLogUtils.e(TAG, " openCamera error ! " + e);
            // A partly configured camera is released before failure is reported.
            closeCamera();
            return false;
        }
    }

    protected void closeCamera() {
        if (mCamera != null) {
            // The callback is removed before stopping so no new frames are posted.
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    protected void updateTransform() {
        int viewWidth = mTextureView.getWidth();
        int viewHeight = mTextureView.getHeight();
        // Nothing to do before layout or before openCamera has set a preview size.
        if (viewWidth == 0 || viewHeight == 0 || mPreviewWidth == 0) {
            return;
        }
        // With a 90 or 270 degree display orientation a 640x480 frame is shown as 480x640.
        boolean swap = mDisplayOrientation % 180 != 0;
        int contentWidth = swap ? mPreviewHeight : mPreviewWidth;
        int contentHeight = swap ? mPreviewWidth : mPreviewHeight;
        mTextureView.setTransform(CameraDecodePreview.scaleMatrix(mScaleType, viewWidth, viewHeight,
                contentWidth, contentHeight));
    }

    /**
     * Screen rotation in degrees, combined with the sensor orientation to compute the rotations.
     */
    protected int displayDegrees() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Sum of the width and height differences from mResolution; smaller is closer.
     */
    protected int distance(int width, int height) {
        return Math.abs(width - mResolution[0]) + Math.abs(height - mResolution[1]);
    }

    /**
     * Encodes one camera frame (YUV 4:2:0 planes, U and V with the same strides); runs on the
     * worker thread. The frame is dropped when the encoder has no free input.
     */
    protected void queueFrame(ByteBuffer y, int yRowStride, ByteBuffer u, ByteBuffer v, int uvRowStride, int uvPixelStride) {
        // Read once into a local so the same codec is used for the whole frame even if stopCapture
        // runs meanwhile.
        MediaCodec encoder = mEncoder;
        if (encoder == null || !mEncoding) {
            return;
        }
        try {
            // Timeout 0 makes this non-blocking, so a busy encoder drops the frame instead of
            // stalling the worker.
            int index = encoder.dequeueInputBuffer(0);
            if (index < 0) {
                return;
            }
            Image image = encoder.getInputImage(index);
            Image.Plane[] planes = image.getPlanes();
            int w = mPreviewWidth;
            int h = mPreviewHeight;
            // Image planes 0, 1 and 2 are Y, U and V; chroma planes are half width and half
            // height, and every plane is rotated by mFrameRotation while copying.
            copyPlane(y, yRowStride, 1, w, h, planes[0], mFrameRotation);
            copyPlane(u, uvRowStride, uvPixelStride, w / 2, h / 2, planes[1], mFrameRotation);
            copyPlane(v, uvRowStride, uvPixelStride, w / 2, h / 2, planes[2], mFrameRotation);
            // A 4:2:0 frame is width*height*3/2 bytes; the timestamp is wall-clock time in
            // microseconds.
            encoder.queueInputBuffer(index, 0, w * h * 3 / 2, System.currentTimeMillis() * 1000, 0);
        } catch (RuntimeException e) {
            // A broken encoder is reported by the output thread.
            MediaLogUtils.e(TAG, " queueFrame error ! " + e);
        }
    }

    /**
     * Visits each destination pixel and fetches its source pixel, turning the plane clockwise by
     * 0, 90, 180 or 270 degrees; for a quarter turn the destination is h wide and w high. Example
     * with w=4, h=2 and rotation 90: destination (0,0) reads source (0,1), the bottom-left pixel.
     * Absolute get and put leave both buffers' positions untouched.
     */
    private static void copyPlane(ByteBuffer src, int srcRowStride, int srcPixelStride, int w, int h,
                                  Image.Plane dst, int rotation) {
        ByteBuffer out = dst.getBuffer();
        int dstRowStride = dst.getRowStride();
        int dstPixelStride = dst.getPixelStride();
        boolean swap = rotation % 180 != 0;
        int dw = swap ? h : w;
        int dh = swap ? w : h;
        for (int dy = 0; dy < dh; dy++) {
            int rowBase = dy * dstRowStride;
            for (int dx = 0; dx < dw; dx++) {
                int sx;
                int sy;
                switch (rotation) {
                    case 90:
                        sx = dy;
                        sy = h - 1 - dx;
                        break;
                    case 180:
                        sx = w - 1 - dx;
                        sy = h - 1 - dy;
                        break;
                    case 270:
                        sx = w - 1 - dy;
                        sy = dx;
                        break;
                    default:
                        sx = dx;
                        sy = dy;
                        break;
                }
                out.put(rowBase + dx * dstPixelStride, src.get(sy * srcRowStride + sx * srcPixelStride));
            }
        }
    }

    private void restartIfCapturing() {
        if (mCapturing) {
            // Reuses the mime type and encoder choice of the last startCapture.
            startCapture(mMimeType, mForceSoftware);
        }
    }

    private boolean startEncoder() {
        // Encoder dimensions follow the rotated frames: a 640x480 capture turned by 90 or 270 is
        // encoded as 480x640.
        boolean swap = mFrameRotation % 180 != 0;
        int width = swap ? mPreviewHeight : mPreviewWidth;
        int height = swap ? mPreviewWidth : mPreviewHeight;
        MediaCodec encoder = null;
        try {
            encoder = MediaCodecSetting.createCodec(mMimeType, true, mForceSoftware);
            MediaFormat format = MediaFormat.createVideoFormat(mMimeType, width, height);
            // Flexible YUV lets queueFrame fill the input through getInputImage planes.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate * 1000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.round(mFrameRate));
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mIFrameInterval);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (IOException | RuntimeException e) {
            MediaLogUtils.e(TAG, " startEncoder error ! " + e);
            // A codec that was created but failed to configure or start is released here.
            if (encoder != null) {
                encoder.release();
            }
            return false;
        }
        // Published only after start succeeded, so queueFrame never sees a half-set-up codec.
        mEncoder = encoder;
        mEncoding = true;
        // The thread gets its own codec and flag, so a later restart's fields do not change what
        // it drains.
        final boolean forceSoftware = mForceSoftware;
        final MediaCodec codec = encoder;
        mOutputThread = new Thread(new Runnable() {
            @Override
            public void run() {
                drainEncoder(codec, forceSoftware);
            }
        }, TAG);
        mOutputThread.start();
        return true;
    }

    /**
     * Pulls encoded buffers with a 10 ms timeout until mEncoding turns false, skipping negative
     * indices such as timeouts and format changes. Codec-config buffers are kept rather than
     * delivered and copied in front of each key frame, so a 20-byte config and a 3000-byte key
     * frame give a 3020-byte callback. Timestamps go out in milliseconds.
     */
    private void drainEncoder(MediaCodec encoder, boolean forceSoftware) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Empty until the codec sends its config, so key frames before that get no prefix.
        byte[] config = new byte[0];
        try {
            while (mEncoding) {
                int index = encoder.dequeueOutputBuffer(info, 10000);
                if (index < 0) {
                    continue;
                }
                ByteBuffer buffer = encoder.getOutputBuffer(index);
                // Reads start at the data's offset within the output buffer.
                buffer.position(info.offset);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    config = new byte[info.size];
                    buffer.get(config);
                    encoder.releaseOutputBuffer(index, false);
                    continue;
                }
                boolean keyFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                int prefix = keyFrame ? config.length : 0;
                byte[] data = new byte[prefix + info.size];
                System.arraycopy(config, 0, data, 0, prefix);
                buffer.get(data, prefix, info.size);
                encoder.releaseOutputBuffer(index, false);
                for (OnMediaListener listener : TUTKMedia.TK_getListeners().toArray(new OnMediaListener[0])) {
                    listener.onVideoEncodeCallback(data, VIDEO_CODEC_H264, data.length, keyFrame, info.presentationTimeUs / 1000);
                }
            }
        } catch (RuntimeException e) {
            // Only failures while still encoding count, so an exception from stopCapture's release
            // is ignored; listeners hear onVideoEncodeUnSupport only when a software fallback is
            // still possible.
            if (mEncoding) {
                MediaLogUtils.e(TAG, " encode error ! " + e);
                if (!forceSoftware) {
                    for (OnMediaListener listener : TUTKMedia.TK_getListeners().toArray(new OnMediaListener[0])) {
                        listener.onVideoEncodeUnSupport();
                    }
                }
            }
        }
    }
}
