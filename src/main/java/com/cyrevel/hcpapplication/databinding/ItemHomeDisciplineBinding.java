/*
 * Abstract data-binding class for the item_home_discipline layout, holding one DiscipBean variable
 * that the generated subclass turns into the row's image. Every inflate overload ends in
 * inflateInternal with that layout id, and the overloads without a component pass the default
 * binding component. bind attaches to a view already inflated from the same layout instead of
 * inflating a new one.
 */
package com.cyrevel.hcpapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.bean.DiscipBean;

public abstract class ItemHomeDisciplineBinding extends ViewDataBinding {
  /**
   * Written by setItemBean in the subclass, which also schedules a rebind.
   */
  @Bindable
  protected DiscipBean mItemBean;

  protected ItemHomeDisciplineBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItemBean(@Nullable DiscipBean ItemBean);

  @Nullable
  public DiscipBean getItemBean() {
    return mItemBean;
  }

  @NonNull
  public static ItemHomeDisciplineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is forwarded as given; with a null root the row comes back unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeDisciplineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeDisciplineBinding>inflateInternal(inflater, R.layout.item_home_discipline, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeDisciplineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeDisciplineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attachment, so the caller adds the root view itself.
    return ViewDataBinding.<ItemHomeDisciplineBinding>inflateInternal(inflater, R.layout.item_home_discipline, null, false, component);
  }

  public static ItemHomeDisciplineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeDisciplineBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result; the view must come from item_home_discipline.
    return (ItemHomeDisciplineBinding)bind(component, view, R.layout.item_home_discipline);
  }
}
