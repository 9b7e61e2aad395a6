/*
 * Abstract binding type for the activity_feedback layout. It holds the commit button, the feedback
 * EditText and the included toolbar binding as final fields, plus one bindable click listener. The
 * subclass must implement setClickListener. getClickListener reads the same protected field that
 * the setter writes. The static inflate and bind overloads pass this layout id to ViewDataBinding
 * and fill in DataBindingUtil's default component when none is given.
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

/** Binding of R.layout.activity_feedback. */
public abstract class ActivityFeedbackBinding extends ViewDataBinding {
    /**
     * The subclass places the click listener on this button.
     */
    @NonNull
    public final Button commit;
    /**
     * Text input field, found by id and given no binding expression.
     */
    @NonNull
    public final EditText feedbackEd;
    /**
     * Binding of the included toolbar layout.
     */
    @NonNull
    public final ToolbarBinding toolbarLayout;
    /**
     * Written by the subclass's setClickListener and applied to commit during the next binding
     * pass; the getter returns it unchanged, including null.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button commit
        , EditText feedbackEd
        , ToolbarBinding toolbarLayout) {
        // The base stores the root and local field count before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.commit = commit;
        this.feedbackEd = feedbackEd;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * The implementation must store the listener, mark it dirty and request a rebind so the button
     * picks it up.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        // Returns the last listener set, even if the binding pass has not applied it yet.
        return mClickListener;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_feedback and returns its binding cast to this type.
        return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // Parent-less variant with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated with no parent and not attached.
        return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, null, false, component);
    }

    public static ActivityFeedbackBinding bind(@NonNull View view) {
        // Binds an existing view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the activity_feedback root for the cast to this type to succeed.
        return (ActivityFeedbackBinding)bind(component, view, R.layout.activity_feedback);
    }
}
