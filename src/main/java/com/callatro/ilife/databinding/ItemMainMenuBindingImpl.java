/*
 * Binds the main-menu item layout: mapBindings finds the root RelativeLayout and the menu_tx text
 * view, the constructor hands the text view to ItemMainMenuBinding and keeps the root, and
 * invalidateAll schedules the first pass. setVariable sends the position, itemP and data ids to
 * setters that only store the value in the inherited fields. The dirty-state methods share
 * mDirtyFlags under the binding's own lock, and executeBindings writes nothing to the views.
 */
package com.callatro.ilife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callatro.ilife.BR;
import com.callatro.ilife.R;

public class ItemMainMenuBindingImpl extends ItemMainMenuBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // sViewsWithIds maps a view id to its slot in the array that mapBindings returns. menu_tx
        // goes to slot 1 and slot 0 holds the root, which gives the count of 2 passed below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.menu_tx, 1);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemMainMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    /**
     * Slot indexes must match sViewsWithIds: bindings[1] is cast to TextView and bindings[0] to
     * RelativeLayout, so moving or retyping these views in the layout fails here with
     * ClassCastException. The 1 reserves one observable slot, the slot onFieldChange handles as
     * case 0.
     */
    private ItemMainMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root. setRootTag then ties the root
        // view to this binding so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after the field initializer has set mDirtyFlags to all ones, so the flags
        // become 0x8 alone before the constructor returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Any other id returns false, so a caller can tell the variable is not part of this
        // layout. A value of the wrong type fails at the cast with ClassCastException.
        if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.itemP == variableId) {
            setItemP((cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter) variable);
        }
        else if (BR.data == variableId) {
            setData((com.callatro.ilife.logic.bean.DeviceBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * These setters store the value without setting a dirty bit or requesting a rebind.
     */
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
    }
    public void setItemP(@Nullable cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter ItemP) {
        this.mItemP = ItemP;
    }
    public void setData(@Nullable com.callatro.ilife.logic.bean.DeviceBean Data) {
        this.mData = Data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((com.callatro.ilife.logic.bean.DeviceBean) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all marks bit 0x1 and reports the change as handled; every other property id
     * returns false.
     */
    private boolean onChangeData(com.callatro.ilife.logic.bean.DeviceBean Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound from variables; only the pending flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
