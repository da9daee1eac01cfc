package org.britevel.android.maps;

import app.model.ResultCallback;

/**
 * Draws the path, then maps the native polyline to its item in polylineItems so a polyline can be
 * traced back to the item.
 */
public class MarkerBindCallback implements ResultCallback<Object> {
    public final DPMap map;
    public final PathItem marker;

    public MarkerBindCallback(DPMap map, PathItem marker) {
        this.map = map;
        this.marker = marker;
    }

    @Override
    public void onResult(Object result) {
        Object polyline = map.drawPath(marker);
        map.getController().polylineItems.put(polyline, marker);
    }
}
