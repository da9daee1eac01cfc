// Stand-in for the Baidu Map SDK's Circle: centre, radius in metres, fill and stroke; draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {
    LatLng center;
    int radius;
    int fillColor;
    Stroke stroke;

    public LatLng getCenter() { return center; }
    public void setCenter(LatLng c) { center = c; }
    public int getRadius() { return radius; }
    public void setRadius(int r) { radius = r; }
    public int getFillColor() { return fillColor; }
    public Stroke getStroke() { return stroke; }
}
