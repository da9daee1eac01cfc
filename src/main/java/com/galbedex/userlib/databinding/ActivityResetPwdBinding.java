/*
 * Declares the typed binding for the activity_reset_pwd layout. It holds a ResetPwdViewModel and a
 * ResetPwdActivity.ProxyClick and exposes no view fields. The static inflate and bind overloads
 * that take no component pass DataBindingUtil's default component to the overloads that do. Those
 * call inflateInternal or bind with the layout id. Changes go through the abstract setters, so a
 * subclass can mark itself dirty and schedule a refresh, while the getters just return the fields.
 */
package com.galbedex.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galbedex.userlib.R;
import com.galbedex.userlib.ui.page.ResetPwdActivity;
import com.galbedex.userlib.ui.state.ResetPwdViewModel;

public abstract class ActivityResetPwdBinding extends ViewDataBinding {
  @Bindable
  public ResetPwdViewModel mViewModel;

  @Bindable
  public ResetPwdActivity.ProxyClick mClick;

  /**
   * Takes no view arguments, so every view of this layout stays private to the subclass.
   */
  public ActivityResetPwdBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ResetPwdViewModel viewModel);

  public abstract void setClick(@Nullable ResetPwdActivity.ProxyClick click);

  @Nullable
  public ResetPwdViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public ResetPwdActivity.ProxyClick getClick() {
    return mClick;
  }

  /**
   * When attachToRoot is true the layout is added to root. With a null root it is only inflated.
   */
  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityResetPwdBinding>inflateInternal(inflater, R.layout.activity_reset_pwd, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityResetPwdBinding>inflateInternal(inflater, R.layout.activity_reset_pwd, null, false, component);
  }

  /**
   * Expects a view inflated from activity_reset_pwd. The default component is used.
   */
  public static ActivityResetPwdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResetPwdBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityResetPwdBinding)bind(component, view, R.layout.activity_reset_pwd);
  }
}
