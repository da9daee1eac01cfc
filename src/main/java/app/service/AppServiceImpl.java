/*
 * Holds app-specific behavior behind the base app service: an update check, feature flags, and the
 * first navigation steps. checkUpdateVersion sets up a shared DownloadHandler and a cache
 * directory, then starts an asynchronous OkHttp request for the update URL stored in preferences.
 * initAppConfig switches feature flags on the cached AppConfig object in place. The navigation
 * methods open the next screen and always finish the calling activity, so it leaves the back
 * stack.
 */
package app.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galbedex.routelib.utils.AppRouterUtils;
import com.galbedex.routelib.utils.UserRouterUtils;
import com.galbedex.tower.basekit.model.AppConfig;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.io.File;

import app.tower.support.AppPreferences;

import download.DownloadHandler;
import download.FileDownloadTask;

import org.britevel.android.BaseAppServiceImp;
import org.britevel.android.activities.FlightActivity;
import org.britevel.android.activities.SelectDevicesActivity;
import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.utils.common.AppBusinessUtils;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Registered with the routing library under this path, so other modules can find the service by
 * path and do not need this class.
 */
@Route(path = "/app/service")
public final class AppServiceImpl extends BaseAppServiceImp {

    @Override
    public void checkUpdateVersion() {
        AppBusinessUtils appBusinessUtils = AppBusinessUtils.INSTANCE;
        // Created lazily on first use and then shared through the static field.
        if (DownloadHandler.instance == null) {
            DownloadHandler.instance = new DownloadHandler();
        }
        DownloadHandler downloadHandler = DownloadHandler.instance;
        StringBuilder builder = new StringBuilder();
        Context context = LibKit.INSTANCE.getContext();
        StringBuilder pathBuilder = builder.append(context.getCacheDir().getPath());
        String separator = File.separator;
        // Builds "<app cache dir>/cache/" with the platform separator; the trailing separator is
        // part of the directory string handed to the download task.
        String cacheDir = pathBuilder.append(separator).append("cache").append(separator).toString();
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The callback lives on the shared handler, so a later call replaces the one set here.
        downloadHandler.callback = new AppBusinessUtils.UpdateVersionCallback("galbedex_fly");
        Request.Builder requestBuilder = new Request.Builder();
        String updateUrl = AppPreferences.getInstance().getAppUpdateUrl();
        requestBuilder.url(updateUrl);
        Request request = requestBuilder.build();
        Call call = downloadHandler.client.newCall(request);
        FileDownloadTask task = new FileDownloadTask(downloadHandler, cacheDir, updateUrl);
        // enqueue returns at once, and OkHttp runs the request on its own threads with the task as
        // its callback.
        call.enqueue(task);
    }

    @Override
    public void initAppConfig() {
        // Changes the cached config object directly and returns nothing; the flags stay in effect
        // for as long as that object is cached.
        AppConfig appConfig = CacheHelper.INSTANCE.getAppConfig();
        // This is the only flag set to false here; each of the others is set to true.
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
        appConfig.supportS1_4G = true;
        appConfig.supportH12T10 = true;
        appConfig.supportH12Pro = true;
        appConfig.supportH16 = true;
        appConfig.supportH20H30 = true;
        appConfig.supportOpenSource = true;
        appConfig.supportG12 = true;
        // This flag is set through a second getAppConfig call, not through the appConfig local.
        CacheHelper.INSTANCE.getAppConfig().isGalbedexFlyCfg = true;
    }

    @Override
    public void startFirstScreen(Activity activity) {
        UserRouterUtils.INSTANCE.start2LoginByFirst(activity);
        activity.finish();
    }

    @Override
    public void startSelectDeviceActivity(Context context, boolean finish) {
        SelectDevicesActivity.start(context, finish);
    }

    @Override
    public void toFlightActivity(Activity activity) {
        // When the device type is not recognized, the device picker opens instead of the flight
        // screen, and it is told to finish as well.
        if (AppConnectCfg.INSTANCE.initCfg().getDeviceEnum().isUnrecognizedDevice()) {
            AppRouterUtils.INSTANCE.startSelectDeviceActivity(activity, true);
        } else {
            FlightActivity.start(activity);
        }
        activity.finish();
    }

}
