/*
 * Implements the fragment_main2 binding: it builds a 17-slot view table, hands the slots to the
 * parent constructor, and attaches one click listener to ten views in executeBindings. Slot 0 is
 * the root, slots 1 to 10 are the views whose tags the constructor clears, and slots 11 to 16 are
 * found by id through sViewsWithIds. mDirtyFlags uses two bits, 0x1 for a listener change and 0x2
 * for full invalidation. setClickListener and invalidateAll set these bits and request a rebind;
 * executeBindings clears them and reapplies the listener when either is set.
 */
package com.callatro.ilife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callatro.ilife.BR;
import com.callatro.ilife.R;

public class FragmentMain2BindingImpl extends FragmentMain2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Values are slot indices into the bindings array; they start at 11 because slots 0 to 10
        // hold the root and the ten listener views.
        sViewsWithIds.put(R.id.text_online, 11);
        sViewsWithIds.put(R.id.batterylayout, 12);
        sViewsWithIds.put(R.id.batterytv, 13);
        sViewsWithIds.put(R.id.swp, 14);
        sViewsWithIds.put(R.id.recyclerView, 15);
        sViewsWithIds.put(R.id.no_data, 16);
    }
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMain2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 17 is the highest slot index, 16, plus one; a new bound view needs a new slot
        // and a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentMain2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent constructor's parameter order; for example baobao is
        // slot 5 and batterylayout slot 12, so swapping two entries would bind the wrong view or
        // throw ClassCastException.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (LinearLayout) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[8]
            , (ImageView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[10]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (RelativeLayout) bindings[16]
            , (TextView) bindings[7]
            , (RecyclerView) bindings[15]
            , (LinearLayout) bindings[9]
            , (SwipeRefreshLayout) bindings[14]
            , (TextView) bindings[11]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        // Only the ten views in slots 1 to 10 have their tags cleared; the id-mapped views in
        // slots 11 to 16 are left as they are.
        this.headIv.setTag(null);
        this.nameTx.setTag(null);
        this.videocall.setTag(null);
        this.monitor.setTag(null);
        this.baobao.setTag(null);
        this.layoutmonitor.setTag(null);
        this.parentclick.setTag(null);
        this.bomBtnTiny.setTag(null);
        this.rzlayout.setTag(null);
        this.loademore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-invalidation bit; together with 0x1 for the listener, the mask 0x3
            // in executeBindings covers both.
            mDirtyFlags = 0x2L;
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
        // Only BR.clickListener is accepted; any other id returns false with no side effect, and a
        // value that is not a View.OnClickListener throws ClassCastException on the cast.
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
            // The bit is set under the lock so it cannot be lost while executeBindings is swapping
            // the flags.
            mDirtyFlags |= 0x1L;
        }
        // Property observers are notified before the rebind runs, so the views still hold the old
        // listener until executeBindings executes.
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
            mDirtyFlags = 0;
        }
        // Read after the flags are taken, so a setClickListener racing with this pass is either
        // applied now or flagged again for the next pass.
        View.OnClickListener clickListener = mClickListener;
        // Either bit triggers the update: after setClickListener dirtyFlags is 0x1, after
        // invalidateAll it is 0x2, and both 0x1 & 0x3 and 0x2 & 0x3 are non-zero. The same
        // listener, possibly null, goes to all ten views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.baobao.setOnClickListener(clickListener);
            this.bomBtnTiny.setOnClickListener(clickListener);
            this.headIv.setOnClickListener(clickListener);
            this.layoutmonitor.setOnClickListener(clickListener);
            this.loademore.setOnClickListener(clickListener);
            this.monitor.setOnClickListener(clickListener);
            this.nameTx.setOnClickListener(clickListener);
            this.parentclick.setOnClickListener(clickListener);
            this.rzlayout.setOnClickListener(clickListener);
            this.videocall.setOnClickListener(clickListener);
        }
    }
}
