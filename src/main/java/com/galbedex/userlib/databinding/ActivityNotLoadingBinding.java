package com.galbedex.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galbedex.userlib.R;

/** Binding for the activity_not_loading layout (the plain splash variant): no views, no variables. */
public abstract class ActivityNotLoadingBinding extends ViewDataBinding {

  /**
   * Nothing is observed and no variables are declared, so only the root is bound.
   */
  public ActivityNotLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityNotLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityNotLoadingBinding>inflateInternal(inflater, R.layout.activity_not_loading, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an activity_not_loading layout for the cast to hold.
   */
  public static ActivityNotLoadingBinding bind(@NonNull View view) {
    return (ActivityNotLoadingBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_not_loading);
  }
}
