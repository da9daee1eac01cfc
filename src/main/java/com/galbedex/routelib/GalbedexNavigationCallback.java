package com.galbedex.routelib;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * Hears how a {@link GalbedexRouter} navigation went (found, lost, arrived, interrupted): ARouter's callback.
 */
public interface GalbedexNavigationCallback extends NavigationCallback {
}
