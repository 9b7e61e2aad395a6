/*
 * Declares the binding for the huiben_fragment layout, which exposes a single BridgeWebView field
 * and no bindable variables. The inflate overloads create the tree from R.layout.huiben_fragment,
 * and the bind overloads wrap an existing root. Overloads without a component use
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
import com.github.lzyzsd.jsbridge.BridgeWebView;

/** Binding of R.layout.huiben_fragment. */
public abstract class HuibenFragmentBinding extends ViewDataBinding {
    /**
     * Set once by the subclass constructor from the view it found by id.
     */
    @NonNull
    public final BridgeWebView testBridgeWebView;

    protected HuibenFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BridgeWebView testBridgeWebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.testBridgeWebView = testBridgeWebView;
    }

    @NonNull
    public static HuibenFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated root to the parent; false uses the parent only for
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HuibenFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<HuibenFragmentBinding>inflateInternal(inflater, R.layout.huiben_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static HuibenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the caller places the returned view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HuibenFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<HuibenFragmentBinding>inflateInternal(inflater, R.layout.huiben_fragment, null, false, component);
    }

    public static HuibenFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HuibenFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts whatever ViewDataBinding.bind returns for the huiben_fragment layout id.
        return (HuibenFragmentBinding)bind(component, view, R.layout.huiben_fragment);
    }
}
