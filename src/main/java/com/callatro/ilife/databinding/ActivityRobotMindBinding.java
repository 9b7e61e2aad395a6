/*
 * Declares the typed view holder for the activity_robot_mind layout: 58 final view fields, one
 * bindable click listener, and static methods that inflate or bind that layout. The static methods
 * delegate to ViewDataBinding, which builds the concrete subclass. That subclass passes every view
 * to the protected constructor, which only stores them, and it implements setClickListener.
 * Callers read views straight from the public fields and set one listener, which the subclass
 * spreads over the clickable views; getClickListener just returns the stored value.
 */
package com.callatro.ilife.databinding;

import android.view.View;

import com.callatro.ilife.R;

/**
 * Abstract because setClickListener and the rebinding steps live in ActivityRobotMindBindingImpl;
 * the constructor is protected, so instances come from inflate, bind or that subclass.
 */
public abstract class ActivityRobotMindBinding extends androidx.databinding.ViewDataBinding {
    /**
     * Every view field is final and set once in the constructor; NonNull holds only as long as the
     * layout contains each view, since the constructor stores what it is given without checks.
     */
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout bbBottom;
    /**
     * bbLayout is one of the 19 views that ActivityRobotMindBindingImpl gives the shared click
     * listener; bbBottom above is looked up by id only and receives none.
     */
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout bbLayout;
    @androidx.annotation.NonNull
    public final android.widget.ImageView bbLine;
    @androidx.annotation.NonNull
    public final android.widget.TextView bbText;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout btnLayout;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout btnLayout1;
    /**
     * Two CameraDecodePreview views from the TUTK media library; the implementation looks both up
     * by id and assigns neither a click listener.
     */
    @androidx.annotation.NonNull
    public final com.tutk.libTUTKMedia.CameraDecodePreview decodePreview;
    @androidx.annotation.NonNull
    public final com.tutk.libTUTKMedia.CameraDecodePreview decodePreview2;
    /**
     * Of the feet controls, only the unsuffixed Up, Down, Left and Right get the shared listener;
     * feetControllCenter1 and the 1-suffixed arrows are found by id and get none.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllCenter1;
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllDown;
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllDown1;
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllLeft;
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllLeft1;
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllRight;
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllRight1;
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllUp;
    @androidx.annotation.NonNull
    public final android.widget.ImageView feetControllUp1;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout feetLayout;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout feetLayout1;
    /**
     * headControllCenter is a TextView while the head arrows are ImageViews; setOnClickListener
     * works on any View, so both centers, with and without the 1 suffix, still receive the shared
     * listener.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView headControllCenter;
    @androidx.annotation.NonNull
    public final android.widget.TextView headControllCenter1;
    /**
     * Among the head arrows only the unsuffixed four receive the listener; the 1-suffixed ones are
     * left without one.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView headControllDown;
    @androidx.annotation.NonNull
    public final android.widget.ImageView headControllDown1;
    @androidx.annotation.NonNull
    public final android.widget.ImageView headControllLeft;
    @androidx.annotation.NonNull
    public final android.widget.ImageView headControllLeft1;
    @androidx.annotation.NonNull
    public final android.widget.ImageView headControllRight;
    @androidx.annotation.NonNull
    public final android.widget.ImageView headControllRight1;
    @androidx.annotation.NonNull
    public final android.widget.ImageView headControllUp;
    @androidx.annotation.NonNull
    public final android.widget.ImageView headControllUp1;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout headLayout;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout headLayout1;
    /**
     * Neither this text input nor the send Button further down is among the views given the shared
     * listener.
     */
    @androidx.annotation.NonNull
    public final android.widget.EditText inputText;
    /**
     * ivBack and ivBack1 both receive the shared listener, so a handler must tell them apart by
     * the clicked view.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivBack;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivBack1;
    @androidx.annotation.NonNull
    public final android.widget.TextView monText;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout monitor;
    /**
     * monitorLayout receives the shared listener, while the monitor container and monitorLine do
     * not.
     */
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout monitorLayout;
    @androidx.annotation.NonNull
    public final android.widget.ImageView monitorLine;
    /**
     * msgRecycleView sits in slot 37 and refreshLayout, a SmartRefreshLayout, in slot 36 of the
     * implementation's id table; neither gets a listener.
     */
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView msgRecycleView;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout nocontrol;
    @androidx.annotation.NonNull
    public final android.widget.ImageView nocontrolIv;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout recordTimeLayout;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout recordTimeLayout1;
    @androidx.annotation.NonNull
    public final android.widget.TextView recordTimeTx;
    @androidx.annotation.NonNull
    public final android.widget.TextView recordTimeTx1;
    /**
     * Both record ImageViews and both photo ImageViews receive the shared listener, unlike the
     * recordTimeTx text fields and their layouts.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView recordVideoIv;
    @androidx.annotation.NonNull
    public final android.widget.ImageView recordVideoIv1;
    @androidx.annotation.NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout rlRtcVideos;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rlRtcVideos1;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout robotmind;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout robotmonitor;
    @androidx.annotation.NonNull
    public final android.widget.Button send;
    /**
     * sizeUp also receives the shared listener; status and titleBar do not.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView sizeUp;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout status;
    @androidx.annotation.NonNull
    public final android.widget.ImageView takePhoto;
    @androidx.annotation.NonNull
    public final android.widget.ImageView takePhoto1;
    /**
     * TitleBar from the nineox framework, found by id in the last slot, 58.
     */
    @androidx.annotation.NonNull
    public final cn.nineox.xframework.core.weiget.TitleBar titleBar;
    // variables
    @androidx.databinding.Bindable
    protected android.view.View.OnClickListener mClickListener;


    /**
     * Parameters follow the field declaration order; a subclass must pass each view in the
     * matching position, because two swapped arguments of the same type would still compile and
     * mix up the fields.
     */
    protected ActivityRobotMindBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout bbBottom
        , android.widget.RelativeLayout bbLayout
        , android.widget.ImageView bbLine
        , android.widget.TextView bbText
        , android.widget.RelativeLayout btnLayout
        , android.widget.RelativeLayout btnLayout1
        , com.tutk.libTUTKMedia.CameraDecodePreview decodePreview
        , com.tutk.libTUTKMedia.CameraDecodePreview decodePreview2
        , android.widget.ImageView feetControllCenter1
        , android.widget.ImageView feetControllDown
        , android.widget.ImageView feetControllDown1
        , android.widget.ImageView feetControllLeft
        , android.widget.ImageView feetControllLeft1
        , android.widget.ImageView feetControllRight
        , android.widget.ImageView feetControllRight1
        , android.widget.ImageView feetControllUp
        , android.widget.ImageView feetControllUp1
        , android.widget.RelativeLayout feetLayout
        , android.widget.RelativeLayout feetLayout1
        , android.widget.TextView headControllCenter
        , android.widget.TextView headControllCenter1
        , android.widget.ImageView headControllDown
        , android.widget.ImageView headControllDown1
        , android.widget.ImageView headControllLeft
        , android.widget.ImageView headControllLeft1
        , android.widget.ImageView headControllRight
        , android.widget.ImageView headControllRight1
        , android.widget.ImageView headControllUp
        , android.widget.ImageView headControllUp1
        , android.widget.RelativeLayout headLayout
        , android.widget.RelativeLayout headLayout1
        , android.widget.EditText inputText
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivBack1
        , android.widget.TextView monText
        , android.widget.LinearLayout monitor
        , android.widget.RelativeLayout monitorLayout
        , android.widget.ImageView monitorLine
        , androidx.recyclerview.widget.RecyclerView msgRecycleView
        , android.widget.RelativeLayout nocontrol
        , android.widget.ImageView nocontrolIv
        , android.widget.LinearLayout recordTimeLayout
        , android.widget.LinearLayout recordTimeLayout1
        , android.widget.TextView recordTimeTx
        , android.widget.TextView recordTimeTx1
        , android.widget.ImageView recordVideoIv
        , android.widget.ImageView recordVideoIv1
        , com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.RelativeLayout rlRtcVideos
        , android.widget.LinearLayout rlRtcVideos1
        , android.widget.LinearLayout robotmind
        , android.widget.RelativeLayout robotmonitor
        , android.widget.Button send
        , android.widget.ImageView sizeUp
        , android.widget.LinearLayout status
        , android.widget.ImageView takePhoto
        , android.widget.ImageView takePhoto1
        , cn.nineox.xframework.core.weiget.TitleBar titleBar
    ) {
        // _localFieldCount is the number of observable fields the binding watches; the
        // implementation passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.bbBottom = bbBottom;
        this.bbLayout = bbLayout;
        this.bbLine = bbLine;
        this.bbText = bbText;
        this.btnLayout = btnLayout;
        this.btnLayout1 = btnLayout1;
        this.decodePreview = decodePreview;
        this.decodePreview2 = decodePreview2;
        this.feetControllCenter1 = feetControllCenter1;
        this.feetControllDown = feetControllDown;
        this.feetControllDown1 = feetControllDown1;
        this.feetControllLeft = feetControllLeft;
        this.feetControllLeft1 = feetControllLeft1;
        this.feetControllRight = feetControllRight;
        this.feetControllRight1 = feetControllRight1;
        this.feetControllUp = feetControllUp;
        this.feetControllUp1 = feetControllUp1;
        this.feetLayout = feetLayout;
        this.feetLayout1 = feetLayout1;
        this.headControllCenter = headControllCenter;
        this.headControllCenter1 = headControllCenter1;
        this.headControllDown = headControllDown;
        this.headControllDown1 = headControllDown1;
        this.headControllLeft = headControllLeft;
        this.headControllLeft1 = headControllLeft1;
        this.headControllRight = headControllRight;
        this.headControllRight1 = headControllRight1;
        this.headControllUp = headControllUp;
        this.headControllUp1 = headControllUp1;
        this.headLayout = headLayout;
        this.headLayout1 = headLayout1;
        this.inputText = inputText;
        this.ivBack = ivBack;
        this.ivBack1 = ivBack1;
        this.monText = monText;
        this.monitor = monitor;
        this.monitorLayout = monitorLayout;
        this.monitorLine = monitorLine;
        this.msgRecycleView = msgRecycleView;
        this.nocontrol = nocontrol;
        this.nocontrolIv = nocontrolIv;
        this.recordTimeLayout = recordTimeLayout;
        this.recordTimeLayout1 = recordTimeLayout1;
        this.recordTimeTx = recordTimeTx;
        this.recordTimeTx1 = recordTimeTx1;
        this.recordVideoIv = recordVideoIv;
        this.recordVideoIv1 = recordVideoIv1;
        this.refreshLayout = refreshLayout;
        this.rlRtcVideos = rlRtcVideos;
        this.rlRtcVideos1 = rlRtcVideos1;
        this.robotmind = robotmind;
        this.robotmonitor = robotmonitor;
        this.send = send;
        this.sizeUp = sizeUp;
        this.status = status;
        this.takePhoto = takePhoto;
        this.takePhoto1 = takePhoto1;
        this.titleBar = titleBar;
    }

    /**
     * Implemented by the subclass, which stores the value, marks it dirty and schedules a rebind;
     * null is accepted and clears the listeners on the next binding pass.
     */
    public abstract void setClickListener(@androidx.annotation.Nullable android.view.View.OnClickListener ClickListener);

    /**
     * Returns the last value the subclass stored, or null if no listener was ever set.
     */
    @androidx.annotation.Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Inflates activity_robot_mind with the default binding component; root supplies the parent
     * for layout parameters and, when attachToRoot is true, receives the inflated tree.
     */
    @androidx.annotation.NonNull
    public static ActivityRobotMindBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Variant taking an explicit component, which may be null; it passes the layout id to
     * inflateInternal so that the matching subclass is built.
     */
    @androidx.annotation.NonNull
    @Deprecated
    public static ActivityRobotMindBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ActivityRobotMindBinding>inflateInternal(inflater, R.layout.activity_robot_mind, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the new tree is not attached anywhere and gets no layout
     * parameters from a parent.
     */
    @androidx.annotation.NonNull
    public static ActivityRobotMindBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static ActivityRobotMindBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<ActivityRobotMindBinding>inflateInternal(inflater, R.layout.activity_robot_mind, null, false, component);
    }

    /**
     * Wraps an already inflated view of this layout, using the default component.
     */
    public static ActivityRobotMindBinding bind(@androidx.annotation.NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityRobotMindBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable Object component) {
        // The cast assumes the view was inflated from activity_robot_mind, since the layout id is
        // what selects the binding class.
        return (ActivityRobotMindBinding)bind(component, view, R.layout.activity_robot_mind);
    }
}
