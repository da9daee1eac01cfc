// Stand-in for the Baidu Map SDK's MapStatusUpdateFactory: camera moves to a point, a zoom, a status or a box.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(s -> new MapStatus.Builder(s).target(target).build());
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(s -> new MapStatus.Builder(s).target(target).zoom(zoom).build());
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(s -> status);
    }

    /** Centres the box and picks the largest zoom at which it fits a width x height pixel view. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate(s -> {
            double lngSpan = Math.max(1e-9, bounds.northeast.longitude - bounds.southwest.longitude);
            double latSpan = Math.max(1e-9, Projection.mercatorY(bounds.northeast.latitude) - Projection.mercatorY(bounds.southwest.latitude));
            double zx = Math.log(width * 360.0 / (256.0 * lngSpan)) / Math.log(2);
            double zy = Math.log(height * 2 * Math.PI / (256.0 * latSpan)) / Math.log(2);
            return new MapStatus.Builder(s).target(bounds.getCenter()).zoom((float) Math.min(zx, zy)).build();
        });
    }
}
