/*
 * Abstract binding type for the activity_login layout. It holds six views as final fields: two
 * Buttons, two TextViews and two EditTexts. It also holds one bindable click listener, which the
 * subclass's setClickListener writes and getClickListener reads. The static inflate and bind
 * overloads pass this layout id to ViewDataBinding, using DataBindingUtil's default component when
 * none is given.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.R;

/** Binding of R.layout.activity_login. */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    /**
     * One of the four views that receive the shared click listener.
     */
    @NonNull
    public final Button login;
    /**
     * Input field found by id, with no expression attached.
     */
    @NonNull
    public final EditText mobile;
    /**
     * A TextView that also receives the shared click listener.
     */
    @NonNull
    public final TextView register;
    /**
     * Also receives the shared click listener.
     */
    @NonNull
    public final TextView registerfind;
    /**
     * Second input field found by id, without a listener.
     */
    @NonNull
    public final EditText verifyCodeEt;
    /**
     * Fourth view that receives the shared click listener.
     */
    @NonNull
    public final Button wechatBtn;
    /**
     * A single listener is shared by four views, so it must tell clicks apart itself, for example
     * by view id.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The constructor order differs from the slot order in the subclass, so each argument is
     * matched by the subclass's cast indices.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button login
        , EditText mobile
        , TextView register
        , TextView registerfind
        , EditText verifyCodeEt
        , Button wechatBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.login = login;
        this.mobile = mobile;
        this.register = register;
        this.registerfind = registerfind;
        this.verifyCodeEt = verifyCodeEt;
        this.wechatBtn = wechatBtn;
    }

    /**
     * The implementation stores the listener, marks it dirty and requests a rebind.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        // May return a listener the views have not received yet if no binding pass has run.
        return mClickListener;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_login and casts the result to this type.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Parent-less variant with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated without a parent and left unattached.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
    }

    public static ActivityLoginBinding bind(@NonNull View view) {
        // Binds an existing view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of activity_login for the cast to this type to succeed.
        return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
    }
}
