/*
 * Binds a ListByUserType to an item_user_type row and turns row clicks into presenter calls. The
 * position, itemP and data setters each set their own dirty bit, notify observers of the property
 * and request a rebind. executeBindings then writes data.userType.key to nameTx when data changed
 * or on a full refresh, and attaches mCallback1 to itemlayout only on a full refresh. A click
 * reaches _internalCallbackOnClick through the OnClickListener created with id 1, which reads the
 * current fields and calls itemP.onItemClick(data, position) when a presenter is set.
 */
package com.callatro.ilife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callatro.ilife.BR;
import com.callatro.ilife.R;

public class ItemUserTypeBindingImpl extends ItemUserTypeBinding implements com.callatro.ilife.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The head and select views go to slots 2 and 3; slot 0 is the row root and slot 1 the
        // name text, so the count passed below is 4.
        sViewsWithIds.put(R.id.head_iv, 2);
        sViewsWithIds.put(R.id.select_iv, 3);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public ItemUserTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemUserTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 observable slots nothing is registered for change events, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.itemlayout.setTag(null);
        this.nameTx.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.callatro.ilife.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit. It is the only bit that attaches the click
                // listener, and it is also part of the 0x18 mask for the name.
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
        boolean variableSet = true;
        if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.itemP == variableId) {
            setItemP((cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.data == variableId) {
            setData((com.callatro.ilife.logic.bean.ListByUserType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // This sets 0x1 and requests a rebind, but executeBindings tests only 0x18 and 0x10.
            // With flags 0x1, 0x1 & 0x18 = 0 and no view changes; the new position is used at the
            // next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    public void setItemP(@Nullable cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter ItemP) {
        this.mItemP = ItemP;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemP);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Unlike the other setters, this one sets no dirty bit and requests no rebind, so bit 0x4
        // is never set.
        this.mClickListener = ClickListener;
    }
    public void setData(@Nullable com.callatro.ilife.logic.bean.ListByUserType Data) {
        this.mData = Data;
        synchronized(this) {
            // With flags 0x8, 0x8 & 0x18 = 0x8, so the next pass recomputes the name text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.callatro.ilife.logic.bean.ListByUserType data = mData;
        java.lang.String dataUserTypeKey = null;
        com.callatro.ilife.logic.bean.UserType dataUserType = null;

        // Each null check lets a missing bean or a missing userType leave dataUserTypeKey null,
        // and that null is then written to nameTx.
        if ((dirtyFlags & 0x18L) != 0) {

                if (data != null) {
                    // read data.userType
                    dataUserType = data.getUserType();
                }

                if (dataUserType != null) {
                    // read data.userType.key
                    dataUserTypeKey = dataUserType.getKey();
                }
        }
        // mCallback1 never changes, so attaching it on each full refresh is enough.
        if ((dirtyFlags & 0x10L) != 0) {
            this.itemlayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.nameTx, dataUserTypeKey);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
        // position
        java.lang.Integer position = mPosition;
        // itemP
        cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter itemP = mItemP;
        // data
        com.callatro.ilife.logic.bean.ListByUserType data = mData;
        // itemP != null
        boolean itemPJavaLangObjectNull = false;

        // The fields are read at click time, so the most recently set position and data are used
        // even if no rebind has run since. A null presenter makes the click do nothing, while null
        // data or position is passed on as it is.
        itemPJavaLangObjectNull = (itemP) != (null);
        if (itemPJavaLangObjectNull) {

            itemP.onItemClick(data, position);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
