/*
 * Declares the typed handle for the item_video_detail layout. It exposes the left and right text
 * views as final fields and holds a click listener, a VideoDetailBean, a BaseItemPresenter and a
 * position as bindable variables. The setters are abstract and left to a subclass, and the getters
 * return the protected fields. Every inflate and bind overload targets R.layout.item_video_detail,
 * and the ones without a component argument fill in DataBindingUtil's default component before
 * delegating.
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
import com.callatro.ilife.logic.bean.VideoDetailBean;

public abstract class ItemVideoDetailBinding extends ViewDataBinding {
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected VideoDetailBean mData;

  @Bindable
  protected BaseItemPresenter mItemP;

  @Bindable
  protected Integer mPosition;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  /**
   * The subclass passes its observable slot count and the two text views found in the inflated
   * layout.
   */
  protected ItemVideoDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView leftText, TextView rightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftText = leftText;
    this.rightText = rightText;
  }

  /**
   * How the listener reaches a view is up to the subclass; this class only stores and returns it.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * A subclass decides whether setting the bean marks views dirty or registers it for change
   * events.
   */
  public abstract void setData(@Nullable VideoDetailBean Data);

  @Nullable
  public VideoDetailBean getData() {
    return mData;
  }

  public abstract void setItemP(@Nullable BaseItemPresenter ItemP);

  @Nullable
  public BaseItemPresenter getItemP() {
    return mItemP;
  }

  public abstract void setPosition(@Nullable Integer Position);

  @Nullable
  public Integer getPosition() {
    // Returns null until setPosition has stored a value.
    return mPosition;
  }

  @NonNull
  public static ItemVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is whatever was last set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ItemVideoDetailBinding>inflateInternal(inflater, R.layout.item_video_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false inflate the row detached, without a parent's layout parameters.
    return ViewDataBinding.<ItemVideoDetailBinding>inflateInternal(inflater, R.layout.item_video_detail, null, false, component);
  }

  public static ItemVideoDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from item_video_detail.
    return (ItemVideoDetailBinding)bind(component, view, R.layout.item_video_detail);
  }
}
