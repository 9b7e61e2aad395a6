/*
 * Declares the binding contract for the fragment_me layout: twelve view references handed in once
 * by a subclass constructor, plus one bindable click listener that the subclass pushes onto the
 * views. The static inflate overloads build the layout through ViewDataBinding.inflateInternal
 * with R.layout.fragment_me, and the bind overloads attach to an already inflated root. Each
 * overload without a component falls back to DataBindingUtil.getDefaultComponent().
 * setClickListener hands over one listener, which the subclass attaches to nine of these views.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callatro.ilife.R;

/** Binding of R.layout.fragment_me. */
public abstract class FragmentMeBinding extends ViewDataBinding {
    @NonNull
    public final TextView fankuiLayout;
    @NonNull
    public final LinearLayout head;
    @NonNull
    public final TextView jiazhang;
    @NonNull
    public final Button logoutBtn;
    @NonNull
    public final TextView myfavour;
    @NonNull
    public final TextView nameTx;
    @NonNull
    public final TextView playhistory;
    @NonNull
    public final TextView shebei;
    @NonNull
    public final TextView tvCancellationAgreement;
    @NonNull
    public final ImageView usrIv;
    @NonNull
    public final TextView version;
    @NonNull
    public final TextView yaoqing;
    @Bindable
    protected View.OnClickListener mClickListener;

    protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView fankuiLayout
        , LinearLayout head
        , TextView jiazhang
        , Button logoutBtn
        , TextView myfavour
        , TextView nameTx
        , TextView playhistory
        , TextView shebei
        , TextView tvCancellationAgreement
        , ImageView usrIv
        , TextView version
        , TextView yaoqing) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fankuiLayout = fankuiLayout;
        this.head = head;
        this.jiazhang = jiazhang;
        this.logoutBtn = logoutBtn;
        this.myfavour = myfavour;
        this.nameTx = nameTx;
        this.playhistory = playhistory;
        this.shebei = shebei;
        this.tvCancellationAgreement = tvCancellationAgreement;
        this.usrIv = usrIv;
        this.version = version;
        this.yaoqing = yaoqing;
    }

    /**
     * Implementations store the listener, mark it dirty and schedule a rebind, so views only see
     * the new value after the pending bindings run.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        // Returns the last value given to setClickListener, or null if none was set.
        return mClickListener;
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The parent supplies layout parameters; attachToRoot true also adds the new root under
        // it, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, null, false, component);
    }

    public static FragmentMeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMeBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to ViewDataBinding.bind with the fragment_me layout id and casts the result to
        // this type.
        return (FragmentMeBinding)bind(component, view, R.layout.fragment_me);
    }
}
