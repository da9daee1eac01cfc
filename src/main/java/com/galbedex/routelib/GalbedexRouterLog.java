package com.galbedex.routelib;

import com.alibaba.android.arouter.facade.template.ILogger;

/**
 * The router's logger as the app hands it to {@link GalbedexRouter.Companion#setLogger}: ARouter's logger.
 */
public interface GalbedexRouterLog extends ILogger {
}
