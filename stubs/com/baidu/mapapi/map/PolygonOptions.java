// Stand-in for the Baidu Map SDK's PolygonOptions: builder of a Polygon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions extends OverlayOptions {
    private final Polygon p = new Polygon();

    public PolygonOptions points(List<LatLng> points) { p.points = new ArrayList<>(points); return this; }
    public PolygonOptions fillColor(int c) { p.fillColor = c; return this; }
    public PolygonOptions stroke(Stroke s) { p.stroke = s; return this; }

    @Override
    Overlay build() {
        Polygon out = new Polygon();
        out.points = new ArrayList<>(p.points); out.fillColor = p.fillColor; out.stroke = p.stroke;
        return out;
    }
}
