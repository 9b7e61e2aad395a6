package com.callatro.ilife.common.tutk;

import android.os.SystemClock;

import java.util.Locale;

/**
 * Counts the time since it was created and reports it once a second as "mm:ss" (or "h:mm:ss").
 */
public class ThreadTimerClock extends Thread {

    public interface OnThreadListener {
        /** Runs on this clock's thread. */
        void onTime(String time);
    }

    private final long mStartMs = SystemClock.elapsedRealtime();
    private volatile OnThreadListener mListener;
    private volatile boolean mRunning = true;

    public void setThreadListener(OnThreadListener listener) {
        mListener = listener;
    }

    public void stopThread() {
        mRunning = false;
        interrupt();
    }

    /** The elapsed time, formatted as passed to onTime. */
    public String getTime() {
        long seconds = (SystemClock.elapsedRealtime() - mStartMs) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void run() {
        while (mRunning) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            OnThreadListener listener = mListener;
            if (listener != null) {
                listener.onTime(getTime());
            }
        }
    }
}
