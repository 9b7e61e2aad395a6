/*
 * Holds the menu text view and the bindable variables for a main-menu row built from the
 * item_main_menu layout. Its static factories inflate that layout or wrap a view already inflated
 * from it. The row's data type is DeviceBean, the same bean the device row uses. The concrete
 * subclass implements the setters for the presenter, data and position.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.DeviceBean;

public abstract class ItemMainMenuBinding extends ViewDataBinding {
    @NonNull
    public final TextView menuTx;
    /**
     * The variables are changed only through the abstract setters, and the getters return whatever
     * was last stored, including null.
     */
    @Bindable
    protected BaseItemPresenter mItemP;
    @Bindable
    protected DeviceBean mData;
    @Bindable
    protected Integer mPosition;

    /**
     * _localFieldCount is the number of observable slots the base class prepares, and menuTx is
     * the one view this binding exposes.
     */
    protected ItemMainMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView menuTx) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuTx = menuTx;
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
     * Uses the default component. The parent only receives the row when attachToRoot is true.
     */
    @NonNull
    public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                              @Nullable Object component) {
        return ViewDataBinding.<ItemMainMenuBinding>inflateInternal(inflater, R.layout.item_main_menu, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must place the root itself.
     */
    @NonNull
    public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMainMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemMainMenuBinding>inflateInternal(inflater, R.layout.item_main_menu, null, false, component);
    }

    /**
     * Reuses a view already inflated from item_main_menu. The cast depends on the view's binding
     * matching that layout.
     */
    public static ItemMainMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMainMenuBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemMainMenuBinding)bind(component, view, R.layout.item_main_menu);
    }
}
