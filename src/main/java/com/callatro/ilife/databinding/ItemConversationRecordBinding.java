/*
 * Holds the two text views and the bindable variables for a conversation record row built from the
 * item_conversation_record layout. Its static factories either inflate that layout or wrap a view
 * already inflated from it. The concrete subclass implements the setters, which decide what each
 * change schedules. Callers obtain an instance, set the ChatRecordBean, presenter, listener and
 * position, and let the binding update the row.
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

import cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.ChatRecordBean;

public abstract class ItemConversationRecordBinding extends ViewDataBinding {
    @NonNull
    public final TextView leftText;
    @NonNull
    public final TextView rightText;
    /**
     * The bindable variables are written only through the abstract setters, and the getters just
     * return the stored reference. A null value is allowed for each variable.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected ChatRecordBean mData;
    @Bindable
    protected BaseItemPresenter mItemP;
    @Bindable
    protected Integer mPosition;

    /**
     * _localFieldCount is the number of observable slots the base class prepares. leftText and
     * rightText are passed in the order the subclass takes them from its mapped views.
     */
    protected ItemConversationRecordBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView leftText, TextView rightText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setData(@Nullable ChatRecordBean data);

    @Nullable
    public ChatRecordBean getData() {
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
     * Uses the default component. The parent only receives the row when attachToRoot is true;
     * otherwise it just supplies layout params.
     */
    @NonNull
    public static ItemConversationRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemConversationRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                        @Nullable Object component) {
        return ViewDataBinding.<ItemConversationRecordBinding>inflateInternal(inflater, R.layout.item_conversation_record, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the root to a
     * container itself.
     */
    @NonNull
    public static ItemConversationRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemConversationRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemConversationRecordBinding>inflateInternal(inflater, R.layout.item_conversation_record, null, false, component);
    }

    /**
     * Reuses an existing view of item_conversation_record. The cast depends on the view having
     * been inflated from that layout.
     */
    public static ItemConversationRecordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemConversationRecordBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemConversationRecordBinding)bind(component, view, R.layout.item_conversation_record);
    }
}
