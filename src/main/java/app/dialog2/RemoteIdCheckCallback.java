/*
 * Handles the result of a no-fly-zone check made for a home position. It shows a toast for the
 * outcome and clears the cached fly lock when flight is allowed. It then sets the drone name from
 * the returned prefix plus the labelled home text, and refreshes the drone status.
 */
package app.dialog2;

import com.raltatix.services.android.lib.drone.property.DAHome;
import com.galbedex.fly.R;
import com.galbedex.routelib.utils.DroneManageUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.rtk.NoFlyZoneManager;

import org.britevel.android.activities.FlightActivity.RemoteIdCallback;

import text.TextBuilder;

public final class RemoteIdCheckCallback implements NoFlyZoneManager.ResultCallback {
    public final RemoteIdCallback callback;
    public final DAHome homeInfo;

    @Override
    public final void onResult(boolean inNoFlyZone, String namePrefix, int areaId) {
        RemoteIdCallback remoteIdCallback = this.callback;
        DAHome home = this.homeInfo;
        if (inNoFlyZone) {
            CacheHelper instance = CacheHelper.INSTANCE;
            // Inside a zone, flight is unlocked only when the zone id matches the cached enabled
            // fly-area id; otherwise the lock is left unchanged. Outside any zone the lock is
            // cleared.
            if (areaId != instance.getEnableFlyAreaId()) {
                ToastShow.INSTANCE.showMsg(remoteIdCallback.activity.getString(R.string.remid_nofly_in_and_nofly));
            } else {
                ToastShow.INSTANCE.showMsg(remoteIdCallback.activity.getString(R.string.remid_nofly_in_and_can_fly));
                instance.setFlyLock(false);
            }
        } else {
            ToastShow.INSTANCE.showMsg(remoteIdCallback.activity.getString(R.string.remid_nofly_out_and_can_fly));
            CacheHelper.INSTANCE.setFlyLock(false);
        }
        NoFlyZoneManager.INSTANCE.setDroneName(TextBuilder.of(namePrefix).append(home.toLabelledString("home1")).toString());
        DroneManageUtils.INSTANCE.updateDroneStatus();
    }

    public RemoteIdCheckCallback(RemoteIdCallback remoteIdCallback, DAHome home) {
        this.callback = remoteIdCallback;
        this.homeInfo = home;
    }
}
