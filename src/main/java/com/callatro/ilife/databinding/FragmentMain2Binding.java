/*
 * Exposes the views of fragment_main2 as public final fields plus a bindable click listener, and
 * offers the inflate and bind factories for that layout. The constructor receives each view
 * already looked up by FragmentMain2BindingImpl and only stores it. The listener lives in
 * mClickListener and is changed through the abstract setClickListener, whose implementation also
 * schedules the rebind that attaches it to the views. Factories without a component argument use
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callatro.ilife.R;

/** Binding of R.layout.fragment_main2. */
public abstract class FragmentMain2Binding extends ViewDataBinding {
    @NonNull
    public final TextView baobao;
    @NonNull
    public final LinearLayout batterylayout;
    @NonNull
    public final TextView batterytv;
    @NonNull
    public final TextView bomBtnTiny;
    @NonNull
    public final ImageView headIv;
    @NonNull
    public final TextView layoutmonitor;
    @NonNull
    public final TextView loademore;
    @NonNull
    public final TextView monitor;
    @NonNull
    public final TextView nameTx;
    @NonNull
    public final RelativeLayout noData;
    @NonNull
    public final TextView parentclick;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout rzlayout;
    @NonNull
    public final SwipeRefreshLayout swp;
    @NonNull
    public final TextView textOnline;
    @NonNull
    public final TextView videocall;
    /**
     * Read by FragmentMain2BindingImpl's executeBindings and applied to ten of the views;
     * assigning it without setClickListener leaves the views holding the old listener until
     * something else requests a rebind.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    protected FragmentMain2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView baobao
        , LinearLayout batterylayout
        , TextView batterytv
        , TextView bomBtnTiny
        , ImageView headIv
        , TextView layoutmonitor
        , TextView loademore
        , TextView monitor
        , TextView nameTx
        , RelativeLayout noData
        , TextView parentclick
        , RecyclerView recyclerView
        , LinearLayout rzlayout
        , SwipeRefreshLayout swp
        , TextView textOnline
        , TextView videocall) {
        // The local field count is passed through unchanged, and FragmentMain2BindingImpl supplies
        // zero; the view fields are set after the base constructor returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.baobao = baobao;
        this.batterylayout = batterylayout;
        this.batterytv = batterytv;
        this.bomBtnTiny = bomBtnTiny;
        this.headIv = headIv;
        this.layoutmonitor = layoutmonitor;
        this.loademore = loademore;
        this.monitor = monitor;
        this.nameTx = nameTx;
        this.noData = noData;
        this.parentclick = parentclick;
        this.recyclerView = recyclerView;
        this.rzlayout = rzlayout;
        this.swp = swp;
        this.textOnline = textOnline;
        this.videocall = videocall;
    }

    /**
     * Implementations must store the listener and request a rebind; null is accepted and removes
     * the listener from the bound views on the next pass.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        // Returns the last value given to setClickListener, which may differ from what the views
        // hold while bindings are still pending.
        return mClickListener;
    }

    @NonNull
    public static FragmentMain2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMain2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMain2Binding>inflateInternal(inflater, R.layout.fragment_main2, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMain2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMain2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root to a
        // container; views and listener are available immediately.
        return ViewDataBinding.<FragmentMain2Binding>inflateInternal(inflater, R.layout.fragment_main2, null, false, component);
    }

    public static FragmentMain2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMain2Binding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from fragment_main2.
        return (FragmentMain2Binding)bind(component, view, R.layout.fragment_main2);
    }
}
