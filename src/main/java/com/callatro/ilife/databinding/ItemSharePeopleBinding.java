/*
 * Declares the typed handle for the item_share_people layout. It exposes the delete and head image
 * views as final fields and holds four bindable variables: a click listener, a UserBean, a
 * BaseItemPresenter and a position. The setters are abstract, so the subclass decides whether a
 * change marks the binding dirty, and the getters return the protected fields directly. The
 * inflate and bind overloads pass R.layout.item_share_people to the ViewDataBinding helpers, and
 * the ones without a component argument use DataBindingUtil's default component.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.UserBean;

public abstract class ItemSharePeopleBinding extends ViewDataBinding {
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected UserBean mData;

  @Bindable
  protected BaseItemPresenter mItemP;

  @Bindable
  protected Integer mPosition;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView headIv;

  /**
   * The subclass keeps the mobile text view privately, so only these two image views are public.
   */
  protected ItemSharePeopleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView delete, ImageView headIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delete = delete;
    this.headIv = headIv;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * In ItemSharePeopleBindingImpl this setter also registers the bean for change events and
   * requests a rebind, unlike the other three setters.
   */
  public abstract void setData(@Nullable UserBean Data);

  @Nullable
  public UserBean getData() {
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
    // Each getter returns the last value set, and null before any set.
    return mPosition;
  }

  @NonNull
  public static ItemSharePeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSharePeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_share_people, adding it to root only when attachToRoot is true.
    return ViewDataBinding.<ItemSharePeopleBinding>inflateInternal(inflater, R.layout.item_share_people, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSharePeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSharePeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false inflate the row without a parent's layout parameters.
    return ViewDataBinding.<ItemSharePeopleBinding>inflateInternal(inflater, R.layout.item_share_people, null, false, component);
  }

  public static ItemSharePeopleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSharePeopleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view came from item_share_people.
    return (ItemSharePeopleBinding)bind(component, view, R.layout.item_share_people);
  }
}
