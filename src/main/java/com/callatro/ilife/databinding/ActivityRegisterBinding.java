/*
 * Gives typed access to the registration screen layout. It exposes seventeen view fields: six
 * EditTexts, four TextViews besides title, two Buttons, two LinearLayouts, a CheckBox, the title
 * TextView and the included toolbar binding. It also holds one bindable click listener, whose
 * setter a subclass implements. All inflate and bind factories resolve to
 * R.layout.activity_register through ViewDataBinding, and the library returns the concrete
 * subclass that fills the fields. Callers obtain the binding, then set the listener.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.R;

/** Binding of R.layout.activity_register. */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox checkbox;
    @NonNull
    public final EditText confirmpassword;
    @NonNull
    public final EditText email;
    @NonNull
    public final TextView getPhoneCode;
    @NonNull
    public final TextView getVerifyCode;
    @NonNull
    public final EditText password;
    @NonNull
    public final EditText phone;
    @NonNull
    public final EditText phoneCodeEt;
    @NonNull
    public final LinearLayout phoneCodeLayout;
    @NonNull
    public final TextView phonecode;
    @NonNull
    public final LinearLayout phonelayout;
    @NonNull
    public final Button reset;
    @NonNull
    public final TextView serviceitem;
    @NonNull
    public final Button signup;
    @NonNull
    public final TextView title;
    @NonNull
    public final ToolbarBinding toolbarLayout;
    @NonNull
    public final EditText verifyCodeEt;
    /**
     * setClickListener in the subclass stores this field and marks it dirty. Writing it directly
     * would leave the views unchanged until a full invalidate.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * 0 is passed for _localFieldCount since nothing observable is watched. The arguments follow
     * the field order, each taken from the slot array built while scanning the layout.
     */
    protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox checkbox
        , EditText confirmpassword
        , EditText email
        , TextView getPhoneCode
        , TextView getVerifyCode
        , EditText password
        , EditText phone
        , EditText phoneCodeEt
        , LinearLayout phoneCodeLayout
        , TextView phonecode
        , LinearLayout phonelayout
        , Button reset
        , TextView serviceitem
        , Button signup
        , TextView title
        , ToolbarBinding toolbarLayout
        , EditText verifyCodeEt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkbox;
        this.confirmpassword = confirmpassword;
        this.email = email;
        this.getPhoneCode = getPhoneCode;
        this.getVerifyCode = getVerifyCode;
        this.password = password;
        this.phone = phone;
        this.phoneCodeEt = phoneCodeEt;
        this.phoneCodeLayout = phoneCodeLayout;
        this.phonecode = phonecode;
        this.phonelayout = phonelayout;
        this.reset = reset;
        this.serviceitem = serviceitem;
        this.signup = signup;
        this.title = title;
        this.toolbarLayout = toolbarLayout;
        this.verifyCodeEt = verifyCodeEt;
    }

    /**
     * Implementations store the listener and request a rebind, so the clickable views receive it
     * on the next binding pass.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Default-component form. attachToRoot true adds the new tree to root; a null root leaves it
     * detached.
     */
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attachment, so placing the returned root view is up to the
     * caller.
     */
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, null, false, component);
    }

    /**
     * view must be the root of an inflated activity_register tree; the result of the base bind is
     * cast to this type.
     */
    public static ActivityRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing an explicit component instead of the default one is the only difference from the
     * overload above.
     */
    @Deprecated
    public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityRegisterBinding)bind(component, view, R.layout.activity_register);
    }
}
