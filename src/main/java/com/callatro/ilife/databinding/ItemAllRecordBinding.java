/*
 * Declares the binding for the item_all_record layout, which exposes no views and no variables; it
 * only offers typed inflate and bind entry points. Inflation goes through
 * ViewDataBinding.inflateInternal with R.layout.item_all_record. Overloads without a component use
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

/** Binding of R.layout.item_all_record. */
public abstract class ItemAllRecordBinding extends ViewDataBinding {

    protected ItemAllRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        // Passes straight to ViewDataBinding; with no view fields there is nothing else to store.
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ItemAllRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the new root to the parent; false uses the parent only for layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemAllRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemAllRecordBinding>inflateInternal(inflater, R.layout.item_all_record, root, attachToRoot, component);
    }

    @NonNull
    public static ItemAllRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach; the returned root is not yet in any hierarchy.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemAllRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemAllRecordBinding>inflateInternal(inflater, R.layout.item_all_record, null, false, component);
    }

    public static ItemAllRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemAllRecordBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result of ViewDataBinding.bind for item_all_record to this type.
        return (ItemAllRecordBinding)bind(component, view, R.layout.item_all_record);
    }
}
