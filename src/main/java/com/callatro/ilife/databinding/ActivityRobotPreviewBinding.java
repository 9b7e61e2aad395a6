/*
 * Declares the typed view holder for the activity_robot_preview layout: 23 final view fields, one
 * bindable click listener, and static factories that inflate or bind that layout. The static
 * methods delegate to ViewDataBinding, which creates the concrete subclass. That subclass supplies
 * the views to the protected constructor and implements setClickListener, and getClickListener
 * returns whatever it stored.
 */
package com.callatro.ilife.databinding;

import android.view.View;

import com.callatro.ilife.R;

/**
 * Abstract: setClickListener is left to a subclass, and the protected constructor limits creation
 * to that subclass through inflate or bind.
 */
public abstract class ActivityRobotPreviewBinding extends androidx.databinding.ViewDataBinding {
    /**
     * All 23 view fields are final and assigned once by the constructor; NonNull relies on the
     * layout containing each view, because nothing here checks.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView audioCall;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout btnLayout;
    /**
     * Camera preview view from the TUTK media library, the same type used for the two previews in
     * ActivityRobotMindBinding.
     */
    @androidx.annotation.NonNull
    public final com.tutk.libTUTKMedia.CameraDecodePreview decodePreview;
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllCenter;
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllDown;
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllLeft;
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllRight;
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllUp;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout feetLayout;
    /**
     * Unlike in ActivityRobotMindBinding, headControllCenter here is an ImageView, so code shared
     * between the two bindings cannot assume one type for this field.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView headControllCenter;
    @androidx.annotation.NonNull
    public final android.widget.ImageView headControllDown;
    @androidx.annotation.NonNull
    public final android.widget.ImageView headControllLeft;
    @androidx.annotation.NonNull
    public final android.widget.ImageView headControllRight;
    @androidx.annotation.NonNull
    public final android.widget.ImageView headControllUp;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout headLayout;
    /**
     * A ProgressBar; any showing or hiding of it is left to the code that uses this binding.
     */
    @androidx.annotation.NonNull
    public final android.widget.ProgressBar previewCenterLoading;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout recordTimeLayout;
    @androidx.annotation.NonNull
    public final android.widget.TextView recordTimeTx;
    @androidx.annotation.NonNull
    public final android.widget.ImageView recordVideoIv;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rlRtcVideos;
    /**
     * swithBtn is a QMUIRoundButton from the QMUI widget library.
     */
    @androidx.annotation.NonNull
    public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton swithBtn;
    @androidx.annotation.NonNull
    public final android.widget.ImageView takePhoto;
    @androidx.annotation.NonNull
    public final cn.nineox.xframework.core.weiget.TitleBar titleBar;
    // variables
    @androidx.databinding.Bindable
    protected android.view.View.OnClickListener mClickListener;


    /**
     * Stores each view in the order the fields are declared; swapped arguments of the same type
     * would compile and assign the wrong fields.
     */
    protected ActivityRobotPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView audioCall
        , android.widget.RelativeLayout btnLayout
        , com.tutk.libTUTKMedia.CameraDecodePreview decodePreview
        , android.widget.ImageView feetControllCenter
        , android.widget.ImageView feetControllDown
        , android.widget.ImageView feetControllLeft
        , android.widget.ImageView feetControllRight
        , android.widget.ImageView feetControllUp
        , android.widget.RelativeLayout feetLayout
        , android.widget.ImageView headControllCenter
        , android.widget.ImageView headControllDown
        , android.widget.ImageView headControllLeft
        , android.widget.ImageView headControllRight
        , android.widget.ImageView headControllUp
        , android.widget.RelativeLayout headLayout
        , android.widget.ProgressBar previewCenterLoading
        , android.widget.LinearLayout recordTimeLayout
        , android.widget.TextView recordTimeTx
        , android.widget.ImageView recordVideoIv
        , android.widget.LinearLayout rlRtcVideos
        , com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton swithBtn
        , android.widget.ImageView takePhoto
        , cn.nineox.xframework.core.weiget.TitleBar titleBar
    ) {
        // Passes the count of observed fields up to ViewDataBinding before the view fields are
        // set.
        super(_bindingComponent, _root, _localFieldCount);
        this.audioCall = audioCall;
        this.btnLayout = btnLayout;
        this.decodePreview = decodePreview;
        this.feetControllCenter = feetControllCenter;
        this.feetControllDown = feetControllDown;
        this.feetControllLeft = feetControllLeft;
        this.feetControllRight = feetControllRight;
        this.feetControllUp = feetControllUp;
        this.feetLayout = feetLayout;
        this.headControllCenter = headControllCenter;
        this.headControllDown = headControllDown;
        this.headControllLeft = headControllLeft;
        this.headControllRight = headControllRight;
        this.headControllUp = headControllUp;
        this.headLayout = headLayout;
        this.previewCenterLoading = previewCenterLoading;
        this.recordTimeLayout = recordTimeLayout;
        this.recordTimeTx = recordTimeTx;
        this.recordVideoIv = recordVideoIv;
        this.rlRtcVideos = rlRtcVideos;
        this.swithBtn = swithBtn;
        this.takePhoto = takePhoto;
        this.titleBar = titleBar;
    }

    /**
     * The subclass decides how and when the listener reaches the views; null is allowed.
     */
    public abstract void setClickListener(@androidx.annotation.Nullable android.view.View.OnClickListener ClickListener);

    /**
     * Returns the stored listener, or null until one is set.
     */
    @androidx.annotation.Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Inflates activity_robot_preview with the default component; root supplies the parent and,
     * when attachToRoot is true, receives the tree.
     */
    @androidx.annotation.NonNull
    public static ActivityRobotPreviewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static ActivityRobotPreviewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // Passes the layout id so inflateInternal creates the matching subclass; component may be
        // null.
        return androidx.databinding.ViewDataBinding.<ActivityRobotPreviewBinding>inflateInternal(inflater, R.layout.activity_robot_preview, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the new tree is not attached anywhere.
     */
    @androidx.annotation.NonNull
    public static ActivityRobotPreviewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static ActivityRobotPreviewBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ActivityRobotPreviewBinding>inflateInternal(inflater, R.layout.activity_robot_preview, null, false, component);
    }

    /**
     * Binds an already inflated view of this layout, using the default component.
     */
    public static ActivityRobotPreviewBinding bind(@androidx.annotation.NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityRobotPreviewBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable Object component) {
        // The cast holds only if the view came from activity_robot_preview, because the layout id
        // picks the binding class.
        return (ActivityRobotPreviewBinding)bind(component, view, R.layout.activity_robot_preview);
    }
}
