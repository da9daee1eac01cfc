/*
 * Implements the route library's AppService interface by forwarding connection queries and
 * commands to the single drone held by AppController. The public methods that take an application
 * or context first run a Kotlin null check on it. That check throws on null even where the value
 * is not otherwise used. initAppConfig sets fixed feature flags on the cached AppConfig.
 * checkUpdateVersion and init do nothing. The class is abstract, so it is used only through a
 * subclass.
 */
package org.britevel.android;

import app.core.AppController;

import android.app.Application;
import android.content.Context;

import com.galbedex.tower.basekit.model.AppConfig;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import org.britevel.android.activities.EditorActivity;
import org.britevel.android.utils.common.AppBusinessUtils;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseAppServiceImp implements com.galbedex.routelib.services.AppService {


    @Override
    public void disconnect(Application application) {
        // Throws if application is null, although only the drone from AppController is used.
        Intrinsics.checkNotNullParameter(application, "application");
        AppController.getInstance().drone.disconnect();
    }

    @Override
    public <T> T getAttribute(Application application, String type) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(type, "type");
        // The value is whatever the drone returns for this type key, typed by the caller's T.
        return AppController.getInstance().drone.getAttribute(type);
    }

    @Override
    public Object getDrone(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        return AppController.getInstance().drone;
    }

    @Override
    public void checkUpdateVersion() {
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void initAppConfig() {
        AppBusinessUtils businessUtils = AppBusinessUtils.INSTANCE;
        // Flags are set directly on the object CacheHelper returns; nothing here writes it back.
        AppConfig appConfig = CacheHelper.INSTANCE.getAppConfig();
        appConfig.actionbarOnlyVoltage = false;
        appConfig.actionbarBattery = true;
        appConfig.broadcastBattery = true;
        appConfig.vehicleSetUpdateSoft = true;
        appConfig.vehicleSetBattLowVolt = true;
        appConfig.vehicleSetBattCrtVolt = true;
        appConfig.vehicleSetBattCapacity = true;
        appConfig.vehicleSetBattLowMah = true;
        appConfig.vehicleSetBattCrtMah = true;
        appConfig.vehicleSetBattVoltTab = true;
        appConfig.vehicleSetBeginnerToggle = true;
        appConfig.vehicleSetNeedPassword = true;
        appConfig.showConnectStyle = true;
        appConfig.supportS1_4G = false;
        appConfig.supportH12T10 = true;
        appConfig.supportH12Pro = false;
        appConfig.supportH16 = true;
        appConfig.supportH20H30 = true;
        appConfig.supportOpenSource = true;
    }

    @Override
    public void startEditorActivity(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Starts the editor with its second argument fixed to true.
        EditorActivity.start(context, true);
    }

    @Override
    public Boolean isConnected(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        // The drone's connection state is returned boxed as a Boolean.
        return AppController.getInstance().drone.isConnected();
    }
}
