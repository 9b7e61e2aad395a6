/*
 * Abstract binding for the activity_tuling1 layout that declares no view fields and no variables.
 * It only offers the inflate and bind factories, which pass the layout id to ViewDataBinding, so
 * callers mainly use it to inflate the layout and reach the root through getRoot.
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

/** Binding of R.layout.activity_tuling1. */
public abstract class ActivityTuling1Binding extends ViewDataBinding {

    /**
     * Takes only the base arguments because the layout exposes no views by id.
     */
    protected ActivityTuling1Binding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivityTuling1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so the result matches the four-argument overload
        // called with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTuling1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Uses ViewDataBinding to inflate activity_tuling1 and build its concrete binding.
        return ViewDataBinding.<ActivityTuling1Binding>inflateInternal(inflater, R.layout.activity_tuling1, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTuling1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityTuling1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so the returned root is not attached
        // anywhere.
        return ViewDataBinding.<ActivityTuling1Binding>inflateInternal(inflater, R.layout.activity_tuling1, null, false, component);
    }

    public static ActivityTuling1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityTuling1Binding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from activity_tuling1.
        return (ActivityTuling1Binding)bind(component, view, R.layout.activity_tuling1);
    }
}
