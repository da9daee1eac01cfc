package org.britevel.android;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbedex.rcsdk.RCSDKManager;
import com.galbedex.routelib.utils.AppRouterUtils;
import com.galbedex.routelib.utils.UserRouterUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.yunlala.uavsdk.manager.UAVSDKManager;

import app.audio.SoundPlayer;
import app.support.RcConnectionLogger;
import app.support.CrashHandler;

import org.britevel.android.newuibase.BaseAppcation;

/**
 * The app's Application. At process start it sets up the shared context holder, the router, the
 * crash handler, the app's configuration, the drone SDK (whose requests fail as disconnected until it is initialised) and the
 * sound player that AppService loads the alert sounds into.
 */
public class BriteVelApp extends BaseAppcation {

    private SoundPlayer soundManager;

    @Override
    public void onCreate() {
        super.onCreate();
        LibKit.init(this);
        // the global crash handler: the stack trace goes to the crash-log folder, then to the handler before it
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        soundManager = new SoundPlayer(getApplicationContext());

        // The router that AppRouterUtils and UserRouterUtils look their services up in.
        ARouter.init(this);
        AppRoutes.register(ARouter.getInstance());
        // reads the drone's SN for the activation, reports its status, runs the push's commands
        UserRouterUtils.INSTANCE.startDroneStatusService(this);

        AppRouterUtils.INSTANCE.initAppConfig();
        UAVSDKManager.getInstance().init(this, null);
        // the pages that use the drone SDK show its answers on their views in its callbacks
        UAVSDKManager.getInstance().setMainThreadCallBack(true);
        // the remote-controller SDK, which the flight screen connects (RCSDKManager.connectToRC)
        RCSDKManager.INSTANCE.initSDK(this, new RcConnectionLogger());
    }

    public SoundPlayer getSoundManager() {
        return soundManager;
    }
}
