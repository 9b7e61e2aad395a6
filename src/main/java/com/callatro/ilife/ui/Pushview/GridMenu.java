package com.callatro.ilife.ui.Pushview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.callatro.ilife.R;
import com.callatro.ilife.utils.GlideUtils;

/**
 * One cell of the home grid: an icon over a title. Clicks go to the listener set on the cell.
 */
public class GridMenu extends FrameLayout {
    private final ImageView iv;
    private final TextView tv;

    public GridMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.menu1, this);
        iv = findViewById(R.id.iv_menu);
        tv = findViewById(R.id.tv_menu);
    }

    public void setAttr(int resId, String title) {
        iv.setImageResource(resId);
        tv.setText(title);
    }

    /** Loads the icon from url, showing defaultRes while it loads or if it fails. */
    public void setMenuimage(String url, String title, int defaultRes) {
        Drawable placeholder = ContextCompat.getDrawable(getContext(), defaultRes);
        GlideUtils.loadImageView(getContext(), url, iv, placeholder, placeholder);
        tv.setText(title);
    }
}
