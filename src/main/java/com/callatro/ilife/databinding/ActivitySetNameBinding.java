/*
 * Abstract binding for the activity_set_name layout that exposes the text field and the button as
 * final fields, plus a bindable click listener. Callers get an instance through the inflate or
 * bind factories, which hand the layout id to ViewDataBinding. A subclass supplies
 * setClickListener, so that setting a listener schedules it onto the button instead of applying it
 * directly.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.R;

/** Binding of R.layout.activity_set_name. */
public abstract class ActivitySetNameBinding extends ViewDataBinding {
    /**
     * Text input view found in the layout; it is assigned once in the constructor and is never
     * reassigned.
     */
    @NonNull
    public final EditText edit;
    @NonNull
    public final Button ok;
    @Bindable
    protected View.OnClickListener mClickListener;

    protected ActivitySetNameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText edit
        , Button ok) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edit = edit;
        this.ok = ok;
    }

    /**
     * Implementations store the listener, mark it dirty and request a rebind, so the button picks
     * it up on the next binding pass.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ActivitySetNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so the result matches the four-argument overload
        // called with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivitySetNameBinding>inflateInternal(inflater, R.layout.activity_set_name, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySetNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySetNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the root comes back detached and the
        // caller must add it to a view hierarchy.
        return ViewDataBinding.<ActivitySetNameBinding>inflateInternal(inflater, R.layout.activity_set_name, null, false, component);
    }

    public static ActivitySetNameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySetNameBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from activity_set_name.
        return (ActivitySetNameBinding)bind(component, view, R.layout.activity_set_name);
    }
}
