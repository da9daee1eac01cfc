package com.galbedex.fly;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galbedex.userlib.databinding.ActivityActivationBindingImpl;
import com.galbedex.userlib.databinding.ActivityNotLoadingBindingImpl;
import com.galbedex.userlib.databinding.FragmentAirRouteBindingImpl;
import com.galbedex.userlib.databinding.FragmentCloudAirRouteBindingImpl;
import com.galbedex.userlib.databinding.FragmentLocalAirRouteBindingImpl;
import com.galbedex.userlib.databinding.NewuiActivityLoadingBindingImpl;

import java.util.HashMap;

/**
 * Maps each data-binding layout to its binding class. A layout's root carries the tag
 * "layout/&lt;name&gt;_0"; a root without it is not a binding layout and is refused.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_NEWUIACTIVITYLOADING = 1;

  private static final int LAYOUT_ACTIVITYACTIVATION = 2;

  private static final int LAYOUT_ACTIVITYNOTLOADING = 3;

  private static final int LAYOUT_FRAGMENTAIRROUTE = 4;

  private static final int LAYOUT_FRAGMENTCLOUDAIRROUTE = 5;

  private static final int LAYOUT_FRAGMENTLOCALAIRROUTE = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galbedex.userlib.R.layout.newui_activity_loading, LAYOUT_NEWUIACTIVITYLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galbedex.userlib.R.layout.activity_activation, LAYOUT_ACTIVITYACTIVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galbedex.userlib.R.layout.activity_not_loading, LAYOUT_ACTIVITYNOTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galbedex.userlib.R.layout.fragment_air_route, LAYOUT_FRAGMENTAIRROUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galbedex.userlib.R.layout.fragment_cloud_air_route, LAYOUT_FRAGMENTCLOUDAIRROUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.galbedex.userlib.R.layout.fragment_local_air_route, LAYOUT_FRAGMENTLOCALAIRROUTE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_NEWUIACTIVITYLOADING: {
          if ("layout/newui_activity_loading_0".equals(tag)) {
            return new NewuiActivityLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for newui_activity_loading is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYACTIVATION: {
          if ("layout/activity_activation_0".equals(tag)) {
            return new ActivityActivationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_activation is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYNOTLOADING: {
          if ("layout/activity_not_loading_0".equals(tag)) {
            return new ActivityNotLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_not_loading is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTAIRROUTE: {
          if ("layout/fragment_air_route_0".equals(tag)) {
            return new FragmentAirRouteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_air_route is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTCLOUDAIRROUTE: {
          if ("layout/fragment_cloud_air_route_0".equals(tag)) {
            return new FragmentCloudAirRouteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud_air_route is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTLOCALAIRROUTE: {
          if ("layout/fragment_local_air_route_0".equals(tag)) {
            return new FragmentLocalAirRouteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_local_air_route is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(com.galbedex.userlib.BR._all, "_all");
      sKeys.put(com.galbedex.userlib.BR.click, "click");
      sKeys.put(com.galbedex.userlib.BR.viewModel, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/newui_activity_loading_0", com.galbedex.userlib.R.layout.newui_activity_loading);
      sKeys.put("layout/activity_activation_0", com.galbedex.userlib.R.layout.activity_activation);
      sKeys.put("layout/activity_not_loading_0", com.galbedex.userlib.R.layout.activity_not_loading);
      sKeys.put("layout/fragment_air_route_0", com.galbedex.userlib.R.layout.fragment_air_route);
      sKeys.put("layout/fragment_cloud_air_route_0", com.galbedex.userlib.R.layout.fragment_cloud_air_route);
      sKeys.put("layout/fragment_local_air_route_0", com.galbedex.userlib.R.layout.fragment_local_air_route);
    }
  }
}
