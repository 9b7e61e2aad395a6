/*
 * Concrete binding for activity_robot_mind that locates the layout's 59 views, hands 58 of them to
 * the parent's fields, and pushes the one click listener onto 19 of them. Construction runs
 * mapBindings, clears the tags it used, tags the root and calls invalidateAll. setClickListener
 * and invalidateAll set bits in mDirtyFlags under the object lock and request a rebind;
 * executeBindings later reads and clears those bits and assigns the listener. Views without a
 * binding expression are found through sViewsWithIds, which pairs each layout id with its slot in
 * the bindings array.
 */
package com.callatro.ilife.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callatro.ilife.BR;
import com.callatro.ilife.R;

public class ActivityRobotMindBindingImpl extends ActivityRobotMindBinding  {

    /**
     * No included layouts are bound, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to array slots 20 to 58 for views with no binding expression; slots 0 to
        // 19 hold the root and the views that receive the click listener, which mapBindings finds
        // without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number must match the index the private constructor reads: R.id.robotmind goes
        // to slot 20, and bindings[20] becomes the robotmind field.
        sViewsWithIds.put(R.id.robotmind, 20);
        sViewsWithIds.put(R.id.rl_rtc_videos, 21);
        sViewsWithIds.put(R.id.decode_preview, 22);
        sViewsWithIds.put(R.id.btn_layout1, 23);
        sViewsWithIds.put(R.id.record_time_layout1, 24);
        sViewsWithIds.put(R.id.record_time_tx1, 25);
        sViewsWithIds.put(R.id.status, 26);
        sViewsWithIds.put(R.id.bb_text, 27);
        sViewsWithIds.put(R.id.bb_line, 28);
        sViewsWithIds.put(R.id.mon_text, 29);
        sViewsWithIds.put(R.id.monitor_line, 30);
        sViewsWithIds.put(R.id.monitor, 31);
        sViewsWithIds.put(R.id.head_layout, 32);
        sViewsWithIds.put(R.id.feet_layout, 33);
        sViewsWithIds.put(R.id.nocontrol, 34);
        sViewsWithIds.put(R.id.nocontrol_iv, 35);
        sViewsWithIds.put(R.id.refreshLayout, 36);
        sViewsWithIds.put(R.id.msg_recycle_view, 37);
        sViewsWithIds.put(R.id.bb_bottom, 38);
        sViewsWithIds.put(R.id.input_text, 39);
        sViewsWithIds.put(R.id.send, 40);
        sViewsWithIds.put(R.id.robotmonitor, 41);
        sViewsWithIds.put(R.id.rl_rtc_videos1, 42);
        sViewsWithIds.put(R.id.decode_preview2, 43);
        sViewsWithIds.put(R.id.btn_layout, 44);
        sViewsWithIds.put(R.id.head_layout1, 45);
        sViewsWithIds.put(R.id.head_controll_up1, 46);
        sViewsWithIds.put(R.id.head_controll_left1, 47);
        sViewsWithIds.put(R.id.head_controll_right1, 48);
        sViewsWithIds.put(R.id.head_controll_down1, 49);
        sViewsWithIds.put(R.id.feet_layout1, 50);
        sViewsWithIds.put(R.id.feet_controll_center1, 51);
        sViewsWithIds.put(R.id.feet_controll_up1, 52);
        sViewsWithIds.put(R.id.feet_controll_left1, 53);
        sViewsWithIds.put(R.id.feet_controll_right1, 54);
        sViewsWithIds.put(R.id.feet_controll_down1, 55);
        sViewsWithIds.put(R.id.record_time_layout, 56);
        sViewsWithIds.put(R.id.record_time_tx, 57);
        // 58 is the highest slot, which is why the constructor asks mapBindings for 59 entries.
        sViewsWithIds.put(R.id.title_bar, 58);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityRobotMindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 59 is the highest slot, 58, plus one; mapBindings fills the array once and the private
        // constructor only reads it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 59, sIncludes, sViewsWithIds));
    }
    private ActivityRobotMindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields, which is why onFieldChange has nothing to handle. Each cast
        // picks the slot recorded for that view, for example bbBottom from slot 38 as put in the
        // static table.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.widget.RelativeLayout) bindings[23]
            , (com.tutk.libTUTKMedia.CameraDecodePreview) bindings[22]
            , (com.tutk.libTUTKMedia.CameraDecodePreview) bindings[43]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[53]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[50]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[45]
            , (android.widget.EditText) bindings[39]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[29]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[30]
            , (androidx.recyclerview.widget.RecyclerView) bindings[37]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[36]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.Button) bindings[40]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[3]
            , (cn.nineox.xframework.core.weiget.TitleBar) bindings[58]
            );
        // Clears the tags on the 20 views found by tag, slots 0 to 19, once the lookup is done.
        this.bbLayout.setTag(null);
        this.feetControllDown.setTag(null);
        this.feetControllLeft.setTag(null);
        this.feetControllRight.setTag(null);
        this.feetControllUp.setTag(null);
        this.headControllCenter.setTag(null);
        this.headControllCenter1.setTag(null);
        this.headControllDown.setTag(null);
        this.headControllLeft.setTag(null);
        this.headControllRight.setTag(null);
        this.headControllUp.setTag(null);
        this.ivBack.setTag(null);
        this.ivBack1.setTag(null);
        // The root layout sits in slot 0 and is kept privately, since the parent declares no field
        // for it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.monitorLayout.setTag(null);
        this.recordVideoIv.setTag(null);
        this.recordVideoIv1.setTag(null);
        this.sizeUp.setTag(null);
        this.takePhoto.setTag(null);
        this.takePhoto1.setTag(null);
        // Links this binding to the root view so that later lookups on that view return it.
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings, so the listener, even
        // while still null, is applied to every clickable view once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x2 means a full rebind, and it also replaces the
                // all-ones start value of the field. executeBindings treats 0x2 and 0x1 alike
                // through its 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value before
            // invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the listener by its BR id; any other id leaves state untouched and returns false. A
     * value of the wrong type for clickListener fails with ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The field is written before the dirty bit is set, so a rebind triggered by that bit
        // reads the new listener.
        this.mClickListener = ClickListener;
        synchronized(this) {
            // The OR keeps a pending full-rebind bit: right after construction the flags are 0x2,
            // and this makes them 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered for the bindable property; it does not itself update the
        // views.
        notifyPropertyChanged(BR.clickListener);
        // Schedules executeBindings, which is where the listener actually reaches the views.
        super.requestRebind();
    }

    /**
     * No observable fields are tracked, since the local field count is 0, so no change here ever
     * requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing it under the lock means a setter running during the
            // assignments below sets a fresh bit and causes another pass, rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the listener once, so every view below receives the same instance even if the
        // setter runs meanwhile.
        android.view.View.OnClickListener clickListener = mClickListener;
        // 0x3 covers the setter bit 0x1 and the full-rebind bit 0x2, and with flags 0 nothing is
        // touched. After setClickListener alone, 0x1 & 0x3 = 1, so the listeners are reassigned.
        if ((dirtyFlags & 0x3L) != 0) {

            // The same listener goes to all 19 views, so its onClick must tell them apart, for
            // example by view id; null clears each view's listener.
            this.bbLayout.setOnClickListener(clickListener);
            this.feetControllDown.setOnClickListener(clickListener);
            this.feetControllLeft.setOnClickListener(clickListener);
            this.feetControllRight.setOnClickListener(clickListener);
            this.feetControllUp.setOnClickListener(clickListener);
            this.headControllCenter.setOnClickListener(clickListener);
            this.headControllCenter1.setOnClickListener(clickListener);
            this.headControllDown.setOnClickListener(clickListener);
            this.headControllLeft.setOnClickListener(clickListener);
            this.headControllRight.setOnClickListener(clickListener);
            this.headControllUp.setOnClickListener(clickListener);
            this.ivBack.setOnClickListener(clickListener);
            this.ivBack1.setOnClickListener(clickListener);
            this.monitorLayout.setOnClickListener(clickListener);
            this.recordVideoIv.setOnClickListener(clickListener);
            this.recordVideoIv1.setOnClickListener(clickListener);
            this.sizeUp.setOnClickListener(clickListener);
            this.takePhoto.setOnClickListener(clickListener);
            this.takePhoto1.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
