/*
 * Declares the typed binding for the activity_newui_user_info layout. It exposes the head image,
 * the return image and the name text as final fields, and holds the bound UserInfoViewModel and
 * NewuiUserInfoActivity.ProxyClick. The static inflate and bind overloads that take no component
 * pass DataBindingUtil's default component to the overloads that do. Those call ViewDataBinding's
 * inflateInternal or bind with this layout's id, so every route ends at the same layout. The
 * setters are abstract, and a subclass decides what a new value refreshes.
 */
package com.galbedex.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galbedex.tower.basekit.ui.widget.CircleImageView;
import com.galbedex.userlib.R;
import com.galbedex.userlib.ui.page.NewuiUserInfoActivity;
import com.galbedex.userlib.ui.state.UserInfoViewModel;

public abstract class ActivityNewuiUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView imageHead;

  @NonNull
  public final ImageView imageReturn;

  @NonNull
  public final TextView tvName;

  @Bindable
  public UserInfoViewModel mViewModel;

  @Bindable
  public NewuiUserInfoActivity.ProxyClick mClick;

  /**
   * The three views arrive already found in the inflated hierarchy. The constructor only keeps
   * them, and _localFieldCount goes to ViewDataBinding unchanged.
   */
  public ActivityNewuiUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView imageHead, ImageView imageReturn, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageHead = imageHead;
    this.imageReturn = imageReturn;
    this.tvName = tvName;
  }

  public abstract void setViewModel(@Nullable UserInfoViewModel viewModel);

  public abstract void setClick(@Nullable NewuiUserInfoActivity.ProxyClick click);

  @Nullable
  public UserInfoViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public NewuiUserInfoActivity.ProxyClick getClick() {
    return mClick;
  }

  /**
   * attachToRoot works as with LayoutInflater: when it is true the inflated layout is added to
   * root, and root may be null.
   */
  @NonNull
  public static ActivityNewuiUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNewuiUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewuiUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewuiUserInfoBinding>inflateInternal(inflater, R.layout.activity_newui_user_info, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityNewuiUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNewuiUserInfoBinding>inflateInternal(inflater, R.layout.activity_newui_user_info, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ActivityNewuiUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewuiUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNewuiUserInfoBinding)bind(component, view, R.layout.activity_newui_user_info);
  }
}
