package com.callatro.ilife.utils;

import android.media.MediaRecorder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Records the microphone to a temporary AAC (.m4a) file for the picture-book page:
 * startrecording, stoprecording, then gettimeinterval (seconds) and getdate (the file's bytes).
 */
public class recorderutil {
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private long stopTime;

    public void startrecording() {
        try {
            file = File.createTempFile("record", ".m4a");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            LogUtil.debug("record start failed " + e);
            release();
        }
    }

    public void stoprecording() {
        stopTime = System.currentTimeMillis();
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing usable was recorded (too short).
            LogUtil.debug("record stop failed " + e);
        }
        release();
    }

    /** Recorded length in whole seconds. */
    public long gettimeinterval() {
        return startTime == 0 ? 0 : (stopTime - startTime) / 1000;
    }

    /** The recording's bytes (empty when nothing was recorded); the temporary file is removed. */
    public byte[] getdate() {
        if (file == null || !file.exists()) return new byte[0];
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        } catch (IOException e) {
            LogUtil.debug("record read failed " + e);
            data = new byte[0];
        }
        file.delete();
        return data;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
