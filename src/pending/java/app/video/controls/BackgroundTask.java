package app.video.controls;

import app.rtk.H30Helper;
import app.rtk.NoFlyZoneManager;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.C12StopTrackingEvent;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.ui.dialog.ProgressHelper;

import java.util.ArrayList;

import org.britevel.android.maps.DPMap;
import org.britevel.android.model.NFZItemDB;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared Runnable instances picked by id; ids 4 and above all run the no-fly-zone refresh.
 */
public final class BackgroundTask implements Runnable {

        public static final BackgroundTask EMPTY_TASK = new BackgroundTask(0);
        public static final BackgroundTask STOP_TRACKING_TASK = new BackgroundTask(1);
        public static final BackgroundTask SHOW_WRITE_SUCCESS_TASK = new BackgroundTask(2);
        public static final BackgroundTask CLEAR_NFZ_TASK = new BackgroundTask(3);
        public static final BackgroundTask NFZ_SEARCH_TASK = new BackgroundTask(4);

        public final /* synthetic */ int $r8$classId;

        public BackgroundTask(int i) {
            this.$r8$classId = i;
        }

        @Override // java.lang.Runnable
        public final void run() {
            switch (this.$r8$classId) {
                case 0:
                    return;
                case 1:
                    EventBus.getDefault().post(new C12StopTrackingEvent());
                    return;
                case 2:
                    // The progress dialog is dismissed before the success toast is shown.
                    ProgressHelper.dismiss();
                    ToastShow.INSTANCE.showLongMsg(R.string.write_succeed);
                    return;
                case 3:
                    H30Helper.clear();
                    return;
                default: {
                    // No map counts as no-fly zones disabled, so the cached zones are cleared
                    // instead of searched.
                    DPMap<Object, Object, Object, Object, Object, Object, Object> map = NoFlyZoneManager.map;
                    boolean enabled;
                    if (map != null) {
                        enabled = map.isNoFlyZoneEnabled();
                    } else {
                        enabled = false;
                    }
                    // Searching only happens in display mode 0; other modes take the clearing
                    // branch even when zones are enabled.
                    if (enabled && NoFlyZoneManager.displayMode == 0) {
                        DPMap<Object, Object, Object, Object, Object, Object, Object> currentMap = NoFlyZoneManager.map;
                        LatLong mapCenter;
                        if (currentMap != null) {
                            mapCenter = currentMap.getMapCenter();
                        } else {
                            mapCenter = null;
                        }
                        // Search again only when the state changed or the map moved away from the last center
                        if (NoFlyZoneManager.lastEnabled != enabled || NFZItemDB.isMoveMap(mapCenter, NoFlyZoneManager.lastCenter)) {
                            ((ArrayList) NoFlyZoneManager.zones).clear();
                            NFZItemDB.searchNoFlyZoneDataAsync(mapCenter, NoFlyZoneManager.searchCallback);
                            DPMap<Object, Object, Object, Object, Object, Object, Object> searchMap = NoFlyZoneManager.map;
                            if (searchMap != null) {
                                searchMap.refreshNoFlyZones();
                            }
                        }
                        // The center is stored even when no search ran, so small moves are
                        // measured from the most recent center.
                        NoFlyZoneManager.lastCenter = mapCenter;
                    } else {
                        ((ArrayList) NoFlyZoneManager.zones).clear();
                        DPMap<Object, Object, Object, Object, Object, Object, Object> currentMap = NoFlyZoneManager.map;
                        if (currentMap != null) {
                            currentMap.refreshNoFlyZones();
                        }
                    }
                    // Recorded on both branches so the next run can detect when the enabled state
                    // flips.
                    NoFlyZoneManager.lastEnabled = enabled;
                    return;
                }
            }
        }
    }
