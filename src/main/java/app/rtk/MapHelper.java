/*
 * Keeps the state behind one map view's overlays and routes that view's input events to registered
 * listeners. Map clicks go to mapClickListener, or, in distance-measuring mode on a
 * MeasurableActivity, add a MeasurePoint with a running distance and redraw the measure line
 * through the DPMap. Marker clicks and drags are resolved through markerItems before they are
 * forwarded, and clearAll() takes markers, paths, base polylines, flight paths, overlays and the
 * measure drawing off the map. register() must run before eventReceiver gets local broadcasts, and
 * unregister() undoes it. attachFragment() and detachFragment() set and clear the static map that
 * NoFlyZoneManager shares.
 */
package app.rtk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.mapapi.map.Stroke;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.property.DAGps;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.TestEvent;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.DensityUtil;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.britevel.android.maps.DPMap;
import org.britevel.android.maps.MapItem;
import org.britevel.android.maps.PathItem;
import org.britevel.android.maps.providers.DPMapProvider;
import org.britevel.android.model.NFZItemAreaDB;
import org.britevel.android.utils.prefs.AutoPanMode;

import app.core.Drone;
import app.core.AppController;
import org.greenrobot.eventbus.EventBus;
import geo.RangeUtils;
import logging.ErrorLogger;
import mission.AppSettings;
import org.britevel.android.maps.MapItem;
import app.mission.marker.MeasurePoint;
import app.model.LocationCallback;
import app.model.MapClickCallback;
import app.model.MarkerClickListener;
import app.model.MarkerDragListener;
import app.model.MeasurableActivity;
import app.model.ResultCallback;
import app.marker.MarkerItem;
import app.tower.support.AppPreferences;

/**
 * Values of the type parameters are only stored here, passed to the DPMap or handed back from it,
 * so the class works with any native map SDK that the DPMap wraps.
 */
public class MapHelper<_LatLng, _Polyline, _Polygon, _Circle, _Marker, _Projection, _MyMap> {
    public final DPMap<_LatLng, _Polyline, _Polygon, _Circle, _Marker, _Projection, _MyMap> map;
    public LocalBroadcastManager broadcastManager;
    /**
     * Shared by every instance and filled once in the static block below with exactly the four
     * actions that eventReceiver's switch handles.
     */
    public static final IntentFilter actionFilter = new IntentFilter();
    /**
     * clearAll() removes slots 0 and 1 from the map and sets them to null; the array is held by
     * reference, so the caller's array is cleared as well.
     */
    public final _Polyline[] basePolylines;

    static {
        actionFilter.addAction("com.raltatix.services.android.lib.attribute.event.GPS_POSITION");
        actionFilter.addAction("org.britevel.android.ACTION_MAP_ROTATION_PREFERENCE_UPDATED");
        actionFilter.addAction("permission check error");
        actionFilter.addAction("network error");
    }


    /**
     * Height in pixels of the mission control bar dimension, read once in the constructor and only
     * logged here.
     */
    public final int bottomPadding;

    public final AppSettings settings;

    /**
     * Cleared by clearFlightPath() and counted in toString().
     */
    public final List<List<_LatLng>> flightPointGroups = new ArrayList<>();
    /**
     * Each polyline drawn by updateFlightPath() is stored here under its point list, so
     * clearFlightPath() can take all of them off the map.
     */
    public final Map<List<_LatLng>, _Polyline> flightPolylines = new HashMap<>();

    /**
     * The point list that updateFlightPath() draws; it must be set to a non-null list before that
     * method is called.
     */
    public List<_LatLng> flightPoints;

    public _Polyline flightPolyline;

    public final List<_Polygon> overlayPolygons = new ArrayList<>();
    public final List<_Polyline> overlayPolylines = new ArrayList<>();
    public final List<_Polygon> pendingPolygons = new ArrayList<>();
    public _Polygon areaPolygon;
    public final List<_Polygon> nfzPolygons = new ArrayList<>();
    public final List<_Circle> nfzCircles = new ArrayList<>();


    public MarkerClickListener markerClickListener;
    public MarkerDragListener markerDragListener;
    public MapClickCallback mapClickListener;
    public LocationCallback positionListener;
    /**
     * Maps each native marker to the MapItem it shows; click and drag events are resolved through
     * it, and markers missing from it are ignored.
     */
    public final Map<_Marker, MapItem> markerItems = new HashMap<>();
    public final Map<_Polyline, PathItem> polylineItems = new HashMap<>();
    public final AppPreferences prefs;

    /**
     * Starts as DISABLED; the GPS broadcast handler and isUserPanMode() read it without locking.
     */
    public final AtomicReference<AutoPanMode> autoPanMode = new AtomicReference<>(AutoPanMode.DISABLED);

    /**
     * Gets events only between register() and unregister(), and dispatches on the intent's action
     * string.
     */
    public final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.raltatix.services.android.lib.attribute.event.GPS_POSITION":
                    // Camera follows the drone only in DRONE pan mode, only while a session is
                    // connected, and only when the GPS attribute is present and passes isValid();
                    // otherwise the broadcast is ignored.
                    if (autoPanMode.get() == AutoPanMode.DRONE) {
                        Drone drone = AppController.getInstance().drone;
                        if (!drone.isConnected())
                            return;
                        DAGps droneGps = (DAGps) drone.getAttribute("com.raltatix.services.android.lib.attribute.GPS");
                        if (droneGps != null && droneGps.isValid()) {
                            LatLong droneLocation = droneGps.getPosition();
                            if (map.getNativeMap() != null)
                                map.moveCameraTo(droneLocation, null);
                        }
                    }
                    break;
                case "permission check error":
                    ToastShow.INSTANCE.showMsg(R.string.baidu_map_sdk_initializer_permission_error_message);
                    break;
                case "network error":
                    ToastShow.INSTANCE.showMsg(R.string.baidu_map_sdk_initializer_network_error_message);
                    break;
                case "org.britevel.android.ACTION_MAP_ROTATION_PREFERENCE_UPDATED":
                    // The GOOGLE_MAP_CHINA provider gets no rotation update; for any other
                    // provider the native map is fetched asynchronously and the rotation is
                    // applied in the callback.
                    if (map.getMapProvider() != DPMapProvider.GOOGLE_MAP_CHINA) {
                        map.getMyMapAsync(new ResultCallback<_MyMap>() {
                            @Override
                            public void onResult(_MyMap myMap) {
                                map.updateRotation(myMap);
                            }
                        });
                    }
                    break;
            }
        }
    };

    public int defaultDelay = 1000;
    public int noneColor = Color.WHITE;
    public int measureWidth = 2;
    public int pointColorNone = Color.WHITE;
    public int pointWidth = 4;
    public int defaultColor = Color.GREEN;
    public int defaultWidth = 4;
    public int flightColorColor = Color.parseColor("#1296db");
    public int flightWidth = 6;
    public int flightColor = 0xFFFD693F;
    public int flightColorWeight = 4;

    /**
     * Field initializers run in textual order, so this stroke picks up the defaultWidth and
     * defaultColor values above; changing those fields later does not change the stroke.
     */
    public Stroke defaultStroke = new Stroke(defaultWidth, defaultColor);
    /**
     * The width is converted from dp to pixels: 2 dp on a density-3 screen gives 6 px. This
     * initializer, like the constructor, needs LibKit to already hold a context.
     */
    public Stroke measureStroke = new Stroke(DensityUtil.dp2px(LibKit.INSTANCE.getContext(), measureWidth), noneColor);

    /**
     * The same list object as settings.listeners, so points added here are visible through
     * AppSettings and points already in that list are drawn by updateMeasure().
     */
    public final List<MeasurePoint> measurePoints;

    /**
     * Set from the fragment arguments in attachFragment(); it stays false when the fragment has no
     * arguments.
     */
    public boolean startFlag;
    public MapItem selectedItem;
    public _Polyline tempPolyline;
    public _Polyline measureLine;

    /**
     * Removes the drawn markers and line but keeps the points themselves, so updateMeasure() can
     * redraw them; each marker is taken off the map so a later redraw adds a new one.
     */
    public void clearMeasureLine() {
        for (MapItem item : measurePoints) {
            map.removeMapItem(item);
        }
        if (measureLine != null) {
            map.removePolyline(measureLine);
            measureLine = null;
        }
    }

    /**
     * Like the strokes above, these are built from the width and colour fields declared before
     * them at construction time.
     */
    public Stroke pointStroke = new Stroke(pointWidth, pointColorNone);
    public int hiddenColor = Color.BLACK;
    public int nfzWidth = 1;
    public int nfzColor = 0xB3979797;
    public int greenFill = Color.argb(128, 0, 126, 0);
    public int blueFill = Color.argb(128, 0, 0, 126);
    public int clearWidth = 2;
    public int blueFillLight = Color.argb(80, 0, 0, 200);
    public Stroke flightStroke = new Stroke(flightWidth, flightColor);
    public Stroke measureLineStroke = new Stroke(flightColorWeight, flightColorColor);

    /**
     * hiddenStroke takes nfzWidth for its width but uses hiddenColor.
     */
    public Stroke hiddenStroke = new Stroke(nfzWidth, hiddenColor);

    public Stroke nfzStroke = new Stroke(nfzWidth, nfzColor);
    public Stroke clearStroke = new Stroke(clearWidth, Color.TRANSPARENT);

    /**
     * The DPMap is taken as a raw type and assigned to the generic field unchecked. The context
     * comes from LibKit instead of a parameter.
     */
    public MapHelper(DPMap map, _Polyline[] basePolylines) {
        this.map = map;

        final Context context = LibKit.INSTANCE.getContext();
        this.broadcastManager = LocalBroadcastManager.getInstance(context);

        bottomPadding = (int) context.getResources()
                .getDimension(R.dimen.mission_control_bar_height);
        this.basePolylines = basePolylines;
        settings = AppSettings.getInstance();
        measurePoints = settings.listeners;

        this.prefs = AppPreferences.getInstance();
        LogUtils.INSTANCE.i("MapHelper baseBottomPadding =" + bottomPadding);
    }


    /**
     * Resets NoFlyZoneManager's static state: it clears lastGps, points its map at this map, and
     * reads the no-fly-zone display mode with a default of 0. Mode 1 makes refreshMapState() skip
     * its redraw.
     */
    public void attachFragment(Fragment parent, DPMap map) {
        NoFlyZoneManager.lastGps = null;
        NoFlyZoneManager.map = map;
        NoFlyZoneManager.showMode = AppPreferences.getInstance()
                .getIntForString("pref_maps_providers_nfz_show_key", "0", 0);
        Bundle b = parent.getArguments();
        if (b != null) {
            startFlag = b.getBoolean(DPMap.ARG_START_FLAG, false);
        }
    }

    /**
     * Only the static map is cleared; until the next attach, searchNfz() reports "Map loading
     * exception" and refreshMapState() posts no redraw.
     */
    public void detachFragment() {
        NoFlyZoneManager.map = null;
    }

    /**
     * Nothing but a log line happens without a listener or coordinate, and measure mode also needs
     * mapClickListener to be set. Distances add up along the path: clicking A, then B 120 from A,
     * then C 80 from B stores 0, 120 and 200.
     */
    public void onMapClick(FragmentActivity activity, _LatLng latLng) {
        if (mapClickListener != null && latLng != null) {
            LatLong p = map.toLatLong(latLng);
            if (activity instanceof MeasurableActivity && CacheHelper.INSTANCE.isMeasureDistance()) {
                //测距模式
                MeasurePoint item;
                if (measurePoints.size() > 0) {
                    MeasurePoint pre = measurePoints.get(measurePoints.size() - 1);
                    item = new MeasurePoint(p, RangeUtils.getDistance(p, pre.position) + pre.distance);
                } else {
                    item = new MeasurePoint(p, 0.0);
                }
                measurePoints.add(item);
                updateMeasure(activity);
            } else
                mapClickListener.onMapClick(p);
            ErrorLogger.logger.log("Map onMapClick. But ClickListener is " + p);
        } else {
            ErrorLogger.logger.log("Map onMapClick 2. But ClickListener is " + mapClickListener + ",latLng is " + latLng);
        }
    }

    /**
     * Does nothing outside measure mode, so an existing drawing stays. Otherwise it clears and
     * redraws every point and draws the line only from two points on. refreshMap() runs even when
     * the list is empty, so a cleared line disappears.
     */
    public void updateMeasure(FragmentActivity activity) {
        if (activity instanceof MeasurableActivity && CacheHelper.INSTANCE.isMeasureDistance()) {
            clearMeasureLine();
            int size = measurePoints.size();
            if (size > 0) {
                List<_LatLng> list = new ArrayList<>(size);

                for (MeasurePoint item : measurePoints) {
                    list.add(map.toNativeLatLng(item.position));
                    map.addMapItem(item, false);
                }

                if (size > 1) {
                    measureLine = map.drawPolyline(list, measureLineStroke, false);
                }
            }
            map.refreshMap();
        }
    }

    /**
     * Detaches every marker and path before emptying the lookup maps, then removes the base
     * polylines and the area polygon. clearFlightPath(false) clears flight paths without a toast,
     * and refreshMap() runs once after all the removals.
     */
    public void clearAll() {
        for (MapItem item : markerItems.values()) {
            item.detach();
        }
        markerItems.clear();

        for (PathItem item : polylineItems.values()) {
            item.remove();
        }
        polylineItems.clear();

        if (basePolylines[1] != null) {
            map.removePolyline(basePolylines[1]);
            basePolylines[1] = null;
        }

        if (areaPolygon != null) {
            map.removePolygon(areaPolygon);
            areaPolygon = null;
        }

        if (basePolylines[0] != null) {
            map.removePolyline(basePolylines[0]);
            basePolylines[0] = null;
        }

        clearFlightPath(false);

        clearPolygons();
        clearSelected();
        clearTempPolyline();
        clearMeasureLine();
        map.refreshMap();
    }

    /**
     * Local flight state is reset whether or not anything was drawn. With showTip, a success toast
     * appears only if at least one polyline was removed, and an error toast appears otherwise.
     */
    public void clearFlightPath(boolean showTip) {
        flightPointGroups.clear();
        flightPoints = null;
        flightPolyline = null;

        if (!flightPolylines.isEmpty()) {
            for (_Polyline polyline : flightPolylines.values()) {
                map.removePolyline(polyline);
            }
            flightPolylines.clear();
            if (showTip) {
                ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_succeed);
            }
        } else if (showTip) {
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_clear_flight_path_err);
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public final MapHelper clearSelected() {
        if (selectedItem != null) {
            selectedItem.detach();
            selectedItem = null;
        }
        return this;
    }

    public final MapHelper clearTempPolyline() {
        if (tempPolyline != null) {
            map.removePolyline(tempPolyline);
            tempPolyline = null;
        }
        return this;
    }

    /**
     * Removes the three overlay lists from the map and empties them; areaPolygon, nfzPolygons and
     * nfzCircles are not touched here.
     */
    public final void clearPolygons() {
        for (_Polygon polygon : overlayPolygons) {
            map.removePolygon(polygon);
        }
        overlayPolygons.clear();

        for (_Polyline polyline : overlayPolylines) {
            map.removePolyline(polyline);
        }
        overlayPolylines.clear();

        for (_Polygon polygon : pendingPolygons) {
            map.removePolygon(polygon);
        }
        pendingPolygons.clear();
    }


    public boolean isUserPanMode() {
        return autoPanMode.get() == AutoPanMode.USER;
    }

    // Utility methods
    // ==========================================================

    /**
     * Pan the map to the given coordinate.
     */
    public void panToPoint(LatLong coord, Float zoomLevel, boolean autoPanIntoStart) {
        if (coord == null) {
            return;
        }
        // The camera moves only when autoPanIntoStart is true, and then to coord.newScale(5)
        // instead of the coordinate as given; a null zoomLevel is passed through as is.
        if (autoPanIntoStart) {
            map.moveCameraTo(coord.newScale(5), zoomLevel);
        }

        // When developer test bit 4 is set, both the original and the scaled coordinate are posted
        // as a TestEvent on the default EventBus.
        if (CacheHelper.INSTANCE.getDeveloperTestBit().get(4)) {
            EventBus.getDefault().post(new TestEvent("坐标-3遥控点:",coord.toSimpleStr()+";保留5位:"+coord.newScale(5).toSimpleStr()));
        }
    }

    public void onPositionClick(_LatLng coord) {
        // Converts the native coordinate and forwards it; with no positionListener the click is
        // dropped.
        if (positionListener != null) {
            LatLong target = map.toLatLong(coord);
            positionListener.onLocation(target);
        }
    }

    /**
     * Returns the listener's answer for known markers, and false when there is no listener or the
     * marker is not in markerItems.
     */
    public boolean onMarkerClick(_Marker marker) {
        if (markerClickListener != null) {
            MapItem item = markerItems.get(marker);
            if (item != null) {
                return markerClickListener.onMarkerClick(item);
            }
        }
        return false;
    }

    /**
     * Drags of MarkerItem markers are not forwarded; other markers have their stored position
     * updated before the listener is told. A marker missing from markerItems is ignored.
     */
    public void onMarkerMove(_Marker marker, _LatLng coord) {
        if (markerDragListener != null) {
            MapItem item = markerItems.get(marker);
            if (item != null && !(item instanceof MarkerItem)) {
                item.onPositionChanged(map.toLatLong(coord));
                markerDragListener.onDrag(item);
            }
        }
    }

    /**
     * Same filtering as onMarkerMove: the stored position is updated before onDragStart is called.
     */
    public void onMarkerDragStart(_Marker marker, _LatLng coord) {
        if (markerDragListener != null) {
            MapItem item = markerItems.get(marker);
            if (item != null && !(item instanceof MarkerItem)) {
                item.onPositionChanged(map.toLatLong(coord));
                markerDragListener.onDragStart(item);
            }
        }
    }

    /**
     * Same filtering as onMarkerMove: the stored position is updated before onDragEnd is called,
     * so the listener sees the final position.
     */
    public void onMarkerDragEnd(_Marker marker, _LatLng coord) {
        if (markerDragListener != null) {
            MapItem item = markerItems.get(marker);
            if (item != null && !(item instanceof MarkerItem)) {
                item.onPositionChanged(map.toLatLong(coord));
                markerDragListener.onDragEnd(item);
            }
        }
    }

    /**
     * Shape 1 is a polygon and is skipped with fewer than three points; any other shape is drawn
     * as a circle from its center and radius. Both use nfzStroke with the area's own fill colour.
     */
    public void addNfzArea(NFZItemAreaDB subArea) {
        if (subArea.getShape() == 1) {
            List<LatLong> points = subArea.getPolygonPoints();
            if (points == null || points.size() < 3) {
                return;
            }
            _Polygon polygon;
            List<_LatLng> latLngs = new ArrayList<_LatLng>(points.size());
            for (LatLong point : points) {
                latLngs.add(map.toNativeLatLng(point));
            }
            polygon = map.drawPolygon(latLngs, nfzStroke, subArea.getColor());
            nfzPolygons.add(polygon);
        } else {
            _LatLng center = map.toNativeLatLng(subArea.getCircleCenter());
            nfzCircles.add(map.drawCircle(center, subArea.getRadius(), nfzStroke, subArea.getColor()));
        }

    }

    public void register() {
        broadcastManager.registerReceiver(eventReceiver, actionFilter);
    }

    // Internal helpers
    // ==========================================================

    public final void updateFlightPath() {

        // With 1 point nothing is drawn; at 2 points the polyline is drawn and recorded; at 3 or
        // more the same polyline is updated in place. Dropping below 2 takes the current polyline
        // off the map.
        if (flightPoints.size() >= 2) {
            if (flightPolyline == null) {
                flightPolyline = map.drawPolyline(flightPoints, flightStroke, true);
                flightPolylines.put(flightPoints, flightPolyline);
            } else {
                map.updatePolylinePoints(flightPoints, flightPolyline);
            }
        } else {
            if (flightPolyline != null) {
                map.removePolyline(flightPolyline);
                flightPolyline = null;
            }
        }
    }

    public void unregister() {
        broadcastManager.unregisterReceiver(eventReceiver);
    }

    @Override
    public String toString() {
        // Reports the number of groups, the size of the current point list (0 when it is null),
        // the number of stored polylines and the current polyline.
        return "MapHelper{" +
                ", mFlightPointTotal=" + flightPointGroups.size() +
                ", mFlightPointCur=" + (flightPoints == null ? 0 : flightPoints.size()) +
                ", mFlightPolylineTotal=" + flightPolylines.size() +
                ", mFlightPolylineCur=" + flightPolyline +
                ", listener=" + map +
                '}';
    }
}
