package com.callatro.ilife.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.picker.BasePicker;

/**
 * Shows a picker's wheels in a full-width dialog at the bottom of the screen.
 */
public class myPickerDialog extends Dialog implements IPickerDialog {

    public myPickerDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(BasePicker picker) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout container = picker.getPickerContainer();
        // A picker shown again keeps its container, still attached to the earlier dialog.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        setContentView(container);
        setCanceledOnTouchOutside(picker.isCanceledOnTouchOutside());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void showDialog() {
        show();
    }
}
