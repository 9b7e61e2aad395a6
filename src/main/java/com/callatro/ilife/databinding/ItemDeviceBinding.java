/*
 * Holds the views and bindable variables for a device row built from the item_device layout: an
 * image, a text, the row container and a QMUIRoundButton. Its static factories inflate that layout
 * or wrap a view already inflated from it. Unlike the chat rows, it declares no click-listener
 * variable; taps are handled through the presenter. The concrete subclass implements the setters
 * for the presenter, DeviceBean and position.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.DeviceBean;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public abstract class ItemDeviceBinding extends ViewDataBinding {
    @NonNull
    public final ImageView deviceIv;
    @NonNull
    public final TextView deviceTx;
    /**
     * itemView is the row container itself, so listeners set on it receive touches for the whole
     * row.
     */
    @NonNull
    public final RelativeLayout itemView;
    @NonNull
    public final QMUIRoundButton swithBtn;
    /**
     * Each variable is written only through the abstract setters below, and each getter returns
     * the stored reference, which may be null.
     */
    @Bindable
    protected BaseItemPresenter mItemP;
    @Bindable
    protected DeviceBean mData;
    @Bindable
    protected Integer mPosition;

    /**
     * _localFieldCount sets how many observable slots the base class allocates. The four views are
     * passed in the order the subclass takes them from its mapped views array.
     */
    protected ItemDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView deviceIv, TextView deviceTx,
                                RelativeLayout itemView, QMUIRoundButton swithBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceIv = deviceIv;
        this.deviceTx = deviceTx;
        this.itemView = itemView;
        this.swithBtn = swithBtn;
    }

    public abstract void setItemP(@Nullable BaseItemPresenter itemP);

    @Nullable
    public BaseItemPresenter getItemP() {
        return mItemP;
    }

    public abstract void setData(@Nullable DeviceBean data);

    @Nullable
    public DeviceBean getData() {
        return mData;
    }

    public abstract void setPosition(@Nullable Integer position);

    @Nullable
    public Integer getPosition() {
        return mPosition;
    }

    /**
     * Uses the default component. The row is attached to root only when attachToRoot is true.
     */
    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                            @Nullable Object component) {
        return ViewDataBinding.<ItemDeviceBinding>inflateInternal(inflater, R.layout.item_device, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, leaving placement to the caller.
     */
    @NonNull
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemDeviceBinding>inflateInternal(inflater, R.layout.item_device, null, false, component);
    }

    /**
     * Wraps a view inflated from item_device without inflating again. The cast requires the view
     * to belong to that layout.
     */
    public static ItemDeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemDeviceBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemDeviceBinding)bind(component, view, R.layout.item_device);
    }
}
