package nfztasks;

import app.rtk.NoFlyZoneManager;

import org.britevel.android.maps.DPMap;
import org.britevel.android.model.NFZItemDB;

/**
 * The debounced no-fly-zone redraw NoFlyZoneManager.refreshMapState posts: loads the zones of the
 * cells around the map centre, and NoFlyZoneManager draws them when the query finishes.
 */
public final class NfzRefreshTask implements Runnable {
    public static final NfzRefreshTask INSTANCE = new NfzRefreshTask();

    @Override
    public void run() {
        DPMap<Object, Object, Object, Object, Object, Object, Object> map = NoFlyZoneManager.map;
        if (map != null && map.getNativeMap() != null) {
            NFZItemDB.searchNoFlyZoneDataAsync(map.getMapCenter(), NoFlyZoneManager.INSTANCE);
        }
    }
}
