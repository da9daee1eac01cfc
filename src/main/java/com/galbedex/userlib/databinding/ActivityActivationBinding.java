package com.galbedex.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galbedex.userlib.R;
import com.galbedex.userlib.ui.page.ActivationActivity;
import com.galbedex.userlib.ui.state.ActivationViewModel;

/**
 * Binding for the activity_activation layout (drone activation): the SN rows, the activation
 * date and state, and the activation button, whose click goes to the bound ProxyClick.
 */
public abstract class ActivityActivationBinding extends ViewDataBinding {
  /**
   * The seven views are final and set once by the constructor, in the same order as binding slots
   * 1 to 7.
   */
  @NonNull
  public final Button btnActivation;

  @NonNull
  public final LinearLayout llNewSN;

  @NonNull
  public final LinearLayout llSN;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvNewSN;

  @NonNull
  public final TextView tvSN;

  @NonNull
  public final TextView tvState;

  /**
   * Public fields; writing them directly skips setClick's dirty flag, property notification and
   * rebind.
   */
  @Bindable
  public ActivationViewModel mViewModel;

  @Bindable
  public ActivationActivity.ProxyClick mClick;

  public ActivityActivationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnActivation, LinearLayout llNewSN, LinearLayout llSN, TextView tvDate,
      TextView tvNewSN, TextView tvSN, TextView tvState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnActivation = btnActivation;
    this.llNewSN = llNewSN;
    this.llSN = llSN;
    this.tvDate = tvDate;
    this.tvNewSN = tvNewSN;
    this.tvSN = tvSN;
    this.tvState = tvState;
  }

  public abstract void setViewModel(@Nullable ActivationViewModel viewModel);

  public abstract void setClick(@Nullable ActivationActivity.ProxyClick click);

  @Nullable
  public ActivationViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public ActivationActivity.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityActivationBinding>inflateInternal(inflater, R.layout.activity_activation, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityActivationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the layout's root params are not resolved against one, and the view is left
    // unattached.
    return ViewDataBinding.<ActivityActivationBinding>inflateInternal(inflater, R.layout.activity_activation, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an activity_activation layout for the cast to hold.
   */
  public static ActivityActivationBinding bind(@NonNull View view) {
    return (ActivityActivationBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_activation);
  }
}
