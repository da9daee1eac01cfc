package com.galbedex.userlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.galbedex.userlib.R;
import com.google.android.material.tabs.TabLayout;

/** Binding for the fragment_air_route layout (the route hub): the tabs and the pager; no variables. */
public abstract class FragmentAirRouteBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewpager;

  protected FragmentAirRouteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentAirRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal builds the view and this binding through the default component. With
    // attachToRoot false, the root only supplies layout params, and the caller adds the view
    // itself.
    return ViewDataBinding.<FragmentAirRouteBinding>inflateInternal(inflater, R.layout.fragment_air_route, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAirRouteBinding bind(@NonNull View view) {
    // The view must be the root of fragment_air_route, since the layout id chooses the binding
    // class that the cast expects.
    return (FragmentAirRouteBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_air_route);
  }
}
