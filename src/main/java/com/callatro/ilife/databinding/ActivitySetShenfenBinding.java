/*
 * Abstract binding for the activity_set_shenfen layout that exposes two buttons and a RecyclerView
 * as final fields, plus one bindable click listener. The inflate and bind factories hand the
 * layout id to ViewDataBinding to create the concrete binding. Its subclass implements
 * setClickListener so that one listener ends up on both buttons after a rebind.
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

/** Binding of R.layout.activity_set_shenfen. */
public abstract class ActivitySetShenfenBinding extends ViewDataBinding {
    /**
     * Button that is given the shared click listener on rebind.
     */
    @NonNull
    public final Button addDevice;
    /**
     * Second button; it receives the same listener object as addDevice, so the listener must tell
     * the clicked views apart by the View it is handed.
     */
    @NonNull
    public final Button close;
    /**
     * List view found by its id; this binding attaches no adapter or listener to it, so the caller
     * must set it up.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    protected View.OnClickListener mClickListener;

    protected ActivitySetShenfenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button addDevice
        , Button close
        , RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addDevice = addDevice;
        this.close = close;
        this.recyclerView = recyclerView;
    }

    /**
     * Implementations store the listener, mark it dirty and request a rebind instead of touching
     * the buttons at once.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ActivitySetShenfenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so the result matches the four-argument overload
        // called with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetShenfenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySetShenfenBinding>inflateInternal(inflater, R.layout.activity_set_shenfen, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySetShenfenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetShenfenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the root comes back unattached for the
        // caller to place.
        return ViewDataBinding.<ActivitySetShenfenBinding>inflateInternal(inflater, R.layout.activity_set_shenfen, null, false, component);
    }

    public static ActivitySetShenfenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySetShenfenBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from activity_set_shenfen.
        return (ActivitySetShenfenBinding)bind(component, view, R.layout.activity_set_shenfen);
    }
}
