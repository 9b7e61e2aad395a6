/*
 * Drives the capture side of CameraEncodePreview through camera2, reusing its worker thread,
 * encoder and queueFrame. openCamera picks the YUV size and fps range, creates an ImageReader
 * whose images the worker passes to queueFrame, opens the device and blocks up to three seconds
 * for it, then requests one capture session that feeds both the preview surface and the reader.
 * The session is configured asynchronously on the worker, so openCamera returns true before any
 * frame flows. closeCamera releases what openCamera built, and updateTransform derives its matrix
 * from the screen rotation instead of a display orientation.
 */
package com.tutk.libTUTKMedia;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.util.AttributeSet;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.tutk.libTUTKMedia.inner.OnMediaListener;
import com.tutk.libTUTKMedia.utils.MediaLogUtils;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The same capture-and-encode preview as CameraEncodePreview, over the camera2 API: one capture
 * session feeds the TextureView and a YUV ImageReader whose images go to the encoder.
 */
public class CameraEncodePreview2 extends CameraEncodePreview {

    private static final String TAG = "CameraEncodePreview2";

    /**
     * Set only when onOpened arrives within the wait.
     */
    private CameraDevice mCameraDevice;
    /**
     * Set from onConfigured on the worker thread.
     */
    private CameraCaptureSession mSession;
    private ImageReader mImageReader;
    private Surface mPreviewSurface;

    public CameraEncodePreview2(Context context) {
        super(context);
    }

    public CameraEncodePreview2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraEncodePreview2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Releases the camera; capture and camera share one lifetime here. */
    public void unInitCameraPreview() {
        stopCapture();
    }

    @Override
    protected void notifyPreviewInit(OnMediaListener listener) {
        listener.onVideoEncodePreviewInit(this);
    }

    @Override
    protected boolean openCamera() {
        CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        // Maps the old API's facing constant: front stays front, any other value means back.
        int lensFacing = mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {
            String cameraId = null;
            CameraCharacteristics characteristics = null;
            // The first camera with that lens facing wins.
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics c = manager.getCameraCharacteristics(id);
                Integer facing = c.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == lensFacing) {
                    cameraId = id;
                    characteristics = c;
                    break;
                }
            }
            if (cameraId == null) {
                MediaLogUtils.e(TAG, " openCamera error ! no camera facing " + mFacing);
                return false;
            }
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size best = null;
            // Nearest supported YUV_420_888 size to mResolution, chosen as in CameraEncodePreview.
            for (Size size : map.getOutputSizes(ImageFormat.YUV_420_888)) {
                if (best == null || distance(size.getWidth(), size.getHeight()) < distance(best.getWidth(), best.getHeight())) {
                    best = size;
                }
            }
            mPreviewWidth = best.getWidth();
            mPreviewHeight = best.getHeight();
            int sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            int degrees = displayDegrees();
            // Same rule as the old API: a front sensor at 270 with the screen at 90 gives 0, and a
            // back sensor at 90 with the screen at 90 also gives 0.
            mFrameRotation = lensFacing == CameraCharacteristics.LENS_FACING_FRONT
                    ? (sensor + degrees) % 360 : (sensor - degrees + 360) % 360;
            Range<Integer> fpsRange = null;
            // camera2 ranges are in plain fps, so 15 stays 15; of the ranges containing it, the
            // one with the lowest upper bound is chosen.
            int fps = Math.round(mFrameRate);
            for (Range<Integer> r : characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)) {
                if (r.contains(fps) && (fpsRange == null || r.getUpper() < fpsRange.getUpper())) {
                    fpsRange = r;
                }
            }

            // Up to three images may be held; acquireLatestImage skips older ones, and each image
            // is closed after queueFrame has copied it so the reader can reuse it.
            mImageReader = ImageReader.newInstance(mPreviewWidth, mPreviewHeight, ImageFormat.YUV_420_888, 3);
            mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Image image = reader.acquireLatestImage();
                    if (image == null) {
                        return;
                    }
                    Image.Plane[] planes = image.getPlanes();
                    queueFrame(planes[0].getBuffer(), planes[0].getRowStride(), planes[1].getBuffer(),
                            planes[2].getBuffer(), planes[1].getRowStride(), planes[1].getPixelStride());
                    image.close();
                }
            }, mWorkerHandler);

            // onDisconnected and onError count down without a device, which the check below treats
            // as failure.
            final CountDownLatch latch = new CountDownLatch(1);
            final CameraDevice[] opened = new CameraDevice[1];
            // Callbacks arrive on the worker, so this wait must run on another thread, as it does
            // when startCapture calls it.
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    opened[0] = camera;
                    latch.countDown();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    latch.countDown();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    MediaLogUtils.e(TAG, " camera error " + error);
                    camera.close();
                    latch.countDown();
                }
            }, mWorkerHandler);
            if (!latch.await(3, TimeUnit.SECONDS) || opened[0] == null) {
                closeCamera();
                return false;
            }
            mCameraDevice = opened[0];
            // Preview buffers match the frame size that updateTransform scales from.
            mSurfaceTexture.setDefaultBufferSize(mPreviewWidth, mPreviewHeight);
            mPreviewSurface = new Surface(mSurfaceTexture);
            final CameraDevice device = mCameraDevice;
            final Surface previewSurface = mPreviewSurface;
            final Surface readerSurface = mImageReader.getSurface();
            final Range<Integer> range = fpsRange;
            // Both surfaces belong to one session, so preview and encoder see the same frames.
            device.createCaptureSession(Arrays.asList(previewSurface, readerSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    mSession = session;
                    try {
                        // A repeating TEMPLATE_RECORD request targets both surfaces, with the
                        // chosen fps range when one was found.
                        CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                        builder.addTarget(previewSurface);
                        builder.addTarget(readerSurface);
                        if (range != null) {
                            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, range);
                        }
                        session.setRepeatingRequest(builder.build(), null, mWorkerHandler);
                    } catch (CameraAccessException | RuntimeException e) {
                        MediaLogUtils.e(TAG, " capture request error ! " + e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    MediaLogUtils.e(TAG, " capture session configure failed");
                }
            }, mWorkerHandler);
            // Returns before the session is configured; a later configure or request failure is
            // only logged.
            return true;
        } catch (CameraAccessException | RuntimeException e) {
            MediaLogUtils.e(TAG, " openCamera error ! " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Any failure releases whatever was set up so far.
        closeCamera();
        return false;
    }

    @Override
    protected void closeCamera() {
        // Session first, then device, then reader and preview surface, each closed only if set.
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }
    }

    /**
     * The camera already turns its output upright for the device's natural orientation; for other
     * screen rotations the picture is turned back and its aspect restored before scaling.
     */
    @Override
    protected void updateTransform() {
        int viewWidth = mTextureView.getWidth();
        int viewHeight = mTextureView.getHeight();
        if (viewWidth == 0 || viewHeight == 0 || mPreviewWidth == 0) {
            return;
        }
        int degrees = displayDegrees();
        float cx = viewWidth / 2f;
        float cy = viewHeight / 2f;
        Matrix matrix = new Matrix();
        if (degrees % 180 != 0) {
            // For a quarter-turned screen the view's aspect is swapped first, e.g. a 1000x500 view
            // scales x by 0.5 and y by 2 about its centre.
            matrix.postScale(viewHeight / (float) viewWidth, viewWidth / (float) viewHeight, cx, cy);
        }
        // The picture is then turned back by the screen rotation.
        matrix.postRotate(-degrees, cx, cy);
        // The upright picture is portrait-shaped exactly when the frames need a quarter turn.
        boolean swap = mFrameRotation % 180 != 0;
        // Finally the scale type is applied to the upright frame size.
        matrix.postConcat(CameraDecodePreview.scaleMatrix(mScaleType, viewWidth, viewHeight,
                swap ? mPreviewHeight : mPreviewWidth, swap ? mPreviewWidth : mPreviewHeight));
        mTextureView.setTransform(matrix);
    }
}
