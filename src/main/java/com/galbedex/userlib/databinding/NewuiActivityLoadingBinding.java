package com.galbedex.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galbedex.userlib.R;
import com.galbedex.userlib.ui.page.LoadingActivity;
import com.galbedex.userlib.ui.state.LoadingViewModel;

/**
 * Binding for the newui_activity_loading layout (the splash): the logo text and the offline
 * flight button, whose click goes to the bound ProxyClick.
 */
public abstract class NewuiActivityLoadingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOfflineFlightMode;

  @NonNull
  public final TextView testlogo1;

  /**
   * This field is public. Writing it directly skips setViewModel, which only stores the value
   * anyway.
   */
  @Bindable
  public LoadingViewModel mViewModel;

  /**
   * Writing this field directly skips setClick's flag and notice. A click still uses whatever
   * value is here, because the handler reads it at click time.
   */
  @Bindable
  public LoadingActivity.ProxyClick mClick;

  public NewuiActivityLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnOfflineFlightMode, TextView testlogo1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOfflineFlightMode = btnOfflineFlightMode;
    this.testlogo1 = testlogo1;
  }

  /**
   * The Impl stores the value only. Nothing in the layout reads it.
   */
  public abstract void setViewModel(@Nullable LoadingViewModel viewModel);

  public abstract void setClick(@Nullable LoadingActivity.ProxyClick click);

  @Nullable
  public LoadingViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public LoadingActivity.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static NewuiActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<NewuiActivityLoadingBinding>inflateInternal(inflater, R.layout.newui_activity_loading, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NewuiActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against one. This suits setting
    // the view as an activity's content.
    return ViewDataBinding.<NewuiActivityLoadingBinding>inflateInternal(inflater, R.layout.newui_activity_loading, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static NewuiActivityLoadingBinding bind(@NonNull View view) {
    return (NewuiActivityLoadingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.newui_activity_loading);
  }
}
