/*
 * Binds the robot preview screen's click listener to fourteen tagged controls: the record, photo,
 * audio and switch buttons and two five-view direction pads. The layout has no included bindings,
 * so there is no child binding to invalidate, check or lifecycle-link. setClickListener ORs 0x1
 * into mDirtyFlags and requests a rebind, and invalidateAll sets 0x2. executeBindings takes and
 * clears the flags under the object lock, then assigns the listener to all fourteen views when
 * either bit is set. The camera preview, progress bar, record-time views and title bar are only
 * located, not bound.
 */
package com.callatro.ilife.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nineox.xframework.core.weiget.TitleBar;
import com.callatro.ilife.BR;
import com.callatro.ilife.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tutk.libTUTKMedia.CameraDecodePreview;

public class ActivityRobotPreviewBindingImpl extends ActivityRobotPreviewBinding {

    /**
     * There is no included layout, so mapBindings gets a null include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These nine views carry no expressions and are found by id into slots 15 to 23; slots 1
        // to 14 are the tagged controls.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 15);
        sViewsWithIds.put(R.id.rl_rtc_videos, 16);
        sViewsWithIds.put(R.id.decode_preview, 17);
        sViewsWithIds.put(R.id.preview_center_loading, 18);
        sViewsWithIds.put(R.id.record_time_layout, 19);
        sViewsWithIds.put(R.id.record_time_tx, 20);
        sViewsWithIds.put(R.id.btn_layout, 21);
        sViewsWithIds.put(R.id.head_layout, 22);
        sViewsWithIds.put(R.id.feet_layout, 23);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Overwritten with 0x2 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityRobotPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 24 slots, 0 being the root RelativeLayout, and the private constructor
        // casts them into the base fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityRobotPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[21]
            , (CameraDecodePreview) bindings[17]
            , (ImageView) bindings[10]
            , (ImageView) bindings[14]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (ImageView) bindings[11]
            , (RelativeLayout) bindings[23]
            , (ImageView) bindings[5]
            , (ImageView) bindings[9]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ImageView) bindings[6]
            , (RelativeLayout) bindings[22]
            , (ProgressBar) bindings[18]
            , (LinearLayout) bindings[19]
            , (TextView) bindings[20]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[16]
            , (QMUIRoundButton) bindings[4]
            , (ImageView) bindings[2]
            , (TitleBar) bindings[15]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the marker tags on the root and on every tagged control; setRootTag then records
        // this binding on the root.
        mboundView0.setTag(null);
        this.recordVideoIv.setTag(null);
        this.takePhoto.setTag(null);
        this.audioCall.setTag(null);
        this.swithBtn.setTag(null);
        this.headControllCenter.setTag(null);
        this.headControllUp.setTag(null);
        this.headControllLeft.setTag(null);
        this.headControllRight.setTag(null);
        this.headControllDown.setTag(null);
        this.feetControllCenter.setTag(null);
        this.feetControllUp.setTag(null);
        this.feetControllLeft.setTag(null);
        this.feetControllRight.setTag(null);
        this.feetControllDown.setTag(null);
        setRootTag(root);
        // The first pass is queued, so every control gets the current listener, even a null one.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the bit reserved for a full refresh; setClickListener uses only 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags matter here, because there is no child binding to consult.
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
        // Other ids return false. A value that isn't a View.OnClickListener throws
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
        // Property observers are notified before the view update is scheduled.
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked step lets a setter call made during the pass set a
        // fresh bit and cause another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        // Example: after setClickListener(l), the flags are 0x1, and 0x1 & 0x3 is nonzero. All
        // fourteen controls then share l and receive the clicked view as its argument.
        if ((dirtyFlags & 0x3L) != 0) {
            this.audioCall.setOnClickListener(clickListener);
            this.feetControllCenter.setOnClickListener(clickListener);
            this.feetControllDown.setOnClickListener(clickListener);
            this.feetControllLeft.setOnClickListener(clickListener);
            this.feetControllRight.setOnClickListener(clickListener);
            this.feetControllUp.setOnClickListener(clickListener);
            this.headControllCenter.setOnClickListener(clickListener);
            this.headControllDown.setOnClickListener(clickListener);
            this.headControllLeft.setOnClickListener(clickListener);
            this.headControllRight.setOnClickListener(clickListener);
            this.headControllUp.setOnClickListener(clickListener);
            this.recordVideoIv.setOnClickListener(clickListener);
            this.swithBtn.setOnClickListener(clickListener);
            this.takePhoto.setOnClickListener(clickListener);
        }
    }
}
