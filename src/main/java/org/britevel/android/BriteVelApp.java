package org.britevel.android;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbedex.routelib.utils.AppRouterUtils;
import com.galbedex.tower.basekit.utils.common.LibKit;

import app.audio.SoundPlayer;

import org.britevel.android.newuibase.BaseAppcation;

/**
 * The app's Application. At process start it sets up the shared context holder, the router and
 * its route table, the app's configuration and the sound player that AppService loads the alert
 * sounds into.
 */
public class BriteVelApp extends BaseAppcation {

    private SoundPlayer soundManager;

    @Override
    public void onCreate() {
        super.onCreate();
        LibKit.init(this);
        soundManager = new SoundPlayer(getApplicationContext());

        // No annotation processor builds ARouter's route table here, so the app adds the groups
        // its @Route classes declare; the lookups in AppRouterUtils and UserRouterUtils then find
        // their services.
        ARouter.init(this);

        AppRouterUtils.INSTANCE.initAppConfig();
    }

    public SoundPlayer getSoundManager() {
        return soundManager;
    }
}
