/*
 * Keeps the aircraft's home position current by watching flight controller heartbeats. homeDirty
 * marks the stored position as stale, and requestPending allows only one KeyManager read at a
 * time. HomeFetchCallback resolves both flags when the read finishes. Each registered listener
 * receives every new position through homeNotifier.
 */
package app.rtk;

import com.galbedex.yunlala.uavsdk.callback.KeyListener;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.Heartbeat;
import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate2D;
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey;
import com.galbedex.yunlala.uavsdk.manager.KeyManager;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomePositionTracker {
    public static HomePositionTracker instance;
    public LocationCoordinate2D homePosition;
    /**
     * Starts true so the first heartbeat triggers a read.
     */
    public boolean homeDirty = true;
    public boolean requestPending = false;
    public Heartbeat lastHeartbeat = null;
    public boolean ready = false;
    /**
     * Copy-on-write, so iteration uses a snapshot and tolerates listeners being added or removed
     * during a notification.
     */
    public final List<HomeListener> listeners = new CopyOnWriteArrayList<>();
    public final HomeListener homeNotifier = new HomeListener() {
        @Override
        public void onHomeChanged(LocationCoordinate2D coord) {
            Iterator i = listeners.iterator();
            while (i.hasNext()) {
                HomeListener cb = (HomeListener)i.next();
                // clone() is called separately for each listener.
                cb.onHomeChanged(coord.clone());
            }
        }
    };

    public final KeyListener<Heartbeat> heartbeatListener = new KeyListener() {
        @Override
        public void onValueChange(Object oldValue, Object newValue) {
            Heartbeat curr = (Heartbeat)newValue;
            Heartbeat prev = lastHeartbeat;
            // A fresh disarm means the home position has to be read again
            if (curr != null && !curr.isArmed() && (prev == null || prev.isArmed())) {
                homeDirty = true;
            }
            lastHeartbeat = curr;
            if (homeDirty && !requestPending) {
                requestPending = true;
                KeyManager.getInstance().getValue(FlightControllerKey.HomePosition, new HomeFetchCallback(HomePositionTracker.this));
            }
        }
    };

    public static synchronized HomePositionTracker getInstance() {
        if (instance == null) {
            instance = new HomePositionTracker();
        }
        return instance;
    }

    public interface HomeListener {
        void onHomeChanged(LocationCoordinate2D position);
    }
}
