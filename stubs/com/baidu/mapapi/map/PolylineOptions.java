// Stand-in for the Baidu Map SDK's PolylineOptions: builder of a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int color = 0xFF000000, width = 5, zIndex;
    private boolean visible = true;

    public PolylineOptions points(List<LatLng> p) { points = new ArrayList<>(p); return this; }
    public PolylineOptions color(int c) { color = c; return this; }
    public PolylineOptions width(int w) { width = w; return this; }
    public PolylineOptions visible(boolean v) { visible = v; return this; }
    public PolylineOptions zIndex(int z) { zIndex = z; return this; }

    @Override
    Overlay build() {
        Polyline p = new Polyline();
        p.points = new ArrayList<>(points); p.color = color; p.width = width; p.visible = visible; p.zIndex = zIndex;
        return p;
    }
}
