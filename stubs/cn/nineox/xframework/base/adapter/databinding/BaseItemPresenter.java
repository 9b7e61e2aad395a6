// Stand-in for the xframework library (cn.nineox.xframework, not served by any registry): receives the clicks of
// data-bound list rows (layout variable itemP).
package cn.nineox.xframework.base.adapter.databinding;

public interface BaseItemPresenter<T> {
    void onItemClick(T item, int position);

    /** Returns whether the long click is consumed; rows without long-click handling leave it unconsumed. */
    default boolean onItemLongClick(T item, int position) {
        return false;
    }
}
