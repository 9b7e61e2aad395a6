/*
 * Abstract binding for the activity_wait_call layout that exposes two text views and a bindable
 * click listener. The inflate and bind factories hand the layout id to ViewDataBinding to build
 * the concrete binding. That binding implements setClickListener so the listener reaches the
 * hangup view on the next binding pass.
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

import com.callatro.ilife.R;

/** Binding of R.layout.activity_wait_call. */
public abstract class ActivityWaitCallBinding extends ViewDataBinding {
    /**
     * Text view that receives the bound click listener.
     */
    @NonNull
    public final TextView hangup;
    /**
     * Text view found by its id; the binding sets neither text nor a listener on it, so the caller
     * updates it directly.
     */
    @NonNull
    public final TextView nameTx;
    @Bindable
    protected View.OnClickListener mClickListener;

    protected ActivityWaitCallBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView hangup
        , TextView nameTx) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hangup = hangup;
        this.nameTx = nameTx;
    }

    /**
     * Implementations store the listener, mark it dirty and request a rebind instead of setting it
     * on the view immediately.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ActivityWaitCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so the result matches the four-argument overload
        // called with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWaitCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityWaitCallBinding>inflateInternal(inflater, R.layout.activity_wait_call, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityWaitCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityWaitCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the caller receives an unattached root.
        return ViewDataBinding.<ActivityWaitCallBinding>inflateInternal(inflater, R.layout.activity_wait_call, null, false, component);
    }

    public static ActivityWaitCallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityWaitCallBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from activity_wait_call.
        return (ActivityWaitCallBinding)bind(component, view, R.layout.activity_wait_call);
    }
}
