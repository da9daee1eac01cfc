/*
 * Holds process-wide no-fly-zone state in static fields: the DPMap set by
 * MapHelper.attachFragment(), the loaded zones, the display mode and the drone name. searchNfz()
 * starts an asynchronous query whose answer comes from NfzSearchCallback. refreshMapState()
 * debounces a redraw on the main thread, and onFinish() receives loaded zones, replaces nfzItems
 * and hands every sub-area to the map.
 */
package app.rtk;

import android.os.Handler;
import android.os.Looper;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.tower.basekit.utils.common.CacheHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.britevel.android.maps.DPMap;
import org.britevel.android.model.NFZItemAreaDB;
import org.britevel.android.model.NFZItemDB;
import org.litepal.crud.callback.FindMultiCallback;

import nfztasks.NfzRefreshTask;

public final class NoFlyZoneManager implements FindMultiCallback<NFZItemDB> {
    public static boolean nfzDisabled;
    public static LatLong lastGps;

    public static int showMode;

    public interface ResultCallback {
        void onResult(boolean isNfz, String description, int id);
    }

    public static final NoFlyZoneManager INSTANCE = new NoFlyZoneManager();
    public static final List<NFZItemDB> nfzItems = new ArrayList<>();
    public static DPMap<Object, Object, Object, Object, Object, Object, Object> map;
    public static String droneName = "";
    /**
     * Bound to the main looper, so refreshTask runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Runnable refreshTask = NfzRefreshTask.INSTANCE;

    public final String describe() {
        CacheHelper helper = CacheHelper.INSTANCE;
        return "飞机:" + droneName + ",禁飞:" + helper.isFlyLock() + ",激活:" + helper.isActivation() + ",锁定:" + helper.isLock() + ",高级:" + helper.getEnableFlyLock();
    }

    public final void searchNfz(LatLong latLong, ResultCallback resultCallback) {
        DPMap<Object, Object, Object, Object, Object, Object, Object> dPMap = map;
        // Without a native map the callback is invoked immediately, on the calling thread.
        if ((dPMap != null ? dPMap.getNativeMap() : null) == null) {
            resultCallback.onResult(true, "Map loading exception", -1);
        } else {
            NFZItemDB.searchNoFlyZoneDataAsync(latLong, new NfzSearchCallback(resultCallback, latLong));
        }
    }

    public final void refreshMapState() {
        CacheHelper helper = CacheHelper.INSTANCE;
        DPMap<Object, Object, Object, Object, Object, Object, Object> dPMap = map;
        // Small icons are shown while the map is not zoomed in, and are off when there is no map.
        helper.setShowSmallIcon(dPMap != null ? !dPMap.isZoomedIn() : false);
        if (!helper.isStopNFZ() && showMode != 1) {
            DPMap<Object, Object, Object, Object, Object, Object, Object> dPMap2 = map;
            if ((dPMap2 != null ? dPMap2.getNativeMap() : null) != null) {
                Handler handler = mainHandler;
                Runnable runnable = refreshTask;
                // Removing before posting debounces the task: calls 100 ms apart leave one pending
                // run, 500 ms after the last call. Nothing is posted when NFZ is stopped, when
                // showMode is 1 or when there is no native map.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 500);
            }
        }
    }

    public final void setDroneName(String name) {
        droneName = name;
    }

    @Override
    public void onFinish(List<NFZItemDB> list) {
        List<NFZItemDB> list2 = nfzItems;
        // The old zones are dropped even for a null list. addAll() returns false for an empty
        // list, so nothing is drawn in that case.
        list2.clear();
        if (list != null && list2.addAll(list)) {
            DPMap<Object, Object, Object, Object, Object, Object, Object> dPMap = map;
            if ((dPMap != null ? dPMap.getNativeMap() : null) != null && list.size() > 0) {
                Iterator<NFZItemDB> it = list.iterator();
                while (it.hasNext()) {
                    // Two zones with three sub-areas each give six setNoFlyZone calls, then one
                    // refreshMap().
                    for (NFZItemAreaDB nFZItemAreaDB : it.next().getSubAreas()) {
                        DPMap<Object, Object, Object, Object, Object, Object, Object> dPMap2 = map;
                        if (dPMap2 != null) {
                            dPMap2.setNoFlyZone(nFZItemAreaDB);
                        }
                    }
                }
                DPMap<Object, Object, Object, Object, Object, Object, Object> dPMap3 = map;
                if (dPMap3 != null) {
                    dPMap3.refreshMap();
                }
            }
        }
    }
}
