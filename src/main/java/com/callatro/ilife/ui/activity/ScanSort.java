/*
 * Builds a popup from scan_sort_layout with scan and wifi entries, and passes each tap to the
 * matching method of the MyDeviceFragment listener given at construction. init runs inside the
 * constructor, so the popup is ready to show once built. It sizes to its content, takes focus and
 * uses a transparent background.
 */
package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.callatro.ilife.R;
import com.callatro.ilife.ui.fragment.MyDeviceFragment;

import java.util.ArrayList;

public class ScanSort extends PopupWindow {
    Context context;
    private final LayoutInflater inflater;
    /**
     * 实例化控件
     */

    private RelativeLayout scan;
    private RelativeLayout wifi;
    Button dismiss;

    private ArrayList<View> aList;
    private ViewPager vpager_one;

    /**
     * The listener is captured by both click handlers, so it must not be null when an entry is
     * tapped.
     */
    public ScanSort(Context context,MyDeviceFragment.listener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(listener);
    }

    /**
     * 初始化
     *
     * @param listener 监听Activity中的按钮
     */
    private void init(MyDeviceFragment.listener listener) {
        View view = inflater.inflate(R.layout.scan_sort_layout, null);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        scan = (RelativeLayout)view.findViewById(R.id.scan);
        wifi =(RelativeLayout)view.findViewById(R.id.wifi);
        //设置按钮监听
        scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup does not dismiss itself here, so closing it after a tap is up to the
                // listener or the user.
                listener.scan();
            }
        });
        wifi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.wifi();
            }
        });
        // Focus lets the popup receive key and touch input. ColorDrawable(0) is fully transparent,
        // so only the inflated layout is drawn.
        this.setFocusable(true);
        ColorDrawable dw=new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

    }


}
