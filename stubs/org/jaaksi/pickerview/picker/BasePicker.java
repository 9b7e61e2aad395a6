// Stand-in for org.jaaksi.pickerview (not served by any registry): a row of PickerViews shown in the dialog that
// sDefaultDialogCreator makes.
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.dialog.IGlobalDialogCreator;
import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

public class BasePicker {
    public static Rect sDefaultPaddingRect = new Rect();
    public static int sDefaultPickerBackgroundColor = Color.WHITE;
    public static boolean sDefaultCanceledOnTouchOutside = true;
    public static IGlobalDialogCreator sDefaultDialogCreator;

    private final Context context;
    private final LinearLayout pickerContainer;

    public BasePicker(Context context) {
        this.context = context;
        pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        pickerContainer.setPadding(sDefaultPaddingRect.left, sDefaultPaddingRect.top, sDefaultPaddingRect.right, sDefaultPaddingRect.bottom);
        pickerContainer.setBackgroundColor(sDefaultPickerBackgroundColor);
    }

    public void addPicker(PickerView pickerView) {
        pickerContainer.addView(pickerView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public LinearLayout getPickerContainer() {
        return pickerContainer;
    }

    public boolean isCanceledOnTouchOutside() {
        return sDefaultCanceledOnTouchOutside;
    }

    public void show() {
        IPickerDialog dialog = sDefaultDialogCreator.create(context);
        dialog.onCreate(this);
        dialog.showDialog();
    }
}
