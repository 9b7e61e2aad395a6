package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.widget.AdapterView;

import com.callatro.ilife.logic.bean.SubjectBean;

import java.util.List;

/**
 * Drop-down list of publishers (SubjectBean names). Item clicks go to the caller's listener.
 */
public class spinneradapter<T extends SubjectBean> extends SpinnerPopup<T> {

    public spinneradapter(Context context, List<T> datas, AdapterView.OnItemClickListener listener) {
        super(context, datas, listener);
    }

    @Override
    protected String label(T item) {
        return item.getName();
    }
}
