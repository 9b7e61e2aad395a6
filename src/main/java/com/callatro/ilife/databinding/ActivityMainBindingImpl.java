/*
 * Binds the main layout to one click-listener variable. setVariable and setClickListener store the
 * listener, set mask bit 0x1 and request a rebind. invalidateAll sets bit 0x2. executeBindings
 * clears the mask and, when either bit was set, gives the listener to the home, huiben, mine and
 * yinyue views. contentPanel is only located by id.
 */
package com.callatro.ilife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.BR;
import com.callatro.ilife.R;
import com.callatro.ilife.ui.Pushview.ButtomBtn;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    /**
     * No included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // contentPanel is the only view found by id, in slot 5; slots 1 to 4 hold the views with
        // expressions.
        sViewsWithIds.put(R.id.contentPanel, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits set until the constructor sets 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot map: 1 is home, 2 is yinyue, 3 is huiben and 4 is mine; the casts follow the
        // constructor's parameter order, not the slot order.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[5]
            , (ButtomBtn) bindings[1]
            , (ButtomBtn) bindings[3]
            , (ButtomBtn) bindings[4]
            , (ButtomBtn) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        // Tags of the four views with expressions are cleared once mapBindings has found them.
        this.home.setTag(null);
        this.yinyue.setTag(null);
        this.huiben.setTag(null);
        this.mine.setTag(null);
        setRootTag(root);
        // The first pass sees 0x2 and applies the current listener, null if unset.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending 0x1; 0x2 by itself still passes the 0x3 test.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // No child binding here, so only the own mask is checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.clickListener is handled; other ids return false.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // OR keeps a pending 0x2, so 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that the listener changed.
        notifyPropertyChanged(BR.clickListener);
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
            // Taking and clearing the mask together means a listener set during the pass triggers
            // another pass.
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        // For example, mask 0x3 & 0x3 = 3 gives a non-zero result, so all four views are updated;
        // mask 0 leaves them alone.
        if ((dirtyFlags & 0x3L) != 0) {
            // The same listener instance, possibly null, goes to each ButtomBtn.
            this.home.setOnClickListener(clickListener);
            this.huiben.setOnClickListener(clickListener);
            this.mine.setOnClickListener(clickListener);
            this.yinyue.setOnClickListener(clickListener);
        }
    }
}
