// Stand-in for org.jaaksi.pickerview (not served by any registry): makes the dialog every picker is shown in.
package org.jaaksi.pickerview.dialog;

import android.content.Context;

public interface IGlobalDialogCreator {
    IPickerDialog create(Context context);
}
