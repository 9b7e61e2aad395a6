// Stand-in for org.jaaksi.pickerview (not served by any registry): the two lines around a PickerView's selected row.
package org.jaaksi.pickerview.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class DefaultCenterDecoration {
    public static int sDefaultLineWidth = 1;
    public static int sDefaultLineColor = Color.LTGRAY;
    public static Rect sDefaultMarginRect = new Rect();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DefaultCenterDecoration() {
        paint.setColor(sDefaultLineColor);
        paint.setStrokeWidth(sDefaultLineWidth);
    }

    /** Draws a line above and below centerRect, inset by sDefaultMarginRect (negative top/bottom move them outward). */
    public void drawDecoration(Canvas canvas, Rect centerRect) {
        Rect m = sDefaultMarginRect;
        float left = centerRect.left + m.left;
        float right = centerRect.right - m.right;
        float top = centerRect.top + m.top;
        float bottom = centerRect.bottom - m.bottom;
        canvas.drawLine(left, top, right, top, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
    }
}
