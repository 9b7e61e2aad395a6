// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): a title bar with a left
// image button, a centred title and action buttons on the right.
package cn.nineox.xframework.core.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {
    private final ImageView mLeftView;
    private final TextView mTitleView;
    private final LinearLayout mActionsLayout;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        mLeftView = new ImageView(context);
        mLeftView.setPadding(padding, 0, padding, 0);
        mLeftView.setVisibility(GONE);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setSingleLine();
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mActionsLayout = new LinearLayout(context);
        addView(mActionsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setLeftImageResource(int resId) {
        mLeftView.setImageResource(resId);
        mLeftView.setVisibility(VISIBLE);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    /** Adds a button at the right end: the action's drawable if it has one (non-zero), otherwise its text. */
    public void addAction(Action action) {
        View view;
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(action.getText());
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setOnClickListener(action::performAction);
        mActionsLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }
}
