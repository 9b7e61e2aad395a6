/*
 * Connects the item_video_detail row's root LinearLayout and its left_text and right_text
 * TextViews. It accepts four variables: a click listener, a VideoDetailBean, a BaseItemPresenter
 * and a position. mapBindings fills a three-slot array whose slots 1 and 2 are found through
 * sViewsWithIds, and the constructor passes those to the base class. The setters only store their
 * values, and executeBindings writes nothing to the views, so setting a variable neither schedules
 * a rebind nor changes a view.
 */
package com.callatro.ilife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter;
import com.callatro.ilife.BR;
import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.VideoDetailBean;

public class ItemVideoDetailBindingImpl extends ItemVideoDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array mapBindings returns; slot 0 is kept for the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.left_text, 1);
        sViewsWithIds.put(R.id.right_text, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemVideoDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root, left_text and right_text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemVideoDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 marks a full rebind; none of the setters below sets any bit.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by BR id. A value of the wrong type fails its cast with ClassCastException,
        // and an unknown id returns false with nothing stored.
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (BR.data == variableId) {
            setData((VideoDetailBean) variable);
        }
        else if (BR.itemP == variableId) {
            setItemP((BaseItemPresenter) variable);
        }
        else if (BR.position == variableId) {
            // The cast is to the boxed Integer, so a null position passes through to the setter.
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // This and the other three setters only store the value, with no dirty bit or
        // requestRebind, so hasPendingBindings is unaffected.
        this.mClickListener = ClickListener;
    }

    @Override
    public void setData(@Nullable VideoDetailBean Data) {
        this.mData = Data;
    }

    @Override
    public void setItemP(@Nullable BaseItemPresenter ItemP) {
        this.mItemP = ItemP;
    }

    @Override
    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock; there are no expressions to evaluate, so
        // nothing else happens.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
