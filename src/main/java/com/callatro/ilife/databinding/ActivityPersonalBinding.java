/*
 * Gives typed access to the personal-info screen layout. It exposes that layout's views as final
 * fields and holds two bindable variables, a NewLoginInfoBean and a click listener, whose setters
 * a subclass must implement. Its static inflate and bind factories all resolve to
 * R.layout.activity_personal through ViewDataBinding, and the data binding library returns the
 * concrete subclass that fills the fields. Callers first inflate or bind, then call setBean and
 * setClickListener. The view fields stay fixed for the binding's lifetime, while the two variables
 * can be replaced at any time.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.NewLoginInfoBean;

/** Binding of R.layout.activity_personal. */
public abstract class ActivityPersonalBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout checkpinLayout;
    @NonNull
    public final LinearLayout head;
    @NonNull
    public final ImageView headIv;
    @NonNull
    public final LinearLayout nickname;
    @NonNull
    public final TextView nicknameTx;
    @NonNull
    public final LinearLayout phone;
    @NonNull
    public final TextView shenfen;
    @NonNull
    public final LinearLayout shenfenLayout;
    @NonNull
    public final ToolbarBinding toolbarLayout;
    /**
     * setBean in the subclass writes this field and marks it dirty; assigning it directly would
     * skip the dirty bit, so the views would not refresh.
     */
    @Bindable
    protected NewLoginInfoBean mBean;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The subclass passes 0 for _localFieldCount because it watches no observable fields. It takes
     * each view argument from the slot array it builds by scanning the inflated layout once.
     */
    protected ActivityPersonalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout checkpinLayout
        , LinearLayout head
        , ImageView headIv
        , LinearLayout nickname
        , TextView nicknameTx
        , LinearLayout phone
        , TextView shenfen
        , LinearLayout shenfenLayout
        , ToolbarBinding toolbarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkpinLayout = checkpinLayout;
        this.head = head;
        this.headIv = headIv;
        this.nickname = nickname;
        this.nicknameTx = nicknameTx;
        this.phone = phone;
        this.shenfen = shenfen;
        this.shenfenLayout = shenfenLayout;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * Implementations store the bean, set a dirty bit and request a rebind, so the texts change on
     * the next binding pass, not inside this call.
     */
    public abstract void setBean(@Nullable NewLoginInfoBean Bean);

    @Nullable
    public NewLoginInfoBean getBean() {
        return mBean;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Uses the default component. When attachToRoot is true the new tree is added to root; a null
     * root leaves it detached.
     */
    @NonNull
    public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityPersonalBinding>inflateInternal(inflater, R.layout.activity_personal, root, attachToRoot, component);
    }

    /**
     * Same as passing a null root and false, with the default component, so the caller must place
     * the returned root view itself.
     */
    @NonNull
    public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityPersonalBinding>inflateInternal(inflater, R.layout.activity_personal, null, false, component);
    }

    /**
     * view must be the root of an inflated activity_personal tree. The base bind builds the
     * binding for that layout id, and the result is cast to this type.
     */
    public static ActivityPersonalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPersonalBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityPersonalBinding)bind(component, view, R.layout.activity_personal);
    }
}
