// Stand-in for org.jaaksi.pickerview (not served by any registry): a vertical wheel of text items; drag to move the
// selection, which snaps to the centre row. Look comes from the static defaults (item size in dp, text sizes in sp).
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends View {
    public static int sDefaultVisibleItemCount = 5;
    public static int sDefaultItemSize = 50;
    public static boolean sDefaultIsCirculation = false;
    public static int sOutTextSize = 14;
    public static int sCenterTextSize = 16;
    public static int sCenterColor = Color.BLACK;
    public static int sOutColor = Color.GRAY;

    private final int visibleCount = sDefaultVisibleItemCount;
    private final boolean circulation = sDefaultIsCirculation;
    private final float itemHeight;
    private final float outTextPx;
    private final float centerTextPx;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DefaultCenterDecoration decoration = new DefaultCenterDecoration();
    private final Rect centerRect = new Rect();
    private List<String> items = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;

    public PickerView(Context context) {
        super(context);
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sDefaultItemSize, getResources().getDisplayMetrics());
        outTextPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sOutTextSize, getResources().getDisplayMetrics());
        centerTextPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sCenterTextSize, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items) {
        this.items = items;
        selected = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return selected;
    }

    public void setSelectedPosition(int position) {
        selected = position;
        invalidate();
    }

    public String getSelectedItem() {
        return items.get(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * visibleCount), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        int half = visibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (circulation && !items.isEmpty()) {
                index = Math.floorMod(index, items.size());
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            boolean center = i == 0;
            paint.setColor(center ? sCenterColor : sOutColor);
            paint.setTextSize(center ? centerTextPx : outTextPx);
            float rowCenter = centerY + i * itemHeight + offset;
            canvas.drawText(items.get(index), getWidth() / 2f, rowCenter - (paint.descent() + paint.ascent()) / 2, paint);
        }
        centerRect.set(0, (int) (centerY - itemHeight / 2), getWidth(), (int) (centerY + itemHeight / 2));
        decoration.drawDecoration(canvas, centerRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by half a row selects the previous item, up selects the next one.
                while (offset > itemHeight / 2 && (circulation || selected > 0)) {
                    selected = circulation ? Math.floorMod(selected - 1, items.size()) : selected - 1;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && (circulation || selected < items.size() - 1)) {
                    selected = circulation ? Math.floorMod(selected + 1, items.size()) : selected + 1;
                    offset += itemHeight;
                }
                invalidate();
                return true;
            // On release this stub jumps the offset straight back to zero, so the wheel snaps to
            // the selected row with no fling and no animated scroll, unlike the library's
            // PickerView, which scrolls smoothly into place.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
