/*
 * Typed binding for music_push_fragment. Public fields expose its RecyclerView rv, the
 * LinearLayout searchLy and the SwipeRefreshLayout swp, and the layout has one variable, a click
 * listener. The subclass supplies setClickListener, while getClickListener just returns the stored
 * field. The inflate overloads without a component use DataBindingUtil's default component and
 * reach inflateInternal through the ones that take it, and bind wraps an already inflated view.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callatro.ilife.R;

/** Binding of R.layout.music_push_fragment. */
public abstract class MusicPushFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final LinearLayout searchLy;
    @NonNull
    public final SwipeRefreshLayout swp;
    @Bindable
    protected View.OnClickListener mClickListener;

    protected MusicPushFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView rv
        , LinearLayout searchLy
        , SwipeRefreshLayout swp) {
        // The three views come from the subclass, which looks them up in its view array before
        // calling this constructor.
        super(_bindingComponent, _root, _localFieldCount);
        this.rv = rv;
        this.searchLy = searchLy;
        this.swp = swp;
    }

    /**
     * Implemented by the subclass so that storing a listener also marks it dirty and schedules the
     * rebind that applies it to searchLy.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static MusicPushFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MusicPushFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MusicPushFragmentBinding>inflateInternal(inflater, R.layout.music_push_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static MusicPushFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MusicPushFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached with no parent, so the root gets no layout params from a container.
        return ViewDataBinding.<MusicPushFragmentBinding>inflateInternal(inflater, R.layout.music_push_fragment, null, false, component);
    }

    public static MusicPushFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MusicPushFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (MusicPushFragmentBinding)bind(component, view, R.layout.music_push_fragment);
    }
}
