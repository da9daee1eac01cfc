package pf;

import app.rtk.NoFlyZoneManager;

import org.britevel.android.maps.providers.google_map_china.GoogleMapChinaFragment;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;

/**
 * The osmdroid map's moves: after a scroll or zoom the no-fly zones around the new view are
 * redrawn (NoFlyZoneManager debounces the refresh).
 */
public class MapEventHandler implements MapListener {

    public final GoogleMapChinaFragment fragment;

    public MapEventHandler(GoogleMapChinaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onScroll(ScrollEvent event) {
        // Called on every scroll step, which is why the debounce matters.
        NoFlyZoneManager.INSTANCE.refreshMapState();
        // false: the event is not reported as handled.
        return false;
    }

    @Override
    public boolean onZoom(ZoomEvent event) {
        NoFlyZoneManager.INSTANCE.refreshMapState();
        return false;
    }
}
