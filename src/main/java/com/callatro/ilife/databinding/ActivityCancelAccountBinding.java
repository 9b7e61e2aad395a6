/*
 * Typed binding for the activity_cancel_account layout. It exposes a check box, a delete button
 * and the included toolbar as its own ToolbarBinding, plus one bindable click listener. The
 * inflate overloads and bind all resolve to ActivityCancelAccountBindingImpl, which fills the
 * fields and applies the listener. The toolbar's bindings are invalidated and run together with
 * this binding's.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.R;

/** Binding of R.layout.activity_cancel_account. */
public abstract class ActivityCancelAccountBinding extends ViewDataBinding {
    /**
     * Found by id only; the listener is not attached to it, so the screen must read or watch its
     * checked state itself.
     */
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final Button delete;
    /**
     * A nested binding, not a view; its views are reached through its own fields.
     */
    @NonNull
    public final ToolbarBinding toolbarLayout;
    /**
     * Set through setClickListener and applied only to the delete button, on the next binding
     * pass.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    protected ActivityCancelAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox checkBox
        , Button delete
        , ToolbarBinding toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.delete = delete;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * The subclass stores the listener, marks it dirty and schedules a rebind.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityCancelAccountBinding>inflateInternal(inflater, R.layout.activity_cancel_account, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the view comes back detached and the caller has to add it.
        return ViewDataBinding.<ActivityCancelAccountBinding>inflateInternal(inflater, R.layout.activity_cancel_account, null, false, component);
    }

    public static ActivityCancelAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCancelAccountBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for activity_cancel_account on the given view and casts the result
        // to this type.
        return (ActivityCancelAccountBinding)bind(component, view, R.layout.activity_cancel_account);
    }
}
