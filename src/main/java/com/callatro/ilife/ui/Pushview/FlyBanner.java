/*
 * Builds a banner whose pages are the ImageViews kept in images, which ImagesAdapter adds to the
 * pager directly instead of creating new ones. setImagesUrl rebuilds the pages and points together
 * and restarts playback. The touch, attach and detach hooks start and stop a single repeating
 * advance callback on a main-looper handler.
 */
package com.callatro.ilife.ui.Pushview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callatro.ilife.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a ViewPager of images loaded from urls with a row of points at the bottom centre.
 * With more than one image it moves to the next every few seconds, pausing while touched.
 */
public class FlyBanner extends FrameLayout {
    /**
     * Milliseconds between moves, 4 s, and also the wait before the first move after each restart.
     */
    private static final long INTERVAL = 4000;

    private final ViewPager viewPager;
    private final LinearLayout points;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One view per url, indexed like the points; instantiateItem hands out these same views, so
     * each can be in the pager only once.
     */
    private final List<ImageView> images = new ArrayList<>();
    /**
     * May be null, in which case clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page: with 3 images it goes 0, 1, 2, 0, and the jump back to 0 is
            // not animated because smooth is next != 0.
            int next = (viewPager.getCurrentItem() + 1) % images.size();
            viewPager.setCurrentItem(next, next != 0);
            // Reposts itself, so playback continues until stopPlay or startPlay removes it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        points = new LinearLayout(context);
        // 8 dp, for example 16 px at density 2.0.
        int pad = dp(8);
        points.setPadding(pad, pad, pad, pad);
        addView(points, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    public void setImagesUrl(List<String> urls) {
        // Stops a pending advance for the old list; startPlay at the end reposts it for the new
        // one.
        stopPlay();
        images.clear();
        points.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            // Copied into a final local so each click listener reports its own index.
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImageView(getContext(), urls.get(i), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            images.add(image);

            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            points.addView(point, lp);
        }
        // One image or none shows no points, and startPlay also declines to play then.
        points.setVisibility(images.size() > 1 ? VISIBLE : GONE);
        viewPager.setAdapter(new ImagesAdapter());
        // Marks point 0 directly for the new list.
        selectPoint(0);
        startPlay();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void selectPoint(int position) {
        for (int i = 0; i < points.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Opaque white for the current point and half-transparent white, alpha 0x80, for the
            // others.
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            points.getChildAt(i).setBackground(dot);
        }
    }

    private void startPlay() {
        // Removes first, so repeated calls never stack two callbacks and double the speed.
        handler.removeCallbacks(advance);
        // If the view is not attached yet, onAttachedToWindow calls this again later.
        if (images.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(advance, INTERVAL);
        }
    }

    private void stopPlay() {
        handler.removeCallbacks(advance);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Pauses on press and resumes on release or cancel; the event is still passed on, so
        // swipes and clicks keep working.
        if (action == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending callback, so the handler stops holding this view after it leaves the
        // window.
        stopPlay();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: dp(3) at density 1.5 gives 4.5, which rounds to 5 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are the image views themselves, as instantiateItem returns them.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = images.get(position);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; it stays in images for reuse when the page comes back.
            container.removeView((View) object);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
