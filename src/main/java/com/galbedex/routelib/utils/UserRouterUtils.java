/*
 * Forwards user-related calls, such as login screens, account details, push setup and the drone
 * status service, to a UserService found through ARouter at the /user/service route. getService
 * looks the service up lazily and caches it in a static field that every caller shares. Each
 * public method checks its non-null parameters with Intrinsics before the lookup and then forwards
 * the call. When no UserService is available, void methods do nothing and value methods return
 * null.
 */
package com.galbedex.routelib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.galbedex.routelib.services.UserService;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description: GalbedexRouter 路由跳转管理
 */
public final class UserRouterUtils {

    private UserRouterUtils() {
    }

    public static final String AIRROUTE = "/user/AirRouteFragment";
    public static final String SERVICE = "/user/service";

    /**
     * Null until a lookup returns a UserService, and while it stays null each call repeats the
     * ARouter navigation.
     */
    private static UserService service;

    /**
     * The constructor is private, so this is the only instance, and it is created when the class
     * loads.
     */
    public static final UserRouterUtils INSTANCE = new UserRouterUtils();

    /**
     * Returns null when no UserService is found, so callers must handle a missing fragment.
     */
    public  final Fragment getAirRouteFragment() {
        UserService service = getService();
        return service != null ? service.getAirRouteFragment() : null;
    }

    public  final void disConnectDroneStatusService(Context applicationContext) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        UserService service = getService();
        if (service != null) {
            service.disConnectDroneStatusService(applicationContext);
        }
    }

    /**
     * A null result may mean the service is missing or that the service itself returned null;
     * nothing here tells the two apart.
     */
    public  final String getUserImageUrl() {
        UserService service = getService();
        return service != null ? service.getUserImageUrl() : null;
    }

    public  final String getUserName() {
        UserService service = getService();
        return service != null ? service.getUserName() : null;
    }

    public  final void initJPush(Application application, boolean isLocal) {
        Intrinsics.checkNotNullParameter(application, "application");
        UserService service = getService();
        if (service != null) {
            service.initJPush(application, isLocal);
        }
    }

    /**
     * Boxed so that null can stand for a missing service, separate from a false answer given by
     * the service.
     */
    public  final Boolean isLogin() {
        UserService service = getService();
        return service != null ? service.isLogin() : null;
    }
    public  final void loginDialog(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        UserService service = getService();
        if (service != null) {
            service.loginDialog(activity);
        }
    }

    public  final void logout() {
        UserService service = getService();
        if (service != null) {
            service.logout();
        }
    }

    public  final void logoutDialog(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        UserService service = getService();
        if (service != null) {
            service.logoutDialog(activity);
        }
    }

    public  final void start2Activation(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        UserService service = getService();
        if (service != null) {
            service.start2Activation(activity);
        }
    }

    public  final void start2LoadingActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        UserService service = getService();
        if (service != null) {
            service.start2LoadingActivity(activity);
        }
    }

    /**
     * Unlike the other login starters, this one takes a plain Context rather than an Activity and
     * passes it through unchanged.
     */
    public  final void start2Login(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        UserService service = getService();
        if (service != null) {
            service.start2Login(context);
        }
    }

    public  final void start2LoginActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        UserService service = getService();
        if (service != null) {
            service.start2LoginActivity(activity);
        }
    }

    public  final void start2LoginByFirst(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        UserService service = getService();
        if (service != null) {
            service.start2LoginByFirst(activity);
        }
    }

    public  final void start2UserInfoActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        UserService service = getService();
        if (service != null) {
            service.start2UserInfoActivity(activity);
        }
    }

    /**
     * As in disConnectDroneStatusService, the context is checked for null and then passed to the
     * service unchanged.
     */
    public  final void startDroneStatusService(Context applicationContext) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        UserService service = getService();
        if (service != null) {
            service.startDroneStatusService(applicationContext);
        }
    }

    /**
     * The instanceof test maps both a null navigation result and a non-UserService object to null,
     * so only a real UserService is cached.
     */
    private final UserService getService() {
        if (service == null) {
            Object navigation = ARouter.getInstance().build(SERVICE).navigation();
            service = navigation instanceof UserService ? (UserService) navigation : null;
        }
        return service;
    }
}
