/*
 * Attaches a single click listener to the PIN screen's three tagged views and keeps the included
 * toolbar binding in step. setClickListener ORs 0x1 into mDirtyFlags and requests a rebind, and
 * invalidateAll sets 0x2. executeBindings takes and clears the flags under the lock, then applies
 * the listener if either bit was set. The other views are only located, for the activity to use
 * directly.
 */
package com.callatro.ilife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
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

public class ActivityPinbackBindingImpl extends ActivityPinbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots: the toolbar included in root view 0 goes to slot 4, and slots 1 to 3
        // hold the tagged views.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[] {"toolbar"}, new int[] {4}, new int[] {R.layout.toolbar});
        // These eight views have no expressions, so they are found by id into slots 5 through 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.resetpin, 5);
        sViewsWithIds.put(R.id.oldpin, 6);
        sViewsWithIds.put(R.id.newpin, 7);
        sViewsWithIds.put(R.id.retypepin, 8);
        sViewsWithIds.put(R.id.forgettpin, 9);
        sViewsWithIds.put(R.id.forget_ed, 10);
        sViewsWithIds.put(R.id.sendsuccess, 11);
        sViewsWithIds.put(R.id.emailadr, 12);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The constructor's invalidateAll overwrites this value with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPinbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root once into a 13-element array, which the private constructor casts
        // view by view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityPinbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (TextView) bindings[12]
            , (EditText) bindings[10]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[9]
            , (EditText) bindings[7]
            , (EditText) bindings[6]
            , (LinearLayout) bindings[5]
            , (EditText) bindings[8]
            , (Button) bindings[3]
            , (LinearLayout) bindings[11]
            , (ToolbarBinding) bindings[4]
            );
        // Makes the toolbar a child binding, so its rebind requests go through this binding.
        setContainedBinding(this.toolbarLayout);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the marker tags used to find these views, then records this binding on the root.
        mboundView0.setTag(null);
        this.forgetpin.setTag(null);
        this.commit.setTag(null);
        this.send.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the listener, even a null one, is applied without any
        // setter call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // The toolbar may still need a pass when this binding's flags are zero.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id. A non-listener value for this id throws
        // ClassCastException at the cast.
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
        // Observers are told the property changed before the view update is scheduled.
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included toolbar gets the same lifecycle owner.
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked step keeps a setter call made during the pass from
        // being lost; its bit triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        // 0x3 covers both the setter bit and the invalidate bit. Example: setClickListener(null)
        // leaves flags 0x1, so commit, forgetpin and send all get a null listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.commit.setOnClickListener(clickListener);
            this.forgetpin.setOnClickListener(clickListener);
            this.send.setOnClickListener(clickListener);
        }
        // The toolbar's pending bindings run after this layout's own views.
        executeBindingsOn(toolbarLayout);
    }
}
