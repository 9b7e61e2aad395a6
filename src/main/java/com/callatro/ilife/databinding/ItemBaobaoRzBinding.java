/*
 * Declares the binding for the item_baobao_rz layout, with no view fields and no variables, so it
 * only provides typed inflate and bind entry points. Each entry point passes
 * R.layout.item_baobao_rz to ViewDataBinding. Those without a component take
 * DataBindingUtil.getDefaultComponent().
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.R;

/** Binding of R.layout.item_baobao_rz. */
public abstract class ItemBaobaoRzBinding extends ViewDataBinding {

    protected ItemBaobaoRzBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // Passes straight to ViewDataBinding; there are no view references to keep.
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ItemBaobaoRzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the new root under the parent; false uses the parent only for
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBaobaoRzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemBaobaoRzBinding>inflateInternal(inflater, R.layout.item_baobao_rz, root, attachToRoot, component);
    }

    @NonNull
    public static ItemBaobaoRzBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller adds the returned root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBaobaoRzBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemBaobaoRzBinding>inflateInternal(inflater, R.layout.item_baobao_rz, null, false, component);
    }

    public static ItemBaobaoRzBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemBaobaoRzBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result of ViewDataBinding.bind for item_baobao_rz to this type.
        return (ItemBaobaoRzBinding)bind(component, view, R.layout.item_baobao_rz);
    }
}
