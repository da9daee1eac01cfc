/*
 * Declares the typed binding for the activity_user_info layout. It exposes the round head image
 * and the name text as final fields, and holds a UserInfoViewModel together with a
 * UserInfoActivity.ProxyClick. The static inflate overloads build the layout, and the bind
 * overloads wrap a view that already exists. The component-less versions fetch DataBindingUtil's
 * default component and hand off to the component-taking ones, which call inflateInternal or bind
 * with the layout id. Changing the view model or the click handler goes through abstract setters
 * left to a subclass.
 */
package com.galbedex.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galbedex.tower.basekit.ui.widget.CircleImageView;
import com.galbedex.userlib.R;
import com.galbedex.userlib.ui.page.UserInfoActivity;
import com.galbedex.userlib.ui.state.UserInfoViewModel;

public abstract class ActivityUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView imageHead;

  @NonNull
  public final TextView tvName;

  @Bindable
  public UserInfoViewModel mViewModel;

  @Bindable
  public UserInfoActivity.ProxyClick mClick;

  /**
   * imageHead and tvName arrive already found in the hierarchy and are only stored. The other
   * arguments go to ViewDataBinding unchanged.
   */
  public ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView imageHead, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageHead = imageHead;
    this.tvName = tvName;
  }

  public abstract void setViewModel(@Nullable UserInfoViewModel viewModel);

  public abstract void setClick(@Nullable UserInfoActivity.ProxyClick click);

  @Nullable
  public UserInfoViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public UserInfoActivity.ProxyClick getClick() {
    return mClick;
  }

  /**
   * With attachToRoot true, the inflated layout becomes a child of root.
   */
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUserInfoBinding>inflateInternal(inflater, R.layout.activity_user_info, null, false, component);
  }

  /**
   * Wraps a view inflated from activity_user_info, using the default component.
   */
  public static ActivityUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUserInfoBinding)bind(component, view, R.layout.activity_user_info);
  }
}
