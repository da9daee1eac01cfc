package app.tasks;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.views.MapView;

import app.maps.Listeners.CameraChangeListener;
import app.model.ResultCallback;

/**
 * The camera listeners of a map screen (the offline download screen's zoom hint): given the map
 * (DPMap.setCameraChangeCallback hands over the osmdroid view), each listener hears where the
 * camera moved to after every scroll and zoom.
 */
public class Listeners implements ResultCallback<Object> {

    /** Told the screen's listeners once, to add its own. */
    public interface ReadyCallback {
        void onReady(Listeners listeners);
    }

    /**
     * Copy-on-write: listeners added during a camera change do not disturb the running loop; they
     * hear the next one.
     */
    private final List<CameraChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(CameraChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onResult(Object map) {
        // Anything but an osmdroid MapView is ignored and no listener is hooked.
        if (!(map instanceof MapView)) {
            return;
        }
        final MapView mapView = (MapView) map;
        // Each call hooks a new MapListener, so calling twice for one map makes every listener
        // hear each move twice.
        mapView.addMapListener(new MapListener() {
            @Override
            public boolean onScroll(ScrollEvent event) {
                cameraChanged(mapView);
                // False leaves the event unhandled, so other map listeners still get it.
                return false;
            }

            @Override
            public boolean onZoom(ZoomEvent event) {
                cameraChanged(mapView);
                return false;
            }
        });
    }

    private void cameraChanged(MapView mapView) {
        // The centre and zoom are read at each event; every listener gets the same position
        // object.
        CameraPosition position = new CameraPosition(mapView.getMapCenter().getLatitude(),
                mapView.getMapCenter().getLongitude(), (float) mapView.getZoomLevelDouble());
        for (CameraChangeListener listener : listeners) {
            listener.onCameraChange(position);
        }
    }
}
