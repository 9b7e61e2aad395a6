/*
 * Gives typed access to the PIN screen layout. It exposes twelve view fields: four EditTexts, two
 * Buttons, three LinearLayouts, two TextViews and the included toolbar binding. It also holds one
 * bindable click listener, whose setter a subclass implements. Every inflate and bind factory
 * resolves to R.layout.activity_pinback through ViewDataBinding, and the library returns the
 * concrete subclass that assigns the fields. Callers create the binding first, then set the
 * listener.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.R;

/** Binding of R.layout.activity_pinback. */
public abstract class ActivityPinbackBinding extends ViewDataBinding {
    @NonNull
    public final Button commit;
    @NonNull
    public final TextView emailadr;
    @NonNull
    public final EditText forgetEd;
    @NonNull
    public final TextView forgetpin;
    @NonNull
    public final LinearLayout forgettpin;
    @NonNull
    public final EditText newpin;
    @NonNull
    public final EditText oldpin;
    @NonNull
    public final LinearLayout resetpin;
    @NonNull
    public final EditText retypepin;
    @NonNull
    public final Button send;
    @NonNull
    public final LinearLayout sendsuccess;
    @NonNull
    public final ToolbarBinding toolbarLayout;
    /**
     * setClickListener in the subclass writes this field and marks it dirty; direct assignment
     * would skip that bit, so no view would change.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The subclass passes 0 for _localFieldCount because no observable fields are tracked. Each
     * view argument is cast from the slot array built while scanning the layout.
     */
    protected ActivityPinbackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button commit
        , TextView emailadr
        , EditText forgetEd
        , TextView forgetpin
        , LinearLayout forgettpin
        , EditText newpin
        , EditText oldpin
        , LinearLayout resetpin
        , EditText retypepin
        , Button send
        , LinearLayout sendsuccess
        , ToolbarBinding toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commit = commit;
        this.emailadr = emailadr;
        this.forgetEd = forgetEd;
        this.forgetpin = forgetpin;
        this.forgettpin = forgettpin;
        this.newpin = newpin;
        this.oldpin = oldpin;
        this.resetpin = resetpin;
        this.retypepin = retypepin;
        this.send = send;
        this.sendsuccess = sendsuccess;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * Implementations only record the listener and schedule a rebind; the views receive it on the
     * next binding pass.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Uses the default component. With attachToRoot true the tree is added to root; a null root
     * leaves it detached.
     */
    @NonNull
    public static ActivityPinbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPinbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityPinbackBinding>inflateInternal(inflater, R.layout.activity_pinback, root, attachToRoot, component);
    }

    /**
     * Equivalent to a null root with attachToRoot false, so the caller attaches the returned root
     * view itself.
     */
    @NonNull
    public static ActivityPinbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPinbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityPinbackBinding>inflateInternal(inflater, R.layout.activity_pinback, null, false, component);
    }

    /**
     * view must be the root of an inflated activity_pinback tree; the base bind's result is cast
     * to this type.
     */
    public static ActivityPinbackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPinbackBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityPinbackBinding)bind(component, view, R.layout.activity_pinback);
    }
}
