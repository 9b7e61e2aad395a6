/*
 * A PopupWindow holding a ListView. Its adapter reads mDatas and asks the subclass for each row's
 * text through label. The list can be swapped with setDatas, but the rows change only after
 * notifydata.
 */
package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down list of items, each shown by its label. Item clicks go to the caller's listener.
 */
public abstract class SpinnerPopup<T> extends PopupWindow {
    /**
     * Not final, because setDatas replaces it. The adapter reads this field on every call, so it
     * always sees the current list.
     */
    private List<T> mDatas;
    private final BaseAdapter mAdapter;

    public SpinnerPopup(Context context, List<T> datas, AdapterView.OnItemClickListener listener) {
        super(context);
        mDatas = datas;
        final LayoutInflater inflater = LayoutInflater.from(context);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list shows as empty rather than failing.
                return mDatas == null ? 0 : mDatas.size();
            }

            @Override
            public Object getItem(int position) {
                return mDatas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows are recycled. The root of simple_list_item_1 is a TextView, which the
                    // cast below relies on.
                    convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                ((TextView) convertView).setText(label(mDatas.get(position)));
                return convertView;
            }
        };
        ListView listView = new ListView(context);
        listView.setAdapter(mAdapter);
        // The listener gets row positions, which index whichever list is current at click time.
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        // Focusable, so the popup takes input focus while it is shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setDatas(List<T> datas) {
        // Does not refresh the rows on its own; call notifydata afterwards.
        mDatas = datas;
    }

    public void notifydata() {
        mAdapter.notifyDataSetChanged();
    }

    protected abstract String label(T item);
}
