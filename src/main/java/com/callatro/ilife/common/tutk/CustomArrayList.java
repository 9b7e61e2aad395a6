package com.callatro.ilife.common.tutk;

import java.util.ArrayList;

/**
 * The list of call peers. Adding and removing entries (including clear) is reported to one
 * listener, after the list has changed.
 */
public class CustomArrayList<E extends ConnectInfo> extends ArrayList<E> {

    public interface OnListDataChangeListener {
        void onAdd(int position, ConnectInfo item);

        void onRemove(int position, ConnectInfo item);
    }

    private volatile OnListDataChangeListener mListener;

    public void setOnListDataChangeListener(OnListDataChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean add(E item) {
        boolean added = super.add(item);
        OnListDataChangeListener listener = mListener;
        if (listener != null) {
            listener.onAdd(size() - 1, item);
        }
        return added;
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0) {
            return false;
        }
        E removed = super.remove(index);
        OnListDataChangeListener listener = mListener;
        if (listener != null) {
            listener.onRemove(index, removed);
        }
        return true;
    }

    /** Each entry is reported unless a listener call in between detached the listener. */
    @Override
    public void clear() {
        Object[] items = toArray();
        super.clear();
        for (int i = 0; i < items.length; i++) {
            OnListDataChangeListener listener = mListener;
            if (listener != null) {
                listener.onRemove(i, (ConnectInfo) items[i]);
            }
        }
    }
}
