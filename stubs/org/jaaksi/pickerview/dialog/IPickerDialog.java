// Stand-in for org.jaaksi.pickerview (not served by any registry): the dialog a BasePicker is shown in.
package org.jaaksi.pickerview.dialog;

import org.jaaksi.pickerview.picker.BasePicker;

public interface IPickerDialog {
    /** Called once with the picker; put picker.getPickerContainer() into the dialog here. */
    void onCreate(BasePicker picker);

    void showDialog();

    void dismiss();
}
