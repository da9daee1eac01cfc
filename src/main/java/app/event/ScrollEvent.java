package app.event;

import org.osmdroid.views.MapView;

/**
 * Either an empty placeholder or a map scroll carrying its coordinates.
 */
public class ScrollEvent {
    // 0: made by the no-argument constructor, mapView holds a float array; 1: a scroll event on a map.
    public final int type;
    public int posY;
    public Object mapView;
    public int posX;

    public ScrollEvent() {
        this.type = 0;
        mapView = new float[0];
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 1:
                // The cast is safe only because type 1 is set only by the MapView constructor.
                return "ScrollEvent [source=" + (MapView) mapView
                        + ", x=" + posX + ", y=" + posY + "]";
            default:
                return super.toString();
        }
    }

    public ScrollEvent(MapView mapView, int x, int y) {
        this.type = 1;
        this.mapView = mapView;
        this.posX = x;
        this.posY = y;
    }
}
