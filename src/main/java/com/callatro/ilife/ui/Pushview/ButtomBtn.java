/*
 * A compound view: its constructor inflates bottom_btn_view into itself and keeps the iv and tv
 * children that the two setters update.
 */
package com.callatro.ilife.ui.Pushview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callatro.ilife.R;

/**
 * Bottom tab button: an icon over a label.
 */
public class ButtomBtn extends FrameLayout {
    private final ImageView iv;
    private final TextView tv;

    public ButtomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before findViewById, which searches the children this call adds.
        inflate(context, R.layout.bottom_btn_view, this);
        iv = findViewById(R.id.iv);
        tv = findViewById(R.id.tv);
    }

    public void setIvAndTv(int resId, String text) {
        iv.setImageResource(resId);
        tv.setText(text);
    }

    public void setTvColor(int color) {
        tv.setTextColor(color);
    }
}
