/*
 * Keeps a two-point line from the home coordinate to the vehicle location and redraws it only
 * after it has moved. updateHome builds the line, caches it and reports whether it changed.
 * addOverlay uses that flag to draw the path, queue it on the map's pending list or refresh it.
 * getPoints serves the cached points to the path renderer.
 */
package app.marker;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.property.DAHome;
import com.galbedex.tower.basekit.utils.MyLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.britevel.android.fragments.DroneMap;
import org.britevel.android.maps.DPMap;
import org.britevel.android.maps.PathItem;

import app.core.Drone;

/**
 * Provides the line from home to the drone on the map.
 */
public class HomeToDroneLine extends PathItem {
    public Drone drone;
    /**
     * Null until both home and vehicle location are known; after that, index 0 holds home and
     * index 1 holds the vehicle.
     */
    public ArrayList<LatLong> cachedLine = null;

    public HomeToDroneLine(Drone drone) {
        this.drone = drone;
    }

    // Stores the cachedLine, and returns if the line has changed
    public final boolean updateHome() {
        DAHome home = (DAHome) drone.getAttribute("com.raltatix.services.android.lib.attribute.HOME");
        LatLong droneLatLong = drone.getVehicleLocation();
        LatLong homeLatLong = home != null ? home.coordinate: null;
        // A missing home or vehicle position leaves the cache unchanged and reports no change.
        if (homeLatLong == null || droneLatLong == null) {
            return false;
        }
        ArrayList<LatLong> tempLine = new ArrayList<>();
        tempLine.add(new LatLong(homeLatLong.getLatitude(), homeLatLong.getLongitude()));
        tempLine.add(new LatLong(droneLatLong.getLatitude(), droneLatLong.getLongitude()));
        boolean changed = false;
        if ( cachedLine== null) {
            cachedLine = tempLine;
            changed = true;
        } else {
            // A point counts as moved only when a coordinate differs by more than 0.0000005
            // degrees. For example, a longitude step from 10.0000001 to 10.0000004 is ignored and
            // causes no redraw.
            final double errorEpsilon =  0.0000005;
            // If either point moved, the whole cached line is replaced.
            for (int i=0; i < 2; i++) {
                final double currentLong =  cachedLine.get(i).getLongitude();
                final double oldLong = cachedLine.get(i).getLatitude();
                final double newLong = tempLine.get(i).getLongitude();
                final double newLat  =  tempLine.get(i).getLatitude();
                if (Math.abs(newLong - currentLong) > errorEpsilon || Math.abs(newLat - oldLong) > errorEpsilon) {
                    cachedLine = tempLine;
                    changed = true;
                }
            }
        }
        return changed;
    }

    public final void addOverlay(DroneMap map) {
        // There is nothing to draw or refresh when the line has not changed.
        if (!updateHome()) {
            return;
        }
        if (!isAdded()) {
            // 地图还没准备好时先放入待添加列表
            DPMap mapView = map.map;
            if (mapView != null) {
                mapView.drawPath(this);
            } else {
                map.pendingOverlays.add(this);
            }
        } else {
            refresh();
        }
    }

    @Override
    public List<LatLong> getPoints() {
        if (cachedLine == null) {
            updateHome();
        }
        if (cachedLine == null) {
            // Callers always receive two points, whether real positions or both at 0,0.
            ArrayList<LatLong> fakeLine = new ArrayList<>();
            // Add dummy points and force update
            fakeLine.add(new LatLong(0,0));
            fakeLine.add(new LatLong(0,0));
            return fakeLine;
        }
        MyLogger.kLog().d("home to drone(Map) " + Arrays.toString(cachedLine.toArray()));
        return cachedLine;
    }
}
