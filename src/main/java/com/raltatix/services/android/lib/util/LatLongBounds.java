package com.raltatix.services.android.lib.util;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.List;

/** The smallest latitude/longitude box holding a set of points. */
public class LatLongBounds {

    public final LatLong southWest;
    public final LatLong northEast;

    public LatLongBounds(LatLong southWest, LatLong northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
    }

    /**
     * The box of the points, or null when there are none. With pad, the box grows by a tenth of
     * its size on every side, so edge points are not drawn on the border.
     */
    public static LatLongBounds fromPoints(List<? extends LatLong> points, boolean pad) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        // Start beyond any real coordinate so the first point sets all four edges.
        double south = Double.MAX_VALUE, west = Double.MAX_VALUE;
        double north = -Double.MAX_VALUE, east = -Double.MAX_VALUE;
        for (LatLong point : points) {
            south = Math.min(south, point.getLatitude());
            north = Math.max(north, point.getLatitude());
            west = Math.min(west, point.getLongitude());
            east = Math.max(east, point.getLongitude());
        }
        if (pad) {
            // Ten percent of the span: latitudes 10 to 20 pad by 1, giving 9 to 21. A single point
            // has zero span and gets no padding.
            double latPad = (north - south) * 0.1;
            double lonPad = (east - west) * 0.1;
            south -= latPad;
            north += latPad;
            west -= lonPad;
            east += lonPad;
        }
        return new LatLongBounds(new LatLong(south, west), new LatLong(north, east));
    }
}
