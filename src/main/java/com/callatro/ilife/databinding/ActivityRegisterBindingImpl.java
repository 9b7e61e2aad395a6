/*
 * Wires the registration screen's one shared click listener to its five tagged views and keeps the
 * included toolbar binding in step. setClickListener ORs 0x1 into mDirtyFlags and requests a
 * rebind, and invalidateAll sets 0x2. executeBindings takes and clears the flags under the object
 * lock and applies the listener when either bit is present. The eleven id-located views get
 * nothing from this binding; they are only exposed as fields.
 */
package com.callatro.ilife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.callatro.ilife.BR;
import com.callatro.ilife.R;

public class ActivityRegisterBindingImpl extends ActivityRegisterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eighteen slots: the toolbar included in root view 0 goes to slot 6, and slots 1 to 5 are
        // the tagged clickable views.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, new String[] {"toolbar"}, new int[] {6}, new int[] {R.layout.toolbar});
        // Views without expressions are found by id into slots 7 through 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.email, 8);
        sViewsWithIds.put(R.id.verify_code_et, 9);
        sViewsWithIds.put(R.id.phonelayout, 10);
        sViewsWithIds.put(R.id.phone, 11);
        sViewsWithIds.put(R.id.phone_code_layout, 12);
        sViewsWithIds.put(R.id.phone_code_et, 13);
        sViewsWithIds.put(R.id.password, 14);
        sViewsWithIds.put(R.id.confirmpassword, 15);
        sViewsWithIds.put(R.id.checkbox, 16);
        sViewsWithIds.put(R.id.serviceitem, 17);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The constructor's invalidateAll resets this value to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root once into an 18-element array that the private constructor casts
        // into the fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[16]
            , (EditText) bindings[15]
            , (EditText) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (EditText) bindings[14]
            , (EditText) bindings[11]
            , (EditText) bindings[13]
            , (LinearLayout) bindings[12]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[10]
            , (Button) bindings[5]
            , (TextView) bindings[17]
            , (Button) bindings[4]
            , (TextView) bindings[7]
            , (ToolbarBinding) bindings[6]
            , (EditText) bindings[9]
            );
        // The toolbar becomes a child binding, so its rebind requests pass through this one.
        setContainedBinding(this.toolbarLayout);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Marker tags used during the scan are cleared, and setRootTag then records this binding
        // on the root view.
        mboundView0.setTag(null);
        this.getVerifyCode.setTag(null);
        this.phonecode.setTag(null);
        this.getPhoneCode.setTag(null);
        this.signup.setTag(null);
        this.reset.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the listener, null if never set, is applied to the five views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the bit the setter never uses, yet it still matches the 0x3 mask in
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts, even when this binding has none.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id yields false. A value of the wrong type for this id fails the cast with
        // ClassCastException.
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
            mDirtyFlags |= 0x1L;
        }
        // Property observers are notified first, and then the pass is scheduled.
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included toolbar shares this lifecycle owner.
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, matching the local-field count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // One locked read-and-clear step ensures that a listener set during the pass raises a new
        // bit instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero, so all five
        // views are assigned the current listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.getPhoneCode.setOnClickListener(clickListener);
            this.getVerifyCode.setOnClickListener(clickListener);
            this.phonecode.setOnClickListener(clickListener);
            this.reset.setOnClickListener(clickListener);
            this.signup.setOnClickListener(clickListener);
        }
        // The toolbar's bindings run last.
        executeBindingsOn(toolbarLayout);
    }
}
