/*
 * Reserves a strip below each list item and paints it light grey. getItemOffsets makes the gap and
 * onDraw fills it, so both must use the same dividerHeight.
 */
package com.callatro.ilife.ui.Pushview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin grey line under every item of the list.
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private final Paint paint = new Paint();

    public SimpleDividerDecoration(Context context) {
        // Rounded to whole pixels but never below 1. For example, density 0.75 rounds to 1 and
        // density 3 gives 3.
        dividerHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn, so each visible item, the last one included, gets its
        // line.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float top = child.getBottom();
            c.drawRect(child.getLeft(), top, child.getRight(), top + dividerHeight, paint);
        }
    }
}
