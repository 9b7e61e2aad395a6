/*
 * Typed binding for the activity_chat layout. It exposes the text input, the message list, a
 * pull-to-refresh container, the send button and an included toolbar with its own ToolbarBinding.
 * It declares no bindable variable, so code using the binding must set listeners and adapters on
 * these fields directly. Instances come from inflate or bind, which go through ViewDataBinding to
 * the layout's concrete binding.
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
import androidx.recyclerview.widget.RecyclerView;

import com.callatro.ilife.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of R.layout.activity_chat. */
public abstract class ActivityChatBinding extends ViewDataBinding {
    @NonNull
    public final EditText inputText;
    /**
     * Nothing in this binding sets an adapter or layout manager on the list; the caller has to
     * supply both.
     */
    @NonNull
    public final RecyclerView msgRecycleView;
    /**
     * Pull-to-refresh container from the SmartRefreshLayout library; its refresh callbacks are not
     * set here.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final Button send;
    /**
     * Nested binding for the included toolbar, reached through its own fields rather than as a
     * view.
     */
    @NonNull
    public final ToolbarBinding toolbarLayout;

    /**
     * The views arrive already looked up and cast; the constructor only stores them.
     */
    protected ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText inputText
        , RecyclerView msgRecycleView
        , SmartRefreshLayout refreshLayout
        , Button send
        , ToolbarBinding toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputText = inputText;
        this.msgRecycleView = msgRecycleView;
        this.refreshLayout = refreshLayout;
        this.send = send;
        this.toolbarLayout = toolbarLayout;
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the view comes back detached and the caller has to add it.
        return ViewDataBinding.<ActivityChatBinding>inflateInternal(inflater, R.layout.activity_chat, null, false, component);
    }

    public static ActivityChatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityChatBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for activity_chat on an existing view and casts the result to this
        // type.
        return (ActivityChatBinding)bind(component, view, R.layout.activity_chat);
    }
}
