package org.britevel.android.maps;

import app.rtk.MapHelper;

import f0.DPMapDefaults;

import com.raltatix.services.android.lib.coordinate.LatLongAlt;

import java.util.LinkedList;

import app.model.ResultCallback;

/**
 * Appends one vehicle position to the controller's flight trail. Does nothing while the map has
 * no native map yet.
 */
public class AddPathPointCallback implements ResultCallback<Object> {
    public final DPMap map;
    public final LatLongAlt position;

    public AddPathPointCallback(DPMap map, LatLongAlt position) {
        this.map = map;
        this.position = position;
    }

    @Override
    public void onResult(Object result) {
        MapHelper controller = map.getController();

        if (DPMapDefaults.isMapActive(controller.map)) {
            // A null current segment means none is open. A new one is created and registered in
            // flightPointGroups before any point is added.
            if (controller.flightPoints == null) {
                controller.flightPolyline = null;
                controller.flightPoints = new LinkedList();
                controller.flightPointGroups.add(controller.flightPoints);
            }

            Object newPoint = controller.map.toNativeLatLng(position);
            controller.flightPoints.add(newPoint);

            controller.updateFlightPath();
            // Start a new segment once the current one is full, continuing from the last point.
            if (controller.flightPoints.size() >= controller.defaultDelay) {
                controller.flightPolyline = null;
                controller.flightPoints = new LinkedList();
                controller.flightPointGroups.add(controller.flightPoints);

                // Example: if defaultDelay is 100, the next segment starts with point 100 as its
                // first point, so the trail has no gap.
                controller.flightPoints.add(newPoint);
            }
        }
    }
}
