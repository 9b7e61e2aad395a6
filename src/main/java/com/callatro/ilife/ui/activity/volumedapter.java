package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.SeekBar;
import android.widget.PopupWindow;

/**
 * Device volume slider (0-15) of the player. The value is handed on when a drag ends.
 */
public class volumedapter extends PopupWindow {
    private final SeekBar mSeekBar;

    public volumedapter(Context context, final PlaypushActivity.volumeseekbarlistener listener) {
        super(context);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(15);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
        setContentView(mSeekBar);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setprogress(int progress) {
        mSeekBar.setProgress(progress);
    }
}
