/*
 * Declares the typed handle for the item_other_call layout: the subclass passes the
 * CameraEncodePreview and the name text view to the constructor, which exposes them as final
 * fields, and a click listener is kept as a bindable variable. Every static inflate and bind
 * overload hands R.layout.item_other_call to the ViewDataBinding helpers, so each returns a
 * binding for that layout. The shorter overloads fill in DataBindingUtil's default component
 * before delegating.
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

import com.callatro.ilife.R;
import com.tutk.libTUTKMedia.CameraEncodePreview;

public abstract class ItemOtherCallBinding extends ViewDataBinding {
  @Bindable
  protected View.OnClickListener mClickListener;

  @NonNull
  public final CameraEncodePreview encodePreview;

  @NonNull
  public final TextView nameTx;

  protected ItemOtherCallBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CameraEncodePreview encodePreview, TextView nameTx) {
    // _localFieldCount tells ViewDataBinding how many observable slots to allocate;
    // ItemOtherCallBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.encodePreview = encodePreview;
    this.nameTx = nameTx;
  }

  /**
   * The subclass stores the listener in mClickListener, and getClickListener reads it back from
   * there.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ItemOtherCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOtherCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemOtherCallBinding>inflateInternal(inflater, R.layout.item_other_call, root, attachToRoot, component);
  }

  @NonNull
  public static ItemOtherCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOtherCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is inflated without layout parameters from a
    // parent.
    return ViewDataBinding.<ItemOtherCallBinding>inflateInternal(inflater, R.layout.item_other_call, null, false, component);
  }

  public static ItemOtherCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOtherCallBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from item_other_call.
    return (ItemOtherCallBinding)bind(component, view, R.layout.item_other_call);
  }
}
