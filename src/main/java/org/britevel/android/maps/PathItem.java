/*
 * Base for a polyline drawn on the map: subclasses supply the points and may override the colour.
 * A non-null handle marks the path as drawn. refresh pushes the current points and fixed styling
 * onto the handle, and remove deletes the native line and clears the handle.
 */
package org.britevel.android.maps;

import android.graphics.Color;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.List;

public abstract class PathItem {

    public PolylineHandle handle;

    public final boolean isAdded() {
        return handle != null;
    }

    public interface PolylineHandle {
        void setPoints(List<? extends LatLong> points);

        void setColor(int color);

        void setClickable(boolean clickable);

        void setGeodesic(boolean geodesic);

        void setWidth(float width);

        void setVisible(boolean visible);

        void setZIndex(float zIndex);

        void remove();
    }

    public abstract List<LatLong> getPoints();

    public int getColor() {
        return Color.GREEN;
    }

    public void refresh() {
        List<LatLong> points = this.getPoints();

        // A null point list leaves the drawn line unchanged.
        if (points == null) {
            return;
        }

        PolylineHandle handle = this.handle;

        if (handle != null) {
            handle.setPoints(points);
            handle.setColor(this.getColor());
            // Width 6 and z-index 1 are fixed for every path, whatever the subclass.
            handle.setWidth(6.0F);
            handle.setZIndex(1.0F);
            // refresh always leaves the line visible and not clickable.
            handle.setVisible(true);
            handle.setClickable(false);
            // Geodesic segments follow great circles rather than straight screen lines.
            handle.setGeodesic(true);
        }
    }

    public final void remove() {
        PolylineHandle polyline = this.handle;

        if (polyline != null) {
            polyline.remove();
        }

        // Cleared even if no line was drawn, so remove can be called repeatedly.
        this.handle = null;
    }

}
