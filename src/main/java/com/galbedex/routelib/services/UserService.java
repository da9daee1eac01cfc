package com.galbedex.routelib.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * What the user module offers the other modules through the router at "/user/service"
 * (UserRouterUtils.SERVICE): login state, the account screens and the drone status service.
 */
public interface UserService extends IProvider {

    Fragment getAirRouteFragment();

    void disConnectDroneStatusService(Context applicationContext);

    String getUserImageUrl();

    String getUserName();

    void initJPush(Application application, boolean isLocal);

    /**
     * Boxed like AppService.isConnected; unboxing a null result throws.
     */
    Boolean isLogin();

    void loginDialog(Activity activity);

    void logout();

    void logoutDialog(Activity activity);

    void start2Activation(Activity activity);

    void start2LoadingActivity(Activity activity);

    void start2Login(Context context);

    void start2LoginActivity(Activity activity);

    void start2LoginByFirst(Activity activity);

    void start2UserInfoActivity(Activity activity);

    /**
     * Pairs with disConnectDroneStatusService; both take the application context, not an
     * activity's.
     */
    void startDroneStatusService(Context applicationContext);
}
