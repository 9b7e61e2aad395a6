// Stand-in for org.jaaksi.pickerview (not served by any registry): a top bar (cancel, confirm) over a row of
// PickerViews, shown in the dialog that sDefaultDialogCreator makes.
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.dialog.IGlobalDialogCreator;
import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

public class BasePicker {
    public static Rect sDefaultPaddingRect = new Rect();
    public static int sDefaultPickerBackgroundColor = Color.WHITE;
    public static boolean sDefaultCanceledOnTouchOutside = true;
    public static IGlobalDialogCreator sDefaultDialogCreator;

    /** Told when the confirm button is pressed; the dialog closes afterwards. */
    public interface OnPickerChooseListener {
        /**
         * In this stub onConfirm returns nothing and the dialog always closes after it, while in
         * the library onConfirm returns a boolean that decides whether the dialog closes, and the
         * listener also has an onCancel callback that this stub's cancel button never calls.
         */
        void onConfirm();
    }

    private final Context context;
    private final LinearLayout pickerContainer;
    private final LinearLayout wheels;
    private IPickerDialog dialog;
    private OnPickerChooseListener onPickerChooseListener;

    public BasePicker(Context context) {
        this.context = context;
        pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        pickerContainer.setBackgroundColor(sDefaultPickerBackgroundColor);
        LinearLayout topBar = new LinearLayout(context);
        topBar.addView(button(android.R.string.cancel, v -> dialog.dismiss()), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(button(android.R.string.ok, v -> {
            onPickerChooseListener.onConfirm();
            dialog.dismiss();
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels = new LinearLayout(context);
        wheels.setPadding(sDefaultPaddingRect.left, sDefaultPaddingRect.top, sDefaultPaddingRect.right, sDefaultPaddingRect.bottom);
        pickerContainer.addView(topBar);
        pickerContainer.addView(wheels);
    }

    private Button button(int text, View.OnClickListener onClick) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(onClick);
        return b;
    }

    public void addPicker(PickerView pickerView) {
        wheels.addView(pickerView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnPickerChooseListener(OnPickerChooseListener listener) {
        onPickerChooseListener = listener;
    }

    /** The picker's whole view (top bar and wheels), for the dialog to show. */
    public LinearLayout getPickerContainer() {
        return pickerContainer;
    }

    public boolean isCanceledOnTouchOutside() {
        return sDefaultCanceledOnTouchOutside;
    }

    public void show() {
        dialog = sDefaultDialogCreator.create(context);
        dialog.onCreate(this);
        dialog.showDialog();
    }
}
