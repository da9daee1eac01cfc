/*
 * Rebuilds the overlay shapes from two lists of point groups. It first calls the controller's
 * clearPolygons, then draws the first list as lines or light-filled areas and the second as
 * blueFill polygons, all with hiddenStroke. The results are added to the controller's
 * overlayPolylines, overlayPolygons and pendingPolygons.
 */
package org.britevel.android.maps;

import app.rtk.MapHelper;

import com.raltatix.services.android.lib.coordinate.LatLong;

import java.util.ArrayList;
import java.util.List;

import app.model.ResultCallback;

public class PolylinesDrawCallback implements ResultCallback<Object> {
    public final DPMap map;
    /**
     * Raw lists that onResult reads as lists of LatLong groups; elements of any other type throw
     * ClassCastException in the loops.
     */
    public final List points;
    public final List polygons;

    public PolylinesDrawCallback(DPMap map, List points, List polygons) {
        this.map = map;
        this.points = points;
        this.polygons = polygons;
    }

    @Override
    public void onResult(Object result) {
        MapHelper controller = map.getController();
        List<List<LatLong>> polylines = this.points;
        List<List<LatLong>> polygons = this.polygons;

        // Runs before any new shape is drawn.
        controller.clearPolygons();

        List<Object> polylinesPoints;
        // A null outer list throws here; only the inner groups are null-checked.
        for (List<LatLong> pointGroup : polylines) {
            // Null groups and groups with fewer than two points are skipped. Two points draw a
            // line into overlayPolylines. Three or more draw a blueFillLight (area) polygon into
            // overlayPolygons.
            if (pointGroup != null && pointGroup.size() >= 2) {
                polylinesPoints = new ArrayList<>(pointGroup.size());

                for (LatLong point : pointGroup) {
                    polylinesPoints.add(controller.map.toNativeLatLng(point));
                }

                // Two points form a line, more form an area.
                Object item;
                List<Object> targetCollector;
                if (pointGroup.size() == 2) {
                    item = controller.map.drawPolyline(polylinesPoints, controller.hiddenStroke, false);
                    targetCollector = controller.overlayPolylines;
                } else {
                    item = controller.map.drawPolygon(polylinesPoints, controller.hiddenStroke, controller.blueFillLight);
                    targetCollector = controller.overlayPolygons;
                }

                targetCollector.add(item);
            }
        }

        // Groups with fewer than three points are skipped. Three points A, B and C draw a triangle
        // filled with blueFill, which is stored in pendingPolygons.
        for (List<LatLong> point : polygons) {
            if (point != null && point.size() >= 3) {
                polylinesPoints = new ArrayList<>(point.size());

                for (LatLong vertex : point) {
                    polylinesPoints.add(controller.map.toNativeLatLng(vertex));
                }

                Object item = controller.map.drawPolygon(polylinesPoints, controller.hiddenStroke, controller.blueFill);
                controller.pendingPolygons.add(item);
            }
        }
    }
}
