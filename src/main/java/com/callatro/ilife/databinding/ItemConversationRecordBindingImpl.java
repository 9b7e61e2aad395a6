/*
 * Writes a ChatRecordBean's content into the row's left text and forwards taps on the row to the
 * item presenter. Setters set bits in mDirtyFlags under the instance lock and request a rebind:
 * 0x1 for data, 0x4 for position, 0x8 for the presenter, and 0x10 for a full rebind.
 * executeBindings consumes the mask, refreshes the text when data is dirty, and attaches the click
 * callback only on a full rebind. The callback reads position, presenter and data at tap time, so
 * later setter calls take effect without reattaching it.
 */
package com.callatro.ilife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.BR;
import com.callatro.ilife.R;
import com.callatro.ilife.generated.callback.OnClickListener;

public class ItemConversationRecordBindingImpl extends ItemConversationRecordBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // right_text has no expression, so it is found by id into slot 2. Slots 0 and 1 are the
        // root LinearLayout and leftText, located through their binding tags.
        sViewsWithIds.put(R.id.right_text, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Every bit starts set; the constructor's invalidateAll then replaces the mask with 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemConversationRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 3 views indexed by slot, and the private constructor casts them to
        // their widget types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemConversationRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that were used only to find these views while mapping.
        this.leftText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 1);
        // Runs after mCallback5 is built with source id 1. The first pass therefore has 0x10 set
        // and attaches that callback to the root.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x10 is needed, since it passes both the text test and the listener test in
                // executeBindings.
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
        // Returns false for any id not declared by this layout. A value of the wrong type for a
        // known id throws at the cast.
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
            setData((com.callatro.ilife.logic.bean.ChatRecordBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x4 is tested by no branch in executeBindings. The new position reaches the
            // click handler because the handler reads mPosition directly when tapped.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public void setItemP(@Nullable cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter ItemP) {
        this.mItemP = ItemP;
        synchronized(this) {
            // As with position, 0x8 triggers no view update; the handler reads mItemP at tap time.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.itemP);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.callatro.ilife.logic.bean.ChatRecordBean Data) {
        // Swaps the observed bean in local field 0, so notifications from the new bean come back
        // through onFieldChange.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((com.callatro.ilife.logic.bean.ChatRecordBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(com.callatro.ilife.logic.bean.ChatRecordBean Data, int fieldId) {
        switch (fieldId) {
            // Only a whole-object notification marks data dirty; a notification for a single
            // property returns false.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the mask in one locked step keeps changes made during this pass
            // for the next pass.
            mDirtyFlags = 0;
        }
        com.callatro.ilife.logic.bean.ChatRecordBean data = mData;
        java.lang.String dataContent = null;

        // For example, setData leaves 0x1, and 0x1 & 0x11 is nonzero, so leftText is refreshed; a
        // null bean passes null to setText.
        if ((dirtyFlags & 0x11L) != 0) {



                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leftText, dataContent);
        }
        // Only a full rebind sets the listener. After setPosition the mask is 0x4, and 0x4 & 0x10
        // is zero, so the listener already attached stays in place.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // position
        java.lang.Integer position = mPosition;
        // itemP
        cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter itemP = mItemP;
        // data
        com.callatro.ilife.logic.bean.ChatRecordBean data = mData;



        // With no presenter a tap does nothing. data and position are passed through even when
        // null, and sourceId is not consulted because this binding has a single click callback.
        if (itemP != null) {
            itemP.onItemClick(data, position);
        }
    }
}
