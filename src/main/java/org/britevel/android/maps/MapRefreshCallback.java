package org.britevel.android.maps;

import app.rtk.MapHelper;

import f0.DPMapDefaults;

import app.model.ResultCallback;

/**
 * Only acts once the native map exists. With no groups the trail is cleared. Otherwise it is
 * redrawn, but only if a current segment exists.
 */
public class MapRefreshCallback implements ResultCallback<Object> {
    public final DPMap map;

    public MapRefreshCallback(DPMap map) {
        this.map = map;
    }

    @Override
    public void onResult(Object result) {
        MapHelper controller = map.getController();

        if (DPMapDefaults.isMapActive(controller.map)) {
            if (controller.flightPointGroups.isEmpty()) {
                controller.clearFlightPath(false);
            } else {
                if (controller.flightPoints != null) {
                    controller.updateFlightPath();
                }
            }
        }
    }
}
