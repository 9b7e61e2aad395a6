/*
 * Fills in the fragment_mydevice binding around an included toolbar. The view tree is mapped into
 * five slots, and the included toolbar layout becomes a child ToolbarBinding in slot 2. Each
 * invalidation, pending-bindings check, lifecycle owner change and execution is passed on to that
 * child after this binding handles its own part. The click listener, this binding's one variable,
 * ends up only on the bind button.
 */
package com.callatro.ilife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.BR;
import com.callatro.ilife.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragmentMydeviceBindingImpl extends FragmentMydeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits under the root in slot 0, is found by its tag toolbar, is stored in
        // slot 2 and is bound with R.layout.toolbar.
        sIncludes.setIncludes(0, new String[] {"toolbar"}, new int[] {2}, new int[] {R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        // refreshLayout and recyclerView have ids but no bindings of their own, so they are found
        // by id into slots 3 and 4.
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMydeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentMydeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (RecyclerView) bindings[4]
            , (SmartRefreshLayout) bindings[3]
            , (ToolbarBinding) bindings[2]
            );
        // Makes the toolbar binding report to this one, so a rebind the child requests is routed
        // through this parent.
        setContainedBinding(this.toolbarLayout);
        this.mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        this.bind.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 is invalidate-all; 0x1 belongs to the click listener.
            mDirtyFlags = 0x2L;
        }
        // Invalidating the child too makes the toolbar's views refresh on the same pass.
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
        // Pending work in the included toolbar counts as pending here, so a caller waiting on this
        // binding also waits on the child.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the toolbar binding, so both follow one lifecycle.
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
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
        View.OnClickListener clickListener = mClickListener;
        // Either bit re-applies the listener, possibly null, to the bind button: 0x2 after
        // construction, 0x1 after setClickListener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.bind.setOnClickListener(clickListener);
        }
        // Runs the toolbar's pending bindings after this binding's own, on every pass, whether or
        // not this binding was dirty.
        executeBindingsOn(toolbarLayout);
    }
}
