package f0;

import androidx.fragment.app.FragmentActivity;

import app.marker.GuidedPathProvider;
import app.model.PathSource;
import app.rtk.MapHelper;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.property.DAFootPrint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.britevel.android.maps.DPMap;
import org.britevel.android.maps.MapItem;
import org.britevel.android.maps.PathItem;
import org.britevel.android.utils.prefs.AutoPanMode;

/**
 * What every map renderer does the same way, over DPMap's drawing primitives and the renderer's
 * MapHelper (its markers, lines, flight path and listeners).
 */
public final class DPMapDefaults {

    private DPMapDefaults() {
    }

    /**
     * Converted in order, so indices match the given points; an empty list gives an empty list.
     */
    private static List<Object> toNative(DPMap map, List<? extends LatLong> points) {
        List<Object> list = new ArrayList<>(points.size());
        for (LatLong point : points) {
            list.add(map.toNativeLatLng(point));
        }
        return list;
    }

    public static boolean isMapActive(DPMap map) {
        // Without a native map the renderer has nothing to draw on yet.
        return map.getNativeMap() != null;
    }

    /** Measure points belong to the activity that shows the map: redrawn once it is bound. */
    public static void attachActivity(DPMap map, FragmentActivity activity) {
        map.getController().updateMeasure(activity);
    }

    public static void selectAutoPanMode(DPMap map, AutoPanMode target) {
        map.getController().autoPanMode.set(target);
    }

    /** Removes the mission and guided lines and the line being drawn. */
    public static void clearPaths(DPMap map) {
        MapHelper helper = map.getController();
        // Each slot is set to null after removal, so updatePath draws a new line instead of
        // updating a removed one.
        for (int i = 0; i < helper.basePolylines.length; i++) {
            if (helper.basePolylines[i] != null) {
                map.removePolyline(helper.basePolylines[i]);
                helper.basePolylines[i] = null;
            }
        }
        helper.clearTempPolyline();
    }

    /** Everything drawn goes: markers, lines, polygons, the flight path. */
    public static void clearMarkers(DPMap map) {
        map.getController().clearAll();
    }

    /** Puts an item on the map, or brings its marker up to date when it is there already. */
    public static void updateMarker(DPMap map, MapItem item, Boolean draggable) {
        MapItem.MarkerHandle handle = item.handle;
        // No handle means the item is not on the map yet; it is added and recorded so its native
        // marker leads back to the item.
        if (handle == null) {
            // An explicit draggable overrides the item's own setting; null keeps the item's.
            Object marker = map.addMarker(item, draggable != null ? draggable : item.isDraggable());
            // addMarker may give null; such an item is not recorded.
            if (marker != null) {
                map.getController().markerItems.put(marker, item);
            }
            return;
        }
        handle.setPosition(item.getPosition());
        handle.setRotation(item.getRotation());
        handle.setTitle(item.getTitle());
        handle.setSnippet(item.getSnippet());
        handle.setAlpha(item.getAlpha());
        handle.setAnchor(item.getAnchorU(), item.getAnchorV());
        handle.setFlat(item.isFlat());
        handle.setDraggable(draggable != null ? draggable : item.isDraggable());
        // The icon is rebuilt on every update, so a changed look shows without adding the marker
        // again.
        handle.setIcon(item.createIcon(item.context.getResources()));
    }

    public static void addMarkers(DPMap map, Collection<? extends MapItem> items) {
        for (MapItem item : items) {
            updateMarker(map, item, null);
        }
    }

    public static void updateMarkers(DPMap map, List<? extends MapItem> items, boolean draggable) {
        for (MapItem item : items) {
            updateMarker(map, item, draggable);
        }
    }

    public static void removeMarker(DPMap map, MapItem item) {
        // markerItems is keyed by the native marker, read from the handle before the item is
        // detached.
        if (item.handle != null) {
            map.getController().markerItems.remove(item.handle.getNative());
        }
        item.detach();
    }

    public static void removeMarkers(DPMap map, Collection<? extends MapItem> items) {
        for (MapItem item : items) {
            removeMarker(map, item);
        }
    }

    /** A line already drawn takes its points again; one not drawn yet is drawn. */
    public static void updateLine(DPMap map, PathItem line) {
        // refresh keeps the line already on the map; drawPath would add a second one.
        if (line.isAdded()) {
            line.refresh();
        } else {
            map.drawPath(line);
        }
    }

    /**
     * The guided path takes the helper's second base line, every other source (the mission) the
     * first; fewer than two points remove the line.
     */
    public static void updatePath(DPMap map, PathSource source) {
        MapHelper helper = map.getController();
        // Slot 0 or 1, so basePolylines needs at least two slots; the two lines differ only in
        // stroke.
        int index = source instanceof GuidedPathProvider ? 1 : 0;
        List<LatLong> points = source.getPoints();
        // A line needs two points: fewer, or none, removes the old line instead of leaving it
        // stale.
        if (points == null || points.size() < 2) {
            if (helper.basePolylines[index] != null) {
                map.removePolyline(helper.basePolylines[index]);
                helper.basePolylines[index] = null;
            }
            return;
        }
        List<Object> nativePoints = toNative(map, points);
        // Drawn once, after that only its points are replaced.
        if (helper.basePolylines[index] == null) {
            helper.basePolylines[index] = map.drawPolyline(nativePoints, index == 0 ? helper.defaultStroke : helper.measureLineStroke, false);
        } else {
            map.updatePolylinePoints(nativePoints, helper.basePolylines[index]);
        }
    }

    /** The vehicle's new position extends the flight path. */
    public static void updateVehiclePosition(DPMap map, LatLong position) {
        MapHelper helper = map.getController();
        // A null position leaves the path as it is.
        if (position == null) {
            return;
        }
        // A null flightPoints starts a new group in flightPointGroups; later positions go into
        // that group.
        if (helper.flightPoints == null) {
            helper.flightPoints = new ArrayList<>();
            helper.flightPointGroups.add(helper.flightPoints);
        }
        helper.flightPoints.add(map.toNativeLatLng(position));
        helper.updateFlightPath();
    }

    /** The camera's live footprint: one polygon, replaced on each update, removed for null. */
    public static void updateFootprint(DPMap map, DAFootPrint footPrint) {
        MapHelper helper = map.getController();
        // The old polygon goes first, so a null or too small footprint just clears it.
        if (helper.areaPolygon != null) {
            map.removePolygon(helper.areaPolygon);
            helper.areaPolygon = null;
        }
        // A polygon needs at least three vertices.
        if (footPrint != null && footPrint.getVertices().size() > 2) {
            helper.areaPolygon = map.drawPolygon(toNative(map, footPrint.getVertices()), helper.clearStroke, helper.blueFillLight);
        }
    }

    /** A footprint of a picture taken: kept on the map until the overlays are cleared. */
    public static void addFootprint(DPMap map, DAFootPrint footPrint) {
        if (footPrint != null && footPrint.getVertices().size() > 2) {
            // Each one is kept in pendingPolygons and never replaced, so footprints build up over
            // a flight.
            map.getController().pendingPolygons.add(map.drawPolygon(toNative(map, footPrint.getVertices()), map.getController().clearStroke, map.getController().greenFill));
        }
    }

    /** Points of interest as small circles (3 m) in the point stroke. */
    public static void updatePointsOfInterest(DPMap map, List<? extends LatLong> interests, List<String> names) {
        MapHelper helper = map.getController();
        // Nothing is cleared first: each call adds circles to those drawn before.
        for (LatLong point : interests) {
            map.drawCircle(map.toNativeLatLng(point), 3, helper.pointStroke, helper.blueFill);
        }
    }

    /**
     * Survey outlines as filled polygons and their grids as lines; the previous ones are removed
     * first.
     */
    public static void updateSurveyPaths(DPMap map, List<List<LatLong>> paths, List<List<LatLong>> grids) {
        MapHelper helper = map.getController();
        // Cleared first, so repeated updates do not stack outlines.
        helper.clearPolygons();
        for (List<LatLong> path : paths) {
            // An outline needs three points; a grid line below needs two.
            if (path != null && path.size() > 2) {
                helper.overlayPolygons.add(map.drawPolygon(toNative(map, path), helper.defaultStroke, helper.blueFillLight));
            }
        }
        for (List<LatLong> grid : grids) {
            if (grid != null && grid.size() > 1) {
                helper.overlayPolylines.add(map.drawPolyline(toNative(map, grid), helper.defaultStroke, false));
            }
        }
    }

    /** Polygons given as point groups (outline and inner layers) drawn like survey outlines. */
    public static void drawPolygons(DPMap map, List<List<? extends LatLong>> groups, List<List<? extends LatLong>> layup) {
        MapHelper helper = map.getController();
        for (List<? extends LatLong> group : groups) {
            if (group != null && group.size() > 2) {
                helper.overlayPolygons.add(map.drawPolygon(toNative(map, group), helper.defaultStroke, helper.blueFillLight));
            }
        }
        // layup may be null; groups must not be.
        if (layup != null) {
            for (List<? extends LatLong> layer : layup) {
                if (layer != null && layer.size() > 2) {
                    helper.overlayPolygons.add(map.drawPolygon(toNative(map, layer), helper.pointStroke, helper.greenFill));
                }
            }
        }
    }

    /** The line being drawn by hand (the helper's temporary polyline). */
    public static void setPathPoints(DPMap map, List<LatLong> points) {
        MapHelper helper = map.getController();
        // Cleared even when the new list is too short, so a single point removes the old line.
        helper.clearTempPolyline();
        if (points != null && points.size() > 1) {
            helper.tempPolyline = map.drawPolyline(toNative(map, points), helper.defaultStroke, false);
        }
    }
}
