// Stand-in for the Baidu Map SDK's Projection: Web-Mercator pixels of the current camera, target at the view centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    static double mercatorY(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + s) / (1 - s));
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, map.status.zoom);
    }

    public Point toScreenLocation(LatLng p) {
        double world = worldSize();
        double dx = (p.longitude - map.status.target.longitude) / 360.0 * world;
        double dy = (mercatorY(map.status.target.latitude) - mercatorY(p.latitude)) / (2 * Math.PI) * world;
        return new Point((int) Math.round(map.width / 2.0 + dx), (int) Math.round(map.height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize();
        double lng = map.status.target.longitude + (point.x - map.width / 2.0) / world * 360.0;
        double y = mercatorY(map.status.target.latitude) - (point.y - map.height / 2.0) / world * 2 * Math.PI;
        double lat = Math.toDegrees(Math.atan(Math.sinh(y)));
        return new LatLng(lat, lng);
    }
}
