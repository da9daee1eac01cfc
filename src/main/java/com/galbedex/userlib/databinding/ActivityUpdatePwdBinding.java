/*
 * Declares the typed binding for the activity_update_pwd layout. It carries an UpdatePwdViewModel
 * and an UpdatePwdActivity.ProxyClick and no public view fields. Callers create it through the
 * static inflate overloads or wrap an existing view with bind. The overloads without a component
 * supply DataBindingUtil's default component and forward to the ones that take one, which use the
 * layout id. Both values are changed through abstract setters, and the getters return the fields
 * as they stand.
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
import com.galbedex.userlib.ui.page.UpdatePwdActivity;
import com.galbedex.userlib.ui.state.UpdatePwdViewModel;

public abstract class ActivityUpdatePwdBinding extends ViewDataBinding {
  @Bindable
  public UpdatePwdViewModel mViewModel;

  @Bindable
  public UpdatePwdActivity.ProxyClick mClick;

  /**
   * Only passes its arguments on to ViewDataBinding, since no views are exposed here.
   */
  public ActivityUpdatePwdBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable UpdatePwdViewModel viewModel);

  public abstract void setClick(@Nullable UpdatePwdActivity.ProxyClick click);

  @Nullable
  public UpdatePwdViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public UpdatePwdActivity.ProxyClick getClick() {
    return mClick;
  }

  /**
   * attachToRoot decides whether the inflated layout is added to root. root may be null.
   */
  @NonNull
  public static ActivityUpdatePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUpdatePwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUpdatePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUpdatePwdBinding>inflateInternal(inflater, R.layout.activity_update_pwd, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityUpdatePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUpdatePwdBinding>inflateInternal(inflater, R.layout.activity_update_pwd, null, false, component);
  }

  /**
   * The view must come from activity_update_pwd. The default component is used.
   */
  public static ActivityUpdatePwdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpdatePwdBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUpdatePwdBinding)bind(component, view, R.layout.activity_update_pwd);
  }
}
