/*
 * Shows a four-digit code typed into one hidden EditText. On every text change, the four boxes are
 * redrawn from the whole current text, and then the listener is told whether text was removed or
 * the fourth digit arrived. lastLength holds the length from the previous change, and comparing
 * against it is the only way deletion is told apart from entry.
 */
package com.callatro.ilife.ui.Pushview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callatro.ilife.R;

/**
 * Four-digit code entry: an invisible EditText lies over four boxes that show the typed digits,
 * the next box to fill outlined in blue.
 */
public class SecurityCodeView extends RelativeLayout {
    private final EditText et;
    private final TextView[] boxes = new TextView[4];
    private InputCompleteListener inputCompleteListener;
    /**
     * Length of the text at the previous change. It starts at 0 to match the empty field.
     */
    private int lastLength;

    public SecurityCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_security_code, this);
        et = findViewById(R.id.et);
        boxes[0] = findViewById(R.id.item_code_iv1);
        boxes[1] = findViewById(R.id.item_code_iv2);
        boxes[2] = findViewById(R.id.item_code_iv3);
        boxes[3] = findViewById(R.id.item_code_iv4);
        // Draws the empty state before any typing, so the first box is already outlined blue.
        showCode("");
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                showCode(code);
                if (inputCompleteListener != null) {
                    // Any drop in length counts as a deletion, whatever was removed. For example,
                    // going from 3 to 2 calls deleteContent(true) and skips the completion check
                    // for that change.
                    if (code.length() < lastLength) {
                        inputCompleteListener.deleteContent(true);
                    } else if (code.length() == boxes.length) {
                        inputCompleteListener.inputComplete();
                    }
                }
                // Updated after the listener calls, and also when no listener is set, so a
                // listener added later still compares against the true previous length.
                lastLength = code.length();
            }
        });
    }

    private void showCode(String code) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(4 * density);
            // Only the box at index code.length() gets the blue outline. With all four filled that
            // index is 4, so no box is highlighted. The stroke is one dp rounded to pixels; for
            // example, density 2.75 gives 3 px.
            bg.setStroke(Math.round(density), i == code.length() ? 0xFF1E88E5 : 0xFFCCCCCC);
            boxes[i].setBackground(bg);
        }
    }

    public String getEditContent() {
        return et.getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent(boolean isDelete);
    }
}
