package com.galbedex.routelib.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * What the app module offers the other modules through the router at "/app/service"
 * (AppRouterUtils.SERVICE): the drone, the app's screens and its configuration.
 */
public interface AppService extends IProvider {

    void checkUpdateVersion();

    void disconnect(Application application);

    <T> T getAttribute(Application application, String type);

    Object getDrone(Application application);

    void initAppConfig();

    /**
     * A boxed Boolean: unboxing it in a condition throws if an implementation returns null.
     */
    Boolean isConnected(Application application);

    void startEditorActivity(Context context);

    void startFirstScreen(Activity activity);

    void startSelectDeviceActivity(Context context, boolean finish);

    void toFlightActivity(Activity activity);
}
