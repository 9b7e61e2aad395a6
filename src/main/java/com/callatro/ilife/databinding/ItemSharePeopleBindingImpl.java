/*
 * Shows a UserBean's mobile number in an item_share_people row. setData registers the bean in
 * observable slot 0, marks bit 0x1 and requests a rebind. Change events from the bean then come
 * back through onFieldChange, which sets 0x1 for a whole-object change or 0x10 for the mobile
 * property. executeBindings takes and clears mDirtyFlags under the lock and, if any of 0x1, 0x10
 * or the 0x20 from invalidateAll is set, writes getMobile to mobileTx. The click listener,
 * position and presenter setters only store their values.
 */
package com.callatro.ilife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatro.ilife.BR;
import com.callatro.ilife.R;

public class ItemSharePeopleBindingImpl extends ItemSharePeopleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The head and delete views go to slots 2 and 3. Slot 1 holds the mobile text view, which
        // has no entry here, and slot 0 is the root, so the count passed below is 4.
        sViewsWithIds.put(R.id.head_iv, 2);
        sViewsWithIds.put(R.id.delete, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView mobileTx;

    public ItemSharePeopleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSharePeopleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the observable slot that setData registers as slot 0. The image views are
        // passed delete first (slot 3) and then head (slot 2), in the superclass parameter order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mobileTx = (android.widget.TextView) bindings[1];
        // Clearing the tags that mapBindings used to find the root and mobileTx leaves those
        // views' tags free.
        this.mobileTx.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit, and it lies inside executeBindings' 0x31 mask.
                mDirtyFlags = 0x20L;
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
        if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.itemP == variableId) {
            setItemP((cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter) variable);
        }
        else if (BR.data == variableId) {
            setData((com.callatro.ilife.logic.bean.UserBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
    }
    public void setItemP(@Nullable cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter ItemP) {
        this.mItemP = ItemP;
    }
    public void setData(@Nullable com.callatro.ilife.logic.bean.UserBean Data) {
        // updateRegistration puts Data in slot 0 in place of any earlier bean, so events from the
        // previous UserBean stop arriving. Passing null leaves the slot empty.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // BR.data is the same id that setVariable maps to data.
        notifyPropertyChanged(BR.data);
        // requestRebind schedules executeBindings rather than running it at once, so several
        // changes made together are applied in one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot, so any other localFieldId returns false.
                return onChangeData((com.callatro.ilife.logic.bean.UserBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(com.callatro.ilife.logic.bean.UserBean Data, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // The mobile property gets its own bit, 0x10. executeBindings treats it the same as
            // 0x1 because both are in the 0x31 mask.
            case BR.mobile: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a change that arrives while the
        // views are being updated sets new bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.callatro.ilife.logic.bean.UserBean data = mData;
        java.lang.String dataMobile = null;

        // 0x31 is 0x20 | 0x10 | 0x1. After setData the flags are 0x1, and 0x1 & 0x31 = 0x1, so the
        // text is refreshed; a pass whose bits all lie outside the mask leaves mobileTx untouched.
        if ((dirtyFlags & 0x31L) != 0) {

                if (data != null) {
                    // read data.mobile
                    dataMobile = data.getMobile();
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // A null bean leaves dataMobile null, and that null is passed to the text view.
            TextViewBindingAdapter.setText(this.mobileTx, dataMobile);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
