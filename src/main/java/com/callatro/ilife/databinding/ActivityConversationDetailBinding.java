/*
 * Abstract binding type for the activity_conversation_detail layout. It exposes the RecyclerView
 * and the included toolbar's binding as final public fields, set once by the constructor from
 * views the subclass has already found. The static inflate overloads pass this layout id to
 * ViewDataBinding.inflateInternal. The bind overloads pass it to ViewDataBinding.bind. When a
 * caller gives no component, DataBindingUtil's default is used.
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
import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;

/** Binding of R.layout.activity_conversation_detail. */
public abstract class ActivityConversationDetailBinding extends ViewDataBinding {
    /**
     * The list view in this layout; the subclass takes it from binding slot 2.
     */
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * This is the binding of the included toolbar layout, not a View itself.
     */
    @NonNull
    public final ToolbarBinding toolbarLayout;

    /**
     * The views arrive already located, so each field is fixed for the life of the binding.
     */
    protected ActivityConversationDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
        , ToolbarBinding toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbarLayout = toolbarLayout;
    }

    @NonNull
    public static ActivityConversationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityConversationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_conversation_detail into the given parent, or attaches it when the
        // flag is set.
        return ViewDataBinding.<ActivityConversationDetailBinding>inflateInternal(inflater, R.layout.activity_conversation_detail, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityConversationDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Parent-less variant using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityConversationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with no attach means the root's layout params from XML are not resolved
        // against any parent.
        return ViewDataBinding.<ActivityConversationDetailBinding>inflateInternal(inflater, R.layout.activity_conversation_detail, null, false, component);
    }

    public static ActivityConversationDetailBinding bind(@NonNull View view) {
        // Binds an existing view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityConversationDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of activity_conversation_detail for the cast to this type to
        // succeed.
        return (ActivityConversationDetailBinding)bind(component, view, R.layout.activity_conversation_detail);
    }
}
