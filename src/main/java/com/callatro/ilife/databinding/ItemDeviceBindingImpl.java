/*
 * Shows the value from a DeviceBean's getMidName in the device row's text and forwards taps and
 * long presses on the row to the item presenter. mDirtyFlags uses 0x1 for data, 0x2 for position,
 * 0x4 for the presenter and 0x8 for a full rebind. Setters set their bit under the instance lock
 * and request a rebind. executeBindings refreshes the text when 0x1 or 0x8 is set and attaches
 * both callbacks only on a full rebind. The callbacks read position, presenter and data when the
 * gesture happens, so later setter calls take effect without reattaching them.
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
import com.callatro.ilife.generated.callback.OnLongClickListener;

public class ItemDeviceBindingImpl extends ItemDeviceBinding implements OnLongClickListener.Listener, OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // device_iv and swith_btn carry no expression and are found by id into slots 2 and 3.
        // Slots 0 and 1 are the root layout and deviceTx, located through their tags.
        sViewsWithIds.put(R.id.device_iv, 2);
        sViewsWithIds.put(R.id.swith_btn, 3);
    }
    // listeners
    private final android.view.View.OnLongClickListener mCallback3;
    /**
     * Both callbacks are built once in the constructor, with source ids 2 for the long-click and 1
     * for the click, and are reused on every full rebind.
     */
    private final android.view.View.OnClickListener mCallback2;
    /**
     * All bits start set until invalidateAll narrows the mask to 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 4 views indexed by slot, covering the root, the text and the two
        // views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // itemView receives bindings[0], the root of the row, so no separate root field is kept
        // here.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[3]
            );
        this.deviceTx.setTag(null);
        // Clears the tags that served only to locate these views during mapping.
        this.itemView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnLongClickListener(this, 2);
        mCallback2 = new OnClickListener(this, 1);
        // The first pass has bit 0x8 set, so both callbacks built just above get attached to
        // itemView.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here 0x8 is the full-rebind bit, because this binding uses four bits, and it
                // satisfies both tests in executeBindings.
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
        // No click-listener id is handled here, so setting one returns false just like any other
        // undeclared id.
        boolean variableSet = true;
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

    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // No branch in executeBindings tests 0x2. The callbacks pick up the new position
            // because they read mPosition directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public void setItemP(@Nullable cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter ItemP) {
        this.mItemP = ItemP;
        synchronized(this) {
            // Likewise, 0x4 updates no view; the presenter is read from mItemP when a gesture
            // arrives.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.itemP);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.callatro.ilife.logic.bean.DeviceBean Data) {
        // Moves the observation in local field 0 to the new bean, so its notifications reach
        // onFieldChange.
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
                return onChangeData((com.callatro.ilife.logic.bean.DeviceBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(com.callatro.ilife.logic.bean.DeviceBean Data, int fieldId) {
        switch (fieldId) {
            // Only a whole-object notification marks data dirty; a notification for a single
            // property id returns false.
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
            // Copying and zeroing the mask under the lock keeps changes that arrive during this
            // pass for the next pass.
            mDirtyFlags = 0;
        }
        com.callatro.ilife.logic.bean.DeviceBean data = mData;
        java.lang.String dataMidName = null;

        // 0x9 is the data bit plus the full-rebind bit. After setItemP the mask is 0x4, and 0x4 &
        // 0x9 is zero, so the text is left alone. A null bean passes null to setText.
        if ((dirtyFlags & 0x9L) != 0) {



                if (data != null) {
                    // read data.midName
                    dataMidName = data.getMidName();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceTx, dataMidName);
        }
        // Only a full rebind attaches the listeners, so later setter calls never re-set them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.itemView.setOnClickListener(mCallback2);
            this.itemView.setOnLongClickListener(mCallback3);
        }
    }
    // callback impls
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // position
        java.lang.Integer position = mPosition;
        // itemP
        cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter itemP = mItemP;
        // data
        com.callatro.ilife.logic.bean.DeviceBean data = mData;
        // itemP != null
        boolean itemPJavaLangObjectNull = false;
        // itemP.onItemLongClick(data, position)
        boolean itemPOnItemLongClickDataPositionInt0Boolean = false;



        // Without a presenter the method returns false, so the long press is reported as
        // unhandled. Otherwise the presenter's return value decides whether the event is consumed.
        itemPJavaLangObjectNull = (itemP) != (null);
        if (itemPJavaLangObjectNull) {


            itemPOnItemLongClickDataPositionInt0Boolean = itemP.onItemLongClick(data, position);
        }
        return itemPOnItemLongClickDataPositionInt0Boolean;
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // position
        java.lang.Integer position = mPosition;
        // itemP
        cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter itemP = mItemP;
        // data
        com.callatro.ilife.logic.bean.DeviceBean data = mData;



        // With no presenter a tap does nothing. sourceId is ignored because click and long-click
        // have separate entry points.
        if (itemP != null) {
            itemP.onItemClick(data, position);
        }
    }
}
