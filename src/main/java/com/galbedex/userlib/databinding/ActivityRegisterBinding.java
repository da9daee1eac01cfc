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
import com.galbedex.userlib.ui.page.RegisterActivity;
import com.galbedex.userlib.ui.state.RegisterViewModel;

/**
 * Binding for the activity_register layout. It holds only the view model and click handler; no
 * view fields are exposed.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
  /**
   * Public fields; writing them directly skips the setters' dirty flags, notification and rebind,
   * so the fields would not refresh.
   */
  @Bindable
  public RegisterViewModel mViewModel;

  /**
   * Read at click time by the binding, so a new handler takes effect on the next click.
   */
  @Bindable
  public RegisterActivity.ProxyClick mClick;

  /**
   * Only the binding component, root and local field count are forwarded; there are no views to
   * capture.
   */
  public ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable RegisterViewModel viewModel);

  public abstract void setClick(@Nullable RegisterActivity.ProxyClick click);

  @Nullable
  public RegisterViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public RegisterActivity.ProxyClick getClick() {
    return mClick;
  }

  /**
   * With attachToRoot true, a non-null root is needed for the layout to be attached to it.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller adds the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here with the activity_register layout id.
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRegisterBinding>inflateInternal(inflater, R.layout.activity_register, null, false, component);
  }

  /**
   * The view must be the root of an activity_register layout for the cast below to hold.
   */
  public static ActivityRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a specific component lets binding adapters come from it instead of the default.
   */
  @Deprecated
  public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRegisterBinding)bind(component, view, R.layout.activity_register);
  }
}
