/*
 * Abstract binding type for the activity_main layout. It holds a FrameLayout content area and four
 * ButtomBtn views as final fields, plus one bindable click listener written by the subclass's
 * setClickListener and read by getClickListener. The static inflate and bind overloads pass this
 * layout id to ViewDataBinding, using DataBindingUtil's default component when none is given.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.R;
import com.callatro.ilife.ui.Pushview.ButtomBtn;

/** Binding of R.layout.activity_main. */
public abstract class ActivityMainBinding extends ViewDataBinding {
    /**
     * Container view found by id; it receives no listener.
     */
    @NonNull
    public final FrameLayout contentPanel;
    /**
     * One of the four ButtomBtn views that share the click listener.
     */
    @NonNull
    public final ButtomBtn home;
    /**
     * Shares the click listener with the other ButtomBtn views.
     */
    @NonNull
    public final ButtomBtn huiben;
    /**
     * Shares the click listener.
     */
    @NonNull
    public final ButtomBtn mine;
    /**
     * Shares the click listener.
     */
    @NonNull
    public final ButtomBtn yinyue;
    /**
     * One listener serves all four ButtomBtn views, so the handler has to tell them apart.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The argument order is alphabetical, not the slot order; the subclass's casts decide which
     * slot feeds each field.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout contentPanel
        , ButtomBtn home
        , ButtomBtn huiben
        , ButtomBtn mine
        , ButtomBtn yinyue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentPanel = contentPanel;
        this.home = home;
        this.huiben = huiben;
        this.mine = mine;
        this.yinyue = yinyue;
    }

    /**
     * The implementation stores the listener, flags it and requests a rebind.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        // Returns the stored listener, which may not yet be applied to the views.
        return mClickListener;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_main and casts the result to this type.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Parent-less variant with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the view tree is returned detached.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }

    public static ActivityMainBinding bind(@NonNull View view) {
        // Binds an existing view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of activity_main for the cast to this type to succeed.
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}
