package com.galbedex.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.userlib.R;

/** Binding for the fragment_cloud_air_route layout (cloud routes): the list; no variables. */
public abstract class FragmentCloudAirRouteBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  protected FragmentCloudAirRouteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
  }

  @NonNull
  public static FragmentCloudAirRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout params, and the caller adds the
    // view.
    return ViewDataBinding.<FragmentCloudAirRouteBinding>inflateInternal(inflater, R.layout.fragment_cloud_air_route, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCloudAirRouteBinding bind(@NonNull View view) {
    // The view must be the root of fragment_cloud_air_route, or the cast fails.
    return (FragmentCloudAirRouteBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_cloud_air_route);
  }
}
