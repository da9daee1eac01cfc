// Stand-in for the Baidu Map SDK's CircleOptions: builder of a Circle.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius, fillColor;
    private Stroke stroke;

    public CircleOptions center(LatLng c) { center = c; return this; }
    public CircleOptions radius(int r) { radius = r; return this; }
    public CircleOptions fillColor(int c) { fillColor = c; return this; }
    public CircleOptions stroke(Stroke s) { stroke = s; return this; }

    @Override
    Overlay build() {
        Circle c = new Circle();
        c.center = center; c.radius = radius; c.fillColor = fillColor; c.stroke = stroke;
        return c;
    }
}
