/*
 * Declares the typed handle for the item_user_type layout, exposing the head image, the row
 * RelativeLayout, the name text and the select image as final fields alongside four bindable
 * variables. ItemUserTypeBindingImpl supplies the setters and, through the row's click listener,
 * passes the current data and position to the presenter. The getters read the protected fields
 * directly. Every inflate and bind overload targets R.layout.item_user_type, and the ones without
 * a component use DataBindingUtil's default component.
 */
package com.callatro.ilife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.nineox.xframework.base.adapter.databinding.BaseItemPresenter;

import com.callatro.ilife.R;
import com.callatro.ilife.logic.bean.ListByUserType;

public abstract class ItemUserTypeBinding extends ViewDataBinding {
  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected ListByUserType mData;

  @Bindable
  protected BaseItemPresenter mItemP;

  @Bindable
  protected Integer mPosition;

  @NonNull
  public final ImageView headIv;

  /**
   * In the subclass this is also the root view (slot 0), so the click listener attached to it
   * covers the whole row.
   */
  @NonNull
  public final RelativeLayout itemlayout;

  @NonNull
  public final TextView nameTx;

  @NonNull
  public final ImageView selectIv;

  /**
   * The views arrive in parameter order: head, row, name, select. The subclass maps them from
   * slots 2, 0, 1 and 3.
   */
  protected ItemUserTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView headIv, RelativeLayout itemlayout, TextView nameTx, ImageView selectIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headIv = headIv;
    this.itemlayout = itemlayout;
    this.nameTx = nameTx;
    this.selectIv = selectIv;
  }

  /**
   * The subclass stores this listener without a rebind. The row's click goes through mCallback1 to
   * the presenter, not to this listener.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * The subclass marks the name text for a refresh but does not register the bean for change
   * events. Later edits inside the bean show only after another setData or invalidateAll.
   */
  public abstract void setData(@Nullable ListByUserType Data);

  @Nullable
  public ListByUserType getData() {
    return mData;
  }

  public abstract void setItemP(@Nullable BaseItemPresenter ItemP);

  @Nullable
  public BaseItemPresenter getItemP() {
    return mItemP;
  }

  /**
   * The position and the presenter are read when the row is clicked, not when the views are bound.
   */
  public abstract void setPosition(@Nullable Integer Position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @NonNull
  public static ItemUserTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_user_type, adding it to root only when attachToRoot is true.
    return ViewDataBinding.<ItemUserTypeBinding>inflateInternal(inflater, R.layout.item_user_type, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUserTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent, so no layout parameters come from a parent.
    return ViewDataBinding.<ItemUserTypeBinding>inflateInternal(inflater, R.layout.item_user_type, null, false, component);
  }

  public static ItemUserTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUserTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from item_user_type.
    return (ItemUserTypeBinding)bind(component, view, R.layout.item_user_type);
  }
}
