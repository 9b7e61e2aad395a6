/*
 * Abstract binding for the activity_share layout that exposes an image view and the binding of an
 * included toolbar layout. There are no bindable variables, so the class only holds view
 * references and offers the inflate and bind factories, which hand the layout id to
 * ViewDataBinding.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.R;

/** Binding of R.layout.activity_share. */
public abstract class ActivityShareBinding extends ViewDataBinding {
    /**
     * Image view found by its id; this binding sets no content on it, so the caller must fill it.
     */
    @NonNull
    public final ImageView erweima;
    /**
     * Child binding for the included toolbar layout; the concrete binding forwards invalidation,
     * pending checks and the lifecycle owner to it.
     */
    @NonNull
    public final ToolbarBinding toolbarLayout;

    protected ActivityShareBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView erweima
        , ToolbarBinding toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.erweima = erweima;
        this.toolbarLayout = toolbarLayout;
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so the result matches the four-argument overload
        // called with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, R.layout.activity_share, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, returning a detached root.
        return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, R.layout.activity_share, null, false, component);
    }

    public static ActivityShareBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityShareBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from activity_share.
        return (ActivityShareBinding)bind(component, view, R.layout.activity_share);
    }
}
