/*
 * Fills in the fragment_me binding: it collects the layout's views into a thirteen-slot array,
 * hands twelve of them to the parent constructor and keeps the root ScrollView itself.
 * setClickListener records the click listener with dirty bit 0x1, while invalidateAll sets bit
 * 0x2. executeBindings takes a snapshot of both bits and, if either is set, puts the same listener
 * on nine views. The usrIv, nameTx and version views are reached only by id and get no listener.
 */
package com.callatro.ilife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.BR;
import com.callatro.ilife.R;

public class FragmentMeBindingImpl extends FragmentMeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views that carry an id but no binding tag are found through this map: usr_iv goes to
        // slot 10, name_tx to 11 and version to 12, after the tagged views in slots 1 to 9.
        sViewsWithIds.put(R.id.usr_iv, 10);
        sViewsWithIds.put(R.id.name_tx, 11);
        sViewsWithIds.put(R.id.version, 12);
    }
    @NonNull
    private final ScrollView mboundView0;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: 0 is the root, 1 to 9 the tagged views and 10 to 12 the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[6]
            , (Button) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[11]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (ImageView) bindings[10]
            , (TextView) bindings[12]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        mboundView0.setTag(null);
        // The binding tags that mapBindings used for lookup are cleared so the views' tag is free
        // again; only the root and the nine tagged views carried one.
        this.head.setTag(null);
        this.shebei.setTag(null);
        this.myfavour.setTag(null);
        this.playhistory.setTag(null);
        this.yaoqing.setTag(null);
        this.jiazhang.setTag(null);
        this.fankuiLayout.setTag(null);
        this.tvCancellationAgreement.setTag(null);
        this.logoutBtn.setTag(null);
        // Stores this binding on the root so it can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only the invalidate-all bit; the click listener bit is set separately by
            // setClickListener.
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
        // Returns true only for BR.clickListener; a value of another type for that id fails the
        // cast with ClassCastException.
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
            // ORing keeps a pending invalidate-all bit, so a full rebind queued earlier is not
            // lost.
            mDirtyFlags |= 0x1L;
        }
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
        View.OnClickListener clickListener = mClickListener;
        // Mask 0x3 covers both bits: right after construction dirty is 0x2, and after
        // setClickListener it is 0x1 or 0x3. Either way the listener, possibly null, is applied to
        // all nine views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.fankuiLayout.setOnClickListener(clickListener);
            this.head.setOnClickListener(clickListener);
            this.jiazhang.setOnClickListener(clickListener);
            this.logoutBtn.setOnClickListener(clickListener);
            this.myfavour.setOnClickListener(clickListener);
            this.playhistory.setOnClickListener(clickListener);
            this.shebei.setOnClickListener(clickListener);
            this.tvCancellationAgreement.setOnClickListener(clickListener);
            this.yaoqing.setOnClickListener(clickListener);
        }
    }
}
