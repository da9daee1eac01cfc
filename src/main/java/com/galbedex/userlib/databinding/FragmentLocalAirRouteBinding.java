package com.galbedex.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.userlib.R;
import com.galbedex.userlib.ui.page.LocalAirRouteFragment;
import com.galbedex.userlib.ui.state.LocalAirRouteViewModel;

/** Binding for the fragment_local_air_route layout (local route files): the list, the view model, the clicks. */
public abstract class FragmentLocalAirRouteBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  /**
   * This is stored by setViewModel and read by no view binding, so it serves the code that holds
   * this binding.
   */
  @Bindable
  protected LocalAirRouteViewModel mViewModel;

  /**
   * Layout click expressions would reach this, but the Impl's executeBindings sets no listener
   * from it.
   */
  @Bindable
  protected LocalAirRouteFragment.ProxyClick mClick;

  protected FragmentLocalAirRouteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
  }

  /**
   * The Impl only stores the value. It sets no dirty flag and sends no change notice.
   */
  public abstract void setViewModel(@Nullable LocalAirRouteViewModel viewModel);

  @Nullable
  public LocalAirRouteViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setClick(@Nullable LocalAirRouteFragment.ProxyClick click);

  @Nullable
  public LocalAirRouteFragment.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentLocalAirRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout params, and the fragment adds the
    // view.
    return ViewDataBinding.<FragmentLocalAirRouteBinding>inflateInternal(inflater, R.layout.fragment_local_air_route, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentLocalAirRouteBinding bind(@NonNull View view) {
    // The view must be the root of fragment_local_air_route, or the cast fails.
    return (FragmentLocalAirRouteBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_local_air_route);
  }
}
