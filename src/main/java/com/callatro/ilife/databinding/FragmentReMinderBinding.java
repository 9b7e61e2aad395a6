/*
 * Declares the binding for the fragment_re_minder layout, which exposes only the RecyclerView
 * recycleview and has no bindable variables. The inflate overloads build the view tree from
 * R.layout.fragment_re_minder, and the bind overloads wrap an already inflated root. Each overload
 * without a component passes DataBindingUtil.getDefaultComponent().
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
import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;

/** Binding of R.layout.fragment_re_minder. */
public abstract class FragmentReMinderBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recycleview;

    protected FragmentReMinderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recycleview) {
        super(_bindingComponent, _root, _localFieldCount);
        // Set once here; the subclass supplies the view it found by id.
        this.recycleview = recycleview;
    }

    @NonNull
    public static FragmentReMinderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the new root to the parent; otherwise the parent only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentReMinderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentReMinderBinding>inflateInternal(inflater, R.layout.fragment_re_minder, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentReMinderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller must add the returned root to a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentReMinderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentReMinderBinding>inflateInternal(inflater, R.layout.fragment_re_minder, null, false, component);
    }

    public static FragmentReMinderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentReMinderBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result of ViewDataBinding.bind for the fragment_re_minder layout id to this
        // type.
        return (FragmentReMinderBinding)bind(component, view, R.layout.fragment_re_minder);
    }
}
