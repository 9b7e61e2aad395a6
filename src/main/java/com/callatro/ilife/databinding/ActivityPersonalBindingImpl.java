/*
 * Fills the personal-info layout from a NewLoginInfoBean and a shared click listener. The views
 * are found once, then updated only when marked dirty. Each setter ORs a bit into mDirtyFlags and
 * requests a rebind: 0x1 for the bean, 0x2 for the listener, and 0x4 for the full refresh that
 * invalidateAll sets. executeBindings takes and clears those bits under the object lock, then
 * updates only the views each bit governs. The included toolbar binding is invalidated, given the
 * lifecycle owner and executed together with this one.
 */
package com.callatro.ilife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.callatro.ilife.BR;
import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;

public class ActivityPersonalBindingImpl extends ActivityPersonalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are eleven binding slots, and the toolbar layout included in the root view (slot
        // 0) lands in slot 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[] {"toolbar"}, new int[] {8}, new int[] {R.layout.toolbar});
        // head_iv and shenfen carry no binding expressions, so they are found by id into slots 9
        // and 10 instead of by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_iv, 9);
        sViewsWithIds.put(R.id.shenfen, 10);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView6;
    /**
     * The constructor's invalidateAll replaces this value with 0x4 before any binding pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPersonalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and fills an 11-element array indexed by the slot numbers
        // above; the private constructor then casts each entry to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityPersonalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[4]
            , (ToolbarBinding) bindings[8]
            );
        // This registers the toolbar as a child binding, so its rebind requests are routed through
        // this binding.
        setContainedBinding(this.toolbarLayout);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the marker tags that mapBindings used to find views frees each view's tag;
        // setRootTag then records this binding on the root view.
        mboundView0.setTag(null);
        this.head.setTag(null);
        this.nickname.setTag(null);
        this.nicknameTx.setTag(null);
        this.shenfenLayout.setTag(null);
        this.phone.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        mboundView6.setTag(null);
        this.checkpinLayout.setTag(null);
        setRootTag(root);
        // This schedules the first pass with every bit set, so texts and listeners are applied
        // even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the one bit that neither setter uses. It matches both masks, 0x5 and 0x6, in
            // executeBindings, so all views refresh.
            mDirtyFlags = 0x4L;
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
        // The included toolbar may have work pending even when this binding's own flags are clear.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false, so the caller can tell that the variable isn't part of this
        // layout. A value of the wrong type fails the cast with ClassCastException.
        if (BR.bean == variableId) {
            setBean((NewLoginInfoBean) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBean(@Nullable NewLoginInfoBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding's bean property are notified before the view update is
        // scheduled.
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is forwarded so the included toolbar observes with the same lifecycle.
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This always returns false, since no observable fields are registered, which matches the
        // local-field count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared in one locked step. A setter that runs during this pass
        // therefore sets a fresh bit and triggers another pass, rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewLoginInfoBean bean = mBean;
        View.OnClickListener clickListener = mClickListener;
        String nicknameTxText = null;
        String mboundView6Text = null;
        // Example: after only setBean, the flags are 0x1. 0x1 & 0x5 is nonzero, so both texts
        // update, while 0x1 & 0x6 is zero, so the listeners stay as they were.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null bean or a null device bean leaves nicknameTxText null, and that null is
            // written to the view.
            if (bean != null) {
                DeviceBean beanDeviceBean = bean.getDeviceBean();
                if (beanDeviceBean != null) {
                    nicknameTxText = beanDeviceBean.getMidName();
                }
            }
            TextViewBindingAdapter.setText(this.nicknameTx, nicknameTxText);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            if (bean != null) {
                // mboundView6 shows the bean's mobile value, or null when there is no bean.
                mboundView6Text = bean.getMobile();
            }
            TextViewBindingAdapter.setText(mboundView6, mboundView6Text);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // All five rows share one listener, which receives the clicked row as its View
            // argument.
            this.checkpinLayout.setOnClickListener(clickListener);
            this.head.setOnClickListener(clickListener);
            this.nickname.setOnClickListener(clickListener);
            this.phone.setOnClickListener(clickListener);
            this.shenfenLayout.setOnClickListener(clickListener);
        }
        // The toolbar's own pending bindings run after this layout's views are updated.
        executeBindingsOn(toolbarLayout);
    }
}
