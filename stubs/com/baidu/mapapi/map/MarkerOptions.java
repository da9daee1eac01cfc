// Stand-in for the Baidu Map SDK's MarkerOptions: builder of a Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private final Marker m = new Marker();

    public MarkerOptions position(LatLng p) { m.position = p; return this; }
    public MarkerOptions draggable(boolean d) { m.draggable = d; return this; }
    public MarkerOptions alpha(float a) { m.alpha = a; return this; }
    public MarkerOptions anchor(float x, float y) { m.setAnchor(x, y); return this; }
    public MarkerOptions rotate(float r) { m.rotate = r; return this; }
    public MarkerOptions title(String t) { m.title = t; return this; }
    public MarkerOptions flat(boolean f) { m.flat = f; return this; }
    public MarkerOptions visible(boolean v) { m.visible = v; return this; }
    public MarkerOptions icon(BitmapDescriptor i) { m.icon = i; return this; }
    public MarkerOptions zIndex(int z) { m.zIndex = z; return this; }

    @Override
    Overlay build() {
        Marker out = new Marker();
        out.position = m.position; out.draggable = m.draggable; out.alpha = m.alpha;
        out.anchorX = m.anchorX; out.anchorY = m.anchorY; out.rotate = m.rotate; out.title = m.title;
        out.flat = m.flat; out.visible = m.visible; out.icon = m.icon; out.zIndex = m.zIndex;
        return out;
    }
}
