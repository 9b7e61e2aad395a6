/*
 * Holds the view references and bindable variables for a chat row built from the item_chat_1
 * layout. Its static factories either inflate that layout or attach to a view already inflated
 * from it. The concrete subclass implements the setters. Callers get an instance through inflate
 * or bind and then set the bean, presenter, listener and position through the setters.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.ChatBean;

public abstract class ItemChat1Binding extends ViewDataBinding {
    @NonNull
    public final ImageView headIv;
    @NonNull
    public final TextView messageTx;
    /**
     * These four variables are written only through the abstract setters below, and the getters
     * only read them back. Writes therefore go through the subclass, where any dirty tracking and
     * rebind scheduling happen.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected ChatBean mData;
    @Bindable
    protected BaseItemPresenter mItemP;
    @Bindable
    protected Integer mPosition;

    /**
     * _localFieldCount tells the base class how many observable variables this binding may
     * register. The two views arrive already cast, in the order the subclass takes them out of its
     * mapped views array.
     */
    protected ItemChat1Binding(Object _bindingComponent, View _root, int _localFieldCount, ImageView headIv, TextView messageTx) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headIv = headIv;
        this.messageTx = messageTx;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setData(@Nullable ChatBean data);

    @Nullable
    public ChatBean getData() {
        return mData;
    }

    public abstract void setItemP(@Nullable BaseItemPresenter itemP);

    @Nullable
    public BaseItemPresenter getItemP() {
        return mItemP;
    }

    public abstract void setPosition(@Nullable Integer position);

    @Nullable
    public Integer getPosition() {
        return mPosition;
    }

    /**
     * Delegates to the component overload with the default component. Under LayoutInflater rules,
     * root supplies layout params and becomes the parent only when attachToRoot is true.
     */
    @NonNull
    public static ItemChat1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemChat1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                           @Nullable Object component) {
        return ViewDataBinding.<ItemChat1Binding>inflateInternal(inflater, R.layout.item_chat_1, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the row root gets no layout params from a
     * container until it is added to one.
     */
    @NonNull
    public static ItemChat1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemChat1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemChat1Binding>inflateInternal(inflater, R.layout.item_chat_1, null, false, component);
    }

    /**
     * Wraps a view that was already inflated from item_chat_1 instead of inflating a new one. The
     * cast relies on the view's binding belonging to that layout.
     */
    public static ItemChat1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChat1Binding bind(@NonNull View view, @Nullable Object component) {
        return (ItemChat1Binding)bind(component, view, R.layout.item_chat_1);
    }
}
