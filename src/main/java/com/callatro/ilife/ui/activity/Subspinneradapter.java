package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.widget.AdapterView;

import com.callatro.ilife.logic.bean.Category;

import java.util.List;

/**
 * Drop-down list of subjects (Category names). Item clicks go to the caller's listener.
 */
public class Subspinneradapter<T extends Category> extends SpinnerPopup<T> {

    public Subspinneradapter(Context context, List<T> datas, AdapterView.OnItemClickListener listener) {
        super(context, datas, listener);
    }

    @Override
    protected String label(T item) {
        return item.getCategoryName();
    }
}
