package com.callatro.ilife.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Sleep-timer choices of the player, with the current choice checked. Item clicks go to the
 * caller's listener.
 */
public class clockTimeAdapter extends PopupWindow {
    private final ListView mListView;

    public clockTimeAdapter(Context context, List<String> list, AdapterView.OnItemClickListener listener, int pos) {
        super(context);
        mListView = new ListView(context);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, list));
        mListView.setOnItemClickListener(listener);
        setpos(pos);
        setContentView(mListView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setpos(int pos) {
        mListView.setItemChecked(pos, true);
    }
}
