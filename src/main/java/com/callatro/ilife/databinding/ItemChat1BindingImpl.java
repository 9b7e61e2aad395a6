/*
 * Writes a ChatBean's content into the chat row's message text and records pending work as bits in
 * mDirtyFlags. Bit 0x1 marks the data variable, and 0x10 marks a full invalidation, which the
 * constructor triggers so the first pass runs. Setters and bean notifications set bits under the
 * instance lock and request a rebind. executeBindings later takes and clears the mask and writes
 * the text. Only setData schedules work here; the listener, presenter and position setters just
 * store their value.
 */
package com.callatro.ilife.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.BR;
import com.callatro.ilife.R;

public class ItemChat1BindingImpl extends ItemChat1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without a binding expression are located by id: head_iv lands in slot 2 of the
        // bindings array. Slots 0 and 1 are the root layout and the message text, found through
        // their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_iv, 2);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to the single
     * full-rebind bit 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemChat1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns an array of 3 views indexed by
        // slot, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemChat1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single registration slot (index 0) that setData
        // uses for the bean.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags removes the markers that were only needed to locate these views during
        // mapping.
        this.mboundView0.setTag(null);
        this.messageTx.setTag(null);
        setRootTag(root);
        // Forces a first bind, so a freshly inflated row is brought up to date even if setData is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone already passes every mask test in
                // executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not yet consumed the latest change.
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
            setData((com.callatro.ilife.logic.bean.ChatBean) variable);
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
    }
    @Override
    public void setItemP(@Nullable cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter ItemP) {
        this.mItemP = ItemP;
    }
    @Override
    public void setData(@Nullable com.callatro.ilife.logic.bean.ChatBean Data) {
        // Registers the bean under local field 0, dropping the previous registration, so the
        // bean's change notifications are routed to onFieldChange.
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
                return onChangeData((com.callatro.ilife.logic.bean.ChatBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(com.callatro.ilife.logic.bean.ChatBean Data, int fieldId) {
        switch (fieldId) {
            // Only a notification for the whole object marks data dirty. A notification for a
            // single property id falls through and returns false, leaving the text as it was.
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
            // Copying and clearing the mask under the lock means a setter that runs during this
            // pass sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.callatro.ilife.logic.bean.ChatBean data = mData;
        java.lang.String dataContent = null;

        // 0x11 combines the data bit and the full-rebind bit. For example, setData leaves 0x1, and
        // 0x1 & 0x11 is nonzero, so the text is refreshed. With a null bean, dataContent stays
        // null and null is passed to setText.
        if ((dirtyFlags & 0x11L) != 0) {



                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageTx, dataContent);
        }
    }
}
