/*
 * Declares the binding for the fragment_mydevice layout: a Button, a RecyclerView, a
 * SmartRefreshLayout and the nested ToolbarBinding of an included toolbar layout, plus a bindable
 * click listener. The inflate overloads build the layout from R.layout.fragment_mydevice, and the
 * bind overloads attach to an existing root. Each overload without a component uses
 * DataBindingUtil.getDefaultComponent().
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of R.layout.fragment_mydevice. */
public abstract class FragmentMydeviceBinding extends ViewDataBinding {
    @NonNull
    public final Button bind;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    /**
     * Binding of the included toolbar layout; the subclass forwards invalidation, pending checks,
     * lifecycle owner and execution to it.
     */
    @NonNull
    public final ToolbarBinding toolbarLayout;
    /**
     * Read by the subclass when applying bindings; the subclass puts it only on the bind button.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    protected FragmentMydeviceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button bind
        , RecyclerView recyclerView
        , SmartRefreshLayout refreshLayout
        , ToolbarBinding toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bind = bind;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * Implementations record the value and schedule a rebind rather than touching the view at
     * once.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentMydeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated root to the given parent; false only uses the parent
        // for layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMydeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMydeviceBinding>inflateInternal(inflater, R.layout.fragment_mydevice, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMydeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMydeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attach, the caller must place the returned root itself.
        return ViewDataBinding.<FragmentMydeviceBinding>inflateInternal(inflater, R.layout.fragment_mydevice, null, false, component);
    }

    public static FragmentMydeviceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMydeviceBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to ViewDataBinding.bind with the fragment_mydevice layout id and casts the
        // result to this type.
        return (FragmentMydeviceBinding)bind(component, view, R.layout.fragment_mydevice);
    }
}
