/*
 * Draws a PathItem and records the returned native polyline against it in the controller's
 * polylineItems, so the item can later be looked up by its native line.
 */
package org.britevel.android.maps;

import app.model.ResultCallback;

public class MarkerBindCallback implements ResultCallback<Object> {
    public final DPMap map;
    public final PathItem path;

    public MarkerBindCallback(DPMap map, PathItem path) {
        this.map = map;
        this.path = path;
    }

    @Override
    public void onResult(Object result) {
        Object polyline = map.drawPath(path);
        map.getController().polylineItems.put(polyline, path);
    }
}
