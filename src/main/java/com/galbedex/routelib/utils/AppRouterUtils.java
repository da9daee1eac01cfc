/*
 * Forwards app-level calls to an AppService obtained through ARouter at the /app/service route.
 * The service is looked up on first use and kept in a static field that every caller shares. Each
 * public method checks its non-null parameters, fetches the service, and then forwards the call.
 * When no AppService was found, it does nothing or returns null.
 */
package com.galbedex.routelib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.galbedex.routelib.services.AppService;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description: GalbedexRouter 路由跳转管理
 */
public final class AppRouterUtils {
    private AppRouterUtils() {
    }

    public static final String SERVICE = "/app/service";

    /**
     * Stays null while the route yields no AppService, so the lookup is retried on every call
     * until one is found.
     */
    private static AppService service;

    public static final AppRouterUtils INSTANCE = new AppRouterUtils();

    private final AppService getService() {
        if (service == null) {
            Object navigation = ARouter.getInstance().build(SERVICE).navigation();
            // The instanceof check turns both a null navigation result and an object of another
            // type into null.
            service = navigation instanceof AppService ? (AppService) navigation : null;
        }
        return service;
    }

    public final void checkUpdateVersion() {
        AppService service = getService();
        if (service != null) {
            service.checkUpdateVersion();
        }
    }

    public final void disconnect(Application application) {
        // The parameter check throws before any lookup, so a null application never triggers the
        // service fetch.
        Intrinsics.checkNotNullParameter(application, "application");
        AppService service = getService();
        if (service != null) {
            service.disconnect(application);
        }
    }

    /**
     * The cast to T is unchecked, so a mismatched T shows up as a ClassCastException where the
     * caller stores the result.
     */
    public final <T> T getAttribute(Application application, String type) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(type, "type");
        AppService service = getService();
        if (service != null) {
            return (T) service.getAttribute(application, type);
        }
        return null;
    }

    public final Object getDrone(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        AppService service = getService();
        if (service != null) {
            Object drone2 = service.getDrone(application);
            return drone2;
        }
        return null;
    }

    public final void initAppConfig() {
        AppService service = getService();
        if (service != null) {
            service.initAppConfig();
        }
    }

    /**
     * Returns null rather than false when no service is available, so callers must tell the two
     * cases apart.
     */
    public final Boolean isConnected(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        AppService service = getService();
        if (service != null) {
            return service.isConnected(application);
        }
        return null;
    }

    public final void startFirstScreen(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppService service = getService();
        if (service != null) {
            service.startFirstScreen(activity);
        }
    }

    public final void startSelectDeviceActivity(Context context, boolean isLocalConfigure) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppService service = getService();
        if (service != null) {
            service.startSelectDeviceActivity(context, isLocalConfigure);
        }
    }

    public final void toFlightActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppService service = getService();
        if (service != null) {
            service.toFlightActivity(activity);
        }
    }
}
