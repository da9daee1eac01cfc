/*
 * Adapts the Baidu map SDK to the app's DPMap interface inside a fragment. onCreateView builds a
 * TextureMapView, getBaiduMap pulls the BaiduMap from it lazily, and onViewCreated wires the
 * click, marker and status listeners. LatLong values and MapItem or PathItem objects become Baidu
 * overlays through LatLngConverter. Shared listeners, preferences, padding and auto-pan state live
 * in the MapHelper held in overlays, and much DPMap work goes to DPMapDefaults with this fragment
 * as the map. The camera goes to preferences in saveMapState and comes back in restoreMapState,
 * and location fixes from a LocationClient flow into overlays.panToPoint once startLocation has
 * run.
 */
package org.britevel.android.maps.providers.baidu_map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.tower.support.AppPreferences;

import app.rtk.MapHelper;
import app.rtk.NoFlyZoneManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.property.DAFootPrint;
import com.galbedex.fly.R;
import com.galbedex.fpvplayer.MyLogger;

import f0.DPMapDefaults;

import baidumap.BaiduMapPrefsFragment;
import baidumap.MapClickHandler;
import baidumap.MapLongClickHandler;
import baidumap.MarkerClickHandler;
import baidumap.MarkerDragHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.britevel.android.maps.DPMap;
import org.britevel.android.maps.MapItem;
import org.britevel.android.maps.PathItem;
import org.britevel.android.maps.providers.DPMapProvider;
import org.britevel.android.maps.providers.google_map.tiles.mapbox.offline.MapDownloader;
import org.britevel.android.model.NFZItemAreaDB;
import org.britevel.android.utils.prefs.AutoPanMode;

import app.model.LocationCallback;
import app.model.MapClickCallback;
import app.model.MarkerClickListener;
import app.model.MarkerDragListener;
import app.model.PathSource;
import app.model.ResultCallback;

import logging.ErrorLogger;

import vb.LatLngConverter;

/**
 * 百度地图
 *
 */
public class BaiduMapFragment extends MySupportMapFragment implements DPMap {

    /**
     * Created in initLocation and started only by startLocation. It stays null until initLocation
     * runs with a non-null map, which is why onStop and setMyLocationEnabled check it before
     * stopping.
     */
    public LocationClient locationClient;
    /**
     * Cache for the map taken from mapView. getBaiduMap fills it lazily, and onCreateView resets
     * it to null so the map of a new view is fetched instead of a stale one.
     */
    public BaiduMap baiduMap;
    /**
     * One listener instance, registered with each LocationClient that initLocation creates.
     */
    public LocationUpdateListener locationListener = new LocationUpdateListener();
    /**
     * Shared state used by this fragment and the event handlers: listeners, preferences, bottom
     * padding, auto-pan mode and drawn overlays. It is built with this fragment and a fresh
     * two-slot Polyline array.
     */
    public final MapHelper<LatLng, Polyline, Polygon, Circle, Marker, Projection, BaiduMap> overlays
            = new MapHelper<LatLng, Polyline, Polygon, Circle, Marker, Projection, BaiduMap>(
            this, new Polyline[2]);

    @Override
    public DPMapProvider getMapProvider() {
        return DPMapProvider.BAIDU_MAP;
    }

    @Override
    public void setMapListener(LocationCallback positionListener) {
        overlays.positionListener = positionListener;
    }

    /**
     * Fits the camera to all given points. Each LatLong is converted to Baidu coordinates and
     * folded into a LatLngBounds, and the bounds are animated into a frame the size of the first
     * child of the activity's content view. An empty list, a missing map, activity or child view,
     * or a zero width or height leaves the camera unchanged.
     */
    public void zoomToFit(List<LatLong> coords) {
        if(getBaiduMap() == null){
            return;
        }
        if (!coords.isEmpty()) {
            List<LatLng> points = new ArrayList<LatLng>();
            for (LatLong coord : coords) {
                points.add(LatLngConverter.toBaiduLatLng(coord));
            }
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();//包含指定点的结构
            for (final LatLng latLng : points) {
                builder.include(latLng);
            }
            final LatLngBounds bounds = builder.build();
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The frame size comes from the activity's content root child, not from mapView, so
            // the fit uses that view's dimensions.
            final ViewGroup mapViewContainer =
                    activity.findViewById(android.R.id.content);
            final View mapView = mapViewContainer.getChildAt(0);
            if (mapView == null) {
                return;
            }
            int height = mapView.getHeight();
            int width = mapView.getWidth();
            Log.d("BaiduMapFragment", String.format(
                    Locale.US, "Screen W %d, H %d", width, height));
            // Before layout both sizes are 0, so no fit is attempted until the view has been
            // measured.
            if (height > 0 && width > 0) {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(bounds, width, height);
                getBaiduMap().animateMapStatus(update);
            }
        }
    }

    /** The camera is saved when the map is left and restored by setupMap. */
    @Override
    public void cleanUp() {
        saveMapState();
    }

    @Override
    public void setupMap() {
        restoreMapState();
    }

    /**
     * Stores centre, bearing, tilt and zoom as floats under the pref_map_* keys that
     * restoreMapState reads. Coordinates are narrowed from double to float and keep about seven
     * significant digits. Nothing is written when no map exists.
     */
    public void saveMapState() {
        BaiduMap baiduMap = getBaiduMap();
        if (baiduMap == null) {
            return;
        }
        // In Baidu's MapStatus, rotate is the bearing and overlook is the tilt. They round-trip
        // through pref_map_bea and pref_map_tilt.
        MapStatus mapStatus = baiduMap.getMapStatus();
        AppPreferences prefs = overlays.prefs;
        float latitude = (float) getMapCenter().getLatitude();
        prefs.editor.putFloat("pref_map_lat", latitude)
                .putFloat("pref_map_lng", (float) getMapCenter().getLongitude())
                .putFloat("pref_map_bea", mapStatus.rotate)
                .putFloat("pref_map_tilt", mapStatus.overlook)
                .putFloat("pref_map_zoom", getZoomLevel()).apply();
    }

    @Override
    public void getMyMapAsync(final ResultCallback callback) {
        BaiduMap baiduMap = getBaiduMap();
        if (baiduMap != null) {
            callback.onResult(getBaiduMap());
        }
    }

    @Override
    public void setMarkerListener(MarkerClickListener markerClickListener) {
        overlays.markerClickListener = markerClickListener;
    }

    /**
     * Expects the Polygon returned by drawPolygon; any other object fails the cast.
     */
    @Override
    public void removePolygon(Object polygon) {
        ((Polygon) polygon).remove();
    }

    @Override
    public void setCameraListener(MarkerDragListener markerDragListener) {
        overlays.markerDragListener = markerDragListener;
    }

    @Override
    public void setDrawListener(MapClickCallback mapClickListener) {
        overlays.mapClickListener = mapClickListener;
    }

    /**
     * Adds the path as a Polyline 6 px wide at zIndex 1. It stores a PolylineHandle on
     * path.handle, so later PathItem changes go straight to this overlay. The map must already
     * exist, since getBaiduMap() is used without a null check.
     */
    @Override
    public Object drawPath(PathItem path) {
        final PolylineOptions polylineOpts = new PolylineOptions()
                .points(LatLngConverter.toBaiduLatLngList(path.getPoints()))
                .color(path.getColor())
                .visible(true)
                .width((int) 6)
                .zIndex(1);
        // addOverlay returns a general overlay, which is cast back to the Polyline type these
        // options produce.
        Polyline polyline = (Polyline) getBaiduMap().addOverlay(polylineOpts);
        path.handle = new PolylineHandle(polyline);
        return polyline;
    }

    @Override
    public void showMapItem(MapItem mapMarker) {
        // Relies on addMarker having set mapMarker.handle. Only the title and position are
        // refreshed from the item; every other marker property stays as it was.
        Marker marker = (Marker) mapMarker.handle.getNative();
        MapItem item = mapMarker;
        marker.setTitle(item.getTitle());
        marker.setPosition(LatLngConverter.toBaiduLatLng(item.getPosition()));
    }

    @Override
    public void moveCameraTo(LatLong coord, Float zoomLevel) {
        // A null map or coordinate does nothing. A null zoom recentres and keeps the current zoom;
        // otherwise centre and zoom animate together.
        if(getBaiduMap()==null ||coord==null){
            return;
        }
        if(zoomLevel == null){
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(LatLngConverter.toBaiduLatLng(coord));
            getBaiduMap().animateMapStatus(update);
        }else{
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(LatLngConverter.toBaiduLatLng(coord), zoomLevel);
            getBaiduMap().animateMapStatus(update);
        }
    }

    /**
     * Get the map.
     *
     * @return the map.
     */
    public BaiduMap getBaiduMap() {
        // Fetched once and reused until onCreateView clears it. Null is returned while no mapView
        // exists.
        if (baiduMap == null) {
            baiduMap = mapView == null ? null : mapView.getMap();
        }
        return baiduMap;
    }

    /**
     * Turns on the my-location layer in NORMAL mode and creates a LocationClient bound to the
     * application context, with locationListener registered. It then applies the bottom padding
     * and gesture settings. The client is not started here; startLocation does that. onViewCreated
     * and setNativeMap both call this, and each call makes a new client.
     */
    public void initLocation(BaiduMap baiduMap) {
        if (baiduMap == null) {
            return;
        }
        baiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration locationConfiguration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null);
        baiduMap.setMyLocationConfigeration(locationConfiguration);
        // Any exception here, for example from a null activity, is logged and swallowed. The
        // padding and gesture steps after the failing line are then left unset.
        try {
            locationClient = new LocationClient(getActivity().getApplicationContext());     //声明LocationClient类
            locationClient.registerLocationListener(locationListener);
            // Pass in render map padding from DP.
            baiduMap.setViewPadding(0, 0, 0, overlays.bottomPadding);
            // Compass and tilt gestures are turned off and zoom gestures on. Rotation follows the
            // pref_map_enable_rotation preference, which defaults to enabled, as in
            // updateRotation.
            UiSettings uiSettings = baiduMap.getUiSettings();
            uiSettings.setCompassEnabled(false);
            uiSettings.setOverlookingGesturesEnabled(false);
            uiSettings.setZoomGesturesEnabled(true);
            uiSettings.setRotateGesturesEnabled(
                    overlays.prefs.prefs.getBoolean("pref_map_enable_rotation", true));
        } catch (Exception e) {
            MyLogger.kLog().e("百度地图定位初始化：" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void setNativeMap(Object map) {
        initLocation((BaiduMap) map);
    }

    @Override
    public void updatePolylinePoints(List points, Object polylineObject) {
        ((Polyline) polylineObject).setPoints(points);
    }

    @Override
    public void removePolyline(Object polylineObject) {
        ((Polyline) polylineObject).remove();
    }

    /**
     * Passes PathItem changes to one Baidu Polyline. Dashing, clickability and geodesic mode have
     * no effect here.
     */
    public static class PolylineHandle implements PathItem.PolylineHandle {
        public final Polyline polyline;

        public PolylineHandle(Polyline polyline) {
            this.polyline = polyline;
        }

        @Override
        public void setPoints(List<? extends LatLong> points) {
            // A list of fewer than two points is ignored, which leaves the previous line shape on
            // the map.
            if (points.size() > 1) {
                polyline.setPoints(LatLngConverter.toBaiduLatLngList(points));
            }
        }

        @Override
        public void setColor(int color) {
            polyline.setColor(color);
        }

        public void setDashed(boolean isDash) {
            // unsupported
        }

        @Override
        public void setClickable(boolean clickable) {
            // unsupported
        }

        @Override
        public void setVisible(boolean isVisible) {
            polyline.setVisible(isVisible);
        }

        @Override
        public void setWidth(float width) {
            // The width is truncated to int, so 2.9 becomes 2.
            polyline.setWidth((int) width);
        }

        @Override
        public void setGeodesic(boolean geodesic) {
            // unsupported
        }

        @Override
        public void setZIndex(float zIndex) {
            // The z-index is truncated to int as well, so 1.5 becomes 1.
            polyline.setZIndex((int) zIndex);
        }

        @Override
        public void remove() {
            polyline.remove();
        }
    }

    @Override
    public Object drawCircle(Object center, int radius, Stroke stroke, int fillColor) {
        // center must already be a Baidu LatLng, for example from toNativeLatLng, or the cast
        // fails.
        LatLng centerLatLng = (LatLng) center;
        final CircleOptions circleOpts = new CircleOptions()
                .center(centerLatLng)
                .radius(radius)
                .fillColor(fillColor)
                .stroke(stroke);
        return (Circle) getBaiduMap().addOverlay(circleOpts);
    }

    @Override
    public void removeCircle(Object circle) {
        ((Circle) circle).remove();
    }

    /**
     * Copies every display property of the MapItem into MarkerOptions. If the item creates no
     * icon, the ic_wp_map drawable is used instead. A MarkerHandle is stored on mapMarker.handle
     * so showMapItem and DPMapDefaults can update the marker later. A null position returns null
     * and adds nothing.
     */
    @Override
    public Object addMarker(MapItem mapMarker, boolean draggable) {
        LatLong coord = mapMarker.getPosition();
        if (coord == null) {
            return null;
        }
        final MarkerOptions markerOpts = new MarkerOptions()
                .position(LatLngConverter.toBaiduLatLng(coord))
                .draggable(draggable)
                .alpha(mapMarker.getAlpha())
                .anchor(mapMarker.getAnchorU(), mapMarker.getAnchorV())
                .rotate(mapMarker.getRotation())
                .title(mapMarker.getTitle())
                .flat(mapMarker.isFlat())
                .visible(mapMarker.isVisibleOnMap());
        Bitmap icon = mapMarker.createIcon( getResources());
        if (icon != null) {
            markerOpts.icon(BitmapDescriptorFactory.fromBitmap(icon));
        } else {
            markerOpts.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_wp_map));
        }
        Marker marker = (Marker) getBaiduMap().addOverlay(markerOpts);
        MarkerHandle handle = new MarkerHandle(marker);
        mapMarker.handle = handle;
        return marker;
    }

    @Override
    public Object drawPolygon(List points, Stroke stroke, int fillColor) {
        // points must already be Baidu LatLng values; no conversion happens here.
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.fillColor(fillColor);
        polygonOptions.stroke(stroke);
        polygonOptions.points(points);
        return (Polygon) getBaiduMap().addOverlay(polygonOptions);
    }

    /**
     * Reads what saveMapState wrote. On first use the defaults apply: zoom 17, bearing and tilt 0,
     * and a fixed fallback target. setMapStatus jumps without animation, unlike moveCameraTo.
     */
    public void restoreMapState() {
        final BaiduMap baiduMap = getBaiduMap();
        if (baiduMap == null) {
            return;
        }
        AppPreferences prefs = overlays.prefs;
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.rotate(prefs.prefs.getFloat("pref_map_bea", 0.0F));
        builder.overlook(prefs.prefs.getFloat("pref_map_tilt", 0.0F));
        builder.zoom(prefs.prefs.getFloat("pref_map_zoom", 17.0F));
        // Stored coordinates pass through LatLngConverter.toBaiduLatLng, the same conversion every
        // LatLong input gets.
        builder.target(LatLngConverter.toBaiduLatLng(new LatLong(
                prefs.prefs.getFloat("pref_map_lat", 37.85755F),
                prefs.prefs.getFloat("pref_map_lng", -122.29277F))));
        baiduMap.setMapStatus(
                MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public Object toNativeLatLng(LatLong coord) {
        return LatLngConverter.toBaiduLatLng(coord);
    }

    @Override
    public void updatePolygonPoints(List points, Object polygonObject) {
        ((Polygon) polygonObject).setPoints(points);
    }

    /**
     * Colour and width come from the Stroke. With ontop the z-index becomes 1, the level drawPath
     * uses; otherwise the SDK default applies.
     */
    @Override
    public Object drawPolyline(List points, Stroke stroke, boolean ontop) {
        PolylineOptions polylineOpts = new PolylineOptions();
        polylineOpts.color(stroke.color).width(stroke.strokeWidth).points(points);
        if (ontop) polylineOpts.zIndex(1);

        return (Polyline) getBaiduMap().addOverlay(polylineOpts);
    }

    /**
     * Builds a new TextureMapView from the options prepared in onCreate. The cached map is cleared
     * so getBaiduMap reads from this view, and the helper is attached before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        mapView = new TextureMapView(getActivity(), mapOptions);
        baiduMap = null;
        overlays.attachFragment(this, this);
        return mapView;
    }

    @Override
    public void onAttach(Activity activity) {
        // The SDK is initialized with the application context here, before onCreateView constructs
        // a map view.
        super.onAttach(activity);
        SDKInitializer.initialize(activity.getApplicationContext());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options may already be set; zoom controls are disabled in either case.
        if (this.mapOptions == null) {
            this.mapOptions = new BaiduMapOptions();
        }
        this.mapOptions.zoomControlsEnabled(false);
    }

    @Override
    public void onStart() {
        // Registers the helper again and turns back on the my-location layer that onStop turned
        // off.
        super.onStart();
        ErrorLogger.logger.log("baiduMap onStart." + overlays.markerClickListener);
        overlays.register();
        BaiduMap baiduMap = getBaiduMap();
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaiduMap baiduMap = getBaiduMap();
        if (baiduMap != null) {
            initLocation(baiduMap);
            baiduMap.setMapType(((BaiduMapPrefsFragment) DPMapProvider.BAIDU_MAP.getMapProviderPreferences()).
                    getMapTypeId(getActivity().getApplicationContext()));
            MapClickHandler ch = new MapClickHandler(this);
            ErrorLogger.logger.log("baiduMap setOnMapClickListener." + ch);
            baiduMap.setOnMapClickListener(ch);
            baiduMap.setOnMapLongClickListener(new MapLongClickHandler(this));
            baiduMap.setOnMarkerClickListener(new MarkerClickHandler(this));
            baiduMap.setOnMarkerDragListener(new MarkerDragHandler(this));
            baiduMap.setOnMapStatusChangeListener(this.mapStatusListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        overlays.detachFragment();
    }

    @Override
    public void onStop() {
        // Mirrors onStart: it unregisters the helper, stops location updates if a client exists
        // and hides the my-location layer.
        super.onStop();
        overlays.unregister();
        if (locationClient != null) {
            locationClient.stop();
        }
        BaiduMap baiduMap = getBaiduMap();
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
    }

    /**
     * Without a map this returns 17, the same default zoom restoreMapState uses.
     */
    public float getZoomLevel() {
        if (getBaiduMap() == null) {
            return 17f;
        } else {
            return getBaiduMap().getMapStatus().zoom;
        }
    }

    /**
     * Only the end of a camera change is handled. After each pan, zoom or rotation settles, the
     * no-fly-zone manager is asked to refresh.
     */
    public BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            if (mapStatus != null) {
                NoFlyZoneManager.INSTANCE.refreshMapState();
            }
        }
    };

    @Override
    public void downloadMapArea(MapDownloader tileLayer, DPMap.VisibleMapArea area, int minZoom, int maxZoom) {
        //unused
    }

    public void clearTiles() {
        //unused
    }

    /**
     * Handles each location fix from the client. A fix is dropped when the map, the fix or the
     * activity is null. Otherwise, in user pan mode, the map type is re-read from preferences and
     * the fix is drawn as the my-location point with its accuracy radius. In every mode that
     * passes the checks, the fix is handed to overlays.panToPoint.
     */
    public class LocationUpdateListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            BaiduMap baiduMap = getBaiduMap();
            if (baiduMap == null || location == null || getActivity() == null) {
                return;
            }
            boolean isUserPanMode = overlays.isUserPanMode();
            if (isUserPanMode) {
                ErrorLogger.logger.log("User location changed.");
                final BaiduMap baiduMap1 = getBaiduMap();
                if (baiduMap1 != null && getActivity() != null) {
                    baiduMap1.setMapType(((BaiduMapPrefsFragment) DPMapProvider.BAIDU_MAP.
                            getMapProviderPreferences()).getMapTypeId(getActivity().getApplicationContext()));
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    baiduMap1.setMyLocationData(locData);
                }
            }
            // The fix is wrapped in a Baidu LatLng and converted back with
            // LatLngConverter.toLatLong, so any transform in that converter applies before
            // panning.
            LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
            overlays.panToPoint(LatLngConverter.toLatLong(center), null, isUserPanMode);
        }
    }

    /**
     * Needs both a map and a client from initLocation; otherwise it does nothing. The client is
     * set to use GPS, gcj02 coordinates, a 1000 ms scan interval and high-accuracy mode, and then
     * started.
     */
    public void startLocation() {
        if (getBaiduMap() != null && locationClient != null) {
            LocationClientOption locationClientOption = new LocationClientOption();
            locationClientOption.setOpenGps(true);
            locationClientOption.setCoorType("gcj02");
            locationClientOption.setScanSpan(1000);
            locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationClient.setLocOption(locationClientOption);
            locationClient.start();
        }
    }

    @Override
    public DPMap.VisibleMapArea getVisibleMapArea() {
        // No visible area is reported, so callers receive null.
        return null;
    }

    public boolean canZoomIn() {
        // True strictly below zoom 18: 17.5 gives true, 18 gives false. Without a map the zoom is
        // 17, so this is true.
        return this.getZoomLevel() < 18f;
    }

    public boolean isZoomAboveMin() {
        // True strictly above zoom 9, so exactly 9 counts as not above.
        return this.getZoomLevel() > 9f;
    }

    public void setRotation(float heading) {
        // Copies the current status and changes only the bearing, so centre, zoom and tilt stay
        // the same during the animation.
        final BaiduMap baiduMap = getBaiduMap();
        if (baiduMap == null) {
            return;
        }
        MapStatus.Builder builder = new MapStatus.Builder(baiduMap.getMapStatus());
        builder.rotate(heading);
        final MapStatusUpdate targetUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.animateMapStatus(targetUpdate);
    }

    @Override
    public boolean isWithinMap(LatLong aCoord) {
        // Any non-null coordinate counts as inside the map; no bounds are checked.
        return aCoord != null;
    }

    @Override
    public LatLong toLatLong(Object locationAware) {
        // Expects a Baidu LatLng; any other object fails the cast.
        return LatLngConverter.toLatLong((LatLng) locationAware);
    }

    @Override
    public LatLong getMapCenter() {
        // Without a map a fixed fallback centre is returned instead of null, so callers always get
        // a coordinate.
        if (getBaiduMap() == null) {
            return new LatLong(37.857551574707f, -122.29277038574f);
        }
        return LatLngConverter.toLatLong(getBaiduMap().getMapStatus().target);
    }

    @Override
    public void clearFlightPath(boolean clearGuidedPath) {
        getController().clearFlightPath(clearGuidedPath);
    }

    public void clearMeasureLine(boolean removeFromMap) {
        getController().clearMeasureLine();
    }

    @Override
    public void refreshMap() {
        // The Baidu map redraws its overlays itself; the view is invalidated for the rest.
        if (mapView != null) {
            mapView.invalidate();
        }
    }

    @Override
    public void bindActivity(FragmentActivity activity) {
        DPMapDefaults.attachActivity(this, activity);
    }

    @Override
    public void setSelectionListener(PathSource aSource) {
        DPMapDefaults.updatePath(this, aSource);
    }

    @Override
    public void updatePath(PathSource aSource) {
        DPMapDefaults.updatePath(this, aSource);
    }

    @Override
    public void addFlightPathPoint(LatLongAlt aCoord) {
        DPMapDefaults.updateVehiclePosition(this, aCoord);
    }

    @Override
    public void updateFootprint(DAFootPrint footPrint) {
        DPMapDefaults.updateFootprint(this, footPrint);
    }

    @Override
    public void addFootPrint(DAFootPrint footPrint) {
        DPMapDefaults.addFootprint(this, footPrint);
    }

    @Override
    public void reset() {
        overlays.clearAll();
    }

    @Override
    public boolean isFollowing() {
        // Following means any auto-pan mode other than DISABLED.
        return overlays.autoPanMode.get() != AutoPanMode.DISABLED;
    }

    public boolean isUserPanMode() {
        return overlays.isUserPanMode();
    }

    @Override
    public void setAutoPanMode(AutoPanMode autoPanMode) {
        DPMapDefaults.selectAutoPanMode(this, autoPanMode);
    }

    public void addPath(PathItem mapPath) {
        DPMapDefaults.updateLine(this, mapPath);
    }

    public void setCollection(Collection aCollection) {
        DPMapDefaults.addMarkers(this, aCollection);
    }

    public void setMeasurePoints(List allMarkers, List points) {
        // Markers are added before the path points are set.
        DPMapDefaults.addMarkers(this, allMarkers);
        DPMapDefaults.setPathPoints(this, points);
    }

    @Override
    public MapHelper<LatLng, Polyline, Polygon, Circle, Marker, Projection, BaiduMap> getController() {
        return overlays;
    }

    @Override
    public void clearMap() {
        this.overlays.clearAll();
    }

    @Override
    public void setNoFlyZone(NFZItemAreaDB mNFZItemAreaDB) {
        // A no-fly zone sent before the map exists is dropped.
        if (getBaiduMap() == null) {
            return;
        }
        overlays.addNfzArea(mNFZItemAreaDB);
    }

    @Override
    public void setPathPoints(List markers) {
        DPMapDefaults.setPathPoints(this, markers);
    }

    @Override
    public void removeMapItem(MapItem aMarker) {
        DPMapDefaults.removeMarker(this, aMarker);
    }

    public void setMarkerVisible(MapItem aMarker, Boolean isVisible) {
        // Items that were never added to the map have no handle and are skipped.
        if (aMarker.handle != null) {
            aMarker.handle.setVisible(isVisible);
        }
    }

    @Override
    public List<LatLong> fromScreenLocations(List latLongs) {
        final List<LatLong> result = new ArrayList<LatLong>();
        BaiduMap baiduMap = getBaiduMap();
        if (baiduMap == null) {
            return result;
        }
        Projection projection = baiduMap.getProjection();
        for (LatLong latLong : (List<LatLong>) latLongs) {
            // The incoming LatLong is read as screen pixels, with latitude as x and longitude as
            // y, truncated to int; the result is the geographic point under that pixel.
            result.add(LatLngConverter.toLatLong(projection.fromScreenLocation(new Point((int) latLong.getLatitude(), (int) latLong.getLongitude()))));
        }
        return result;
    }

    @Override
    public Object getNativeMap() {
        return getBaiduMap();
    }

    @Override
    public void setCameraChangeCallback(ResultCallback callback) {
        // Delivers the map at most once and at once; nothing subscribes to later camera changes.
        getMyMapAsync(callback);
    }

    /** Rotation gestures follow the pref_map_enable_rotation preference. */
    @Override
    public void updateRotation(Object map) {
        ((BaiduMap) map).getUiSettings().setRotateGesturesEnabled(
                overlays.prefs.prefs.getBoolean("pref_map_enable_rotation", true));
    }

    @Override
    public boolean isReady() {
        // Readiness is decided by DPMapDefaults.isMapActive.
        return DPMapDefaults.isMapActive(this);
    }

    /** Above the zoom where the no-fly zones are drawn in full. */
    @Override
    public boolean isZoomedIn() {
        return getZoomLevel() > 7.88;
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        // Enabling starts location only when both the map and the client exist (see
        // startLocation). Disabling stops the client if one exists and leaves the my-location
        // layer as it is.
        if (enabled) {
            startLocation();
        } else if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * The last value passed to setPanEnabled. It is stored even when no map existed to apply it
     * to, so isMapPanEnabled reports the request rather than the map's own state.
     */
    public boolean panEnabled = true;

    @Override
    public void setPanEnabled(boolean enabled) {
        BaiduMap baiduMap = getBaiduMap();
        if (baiduMap != null) {
            baiduMap.getUiSettings().setScrollGesturesEnabled(enabled);
        }
        panEnabled = enabled;
    }

    @Override
    public boolean isMapPanEnabled() {
        return panEnabled;
    }

    @Override
    public void setZoomLevel(float zoom) {
        // Copies the current status and replaces only the zoom. It applies without animation,
        // unlike moveCameraTo.
        BaiduMap baiduMap = getBaiduMap();
        if (baiduMap != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder(baiduMap.getMapStatus()).zoom(zoom).build()));
        }
    }

    @Override
    public void setCameraTarget(LatLongAlt target) {
        // The altitude is dropped; only the position is used and the current zoom is kept.
        moveCameraTo(target, null);
    }

    @Override
    public void addMapItem(MapItem item, Boolean draggable) {
        DPMapDefaults.updateMarker(this, item, draggable);
    }

    @Override
    public void removeItems(Collection items) {
        DPMapDefaults.removeMarkers(this, items);
    }

    @Override
    public void updateMapItems(List items, boolean draggable) {
        DPMapDefaults.updateMarkers(this, items, draggable);
    }

    @Override
    public void removePath(PathItem line) {
        line.remove();
    }

    @Override
    public void clearPaths() {
        DPMapDefaults.clearPaths(this);
    }

    @Override
    public void drawPolygons(List groups, List layup) {
        DPMapDefaults.drawPolygons(this, groups, layup);
    }

    /** The Baidu preferences page's map type applies (BaiduMapPrefsFragment.getMapTypeId). */
    @Override
    public void setMapType(int mapType) {
        BaiduMap baiduMap = getBaiduMap();
        if (baiduMap != null && getActivity() != null) {
            baiduMap.setMapType(((BaiduMapPrefsFragment) DPMapProvider.BAIDU_MAP.getMapProviderPreferences())
                    .getMapTypeId(getActivity().getApplicationContext()));
        }
    }

    @Override
    public void updateLayers() {
        refreshMap();
    }

    @Override
    public void onMarkersUpdated() {
        refreshMap();
    }

    @Override
    public void updateSurveyPaths(List paths, List grids) {
        DPMapDefaults.updateSurveyPaths(this, paths, grids);
    }

    @Override
    public void removeFootPrint(DAFootPrint footPrint) {
        // The footprint argument is not used; updateFootprint is called with null.
        updateFootprint(null);
    }

    /**
     * Wraps one Baidu Marker so MapItem updates reach it. Info-window anchor and snippet do
     * nothing here. Equality and hash code follow the wrapped marker, so two handles on the same
     * marker are equal.
     */
    public static class MarkerHandle implements MapItem.MarkerHandle {
        public final Marker marker;

        public MarkerHandle(Marker marker) {
            this.marker = marker;
        }

        @Override
        public void remove() {
            marker.remove();
        }


        @Override
        public <T> T getNative() {
            return (T) marker;
        }

        @Override
        public void setPosition(LatLong position) {
            if (position != null) {
                marker.setPosition(LatLngConverter.toBaiduLatLng(position));
            }
        }

        @Override
        public void setInfoWindowAnchor(float anchorU, float anchorV) {
        }

        @Override
        public void setAnchor(float anchorU, float anchorV) {
            marker.setAnchor(anchorU, anchorV);
        }

        @Override
        public void setTitle(String title) {
            marker.setTitle(title);
        }

        @Override
        public void setSnippet(String snippet) {
        }

        @Override
        public void setIcon(Bitmap icon) {
            // The bitmap is compared by reference with the last one set. Passing the same Bitmap
            // again skips building a new descriptor, and a null icon is ignored. The icon chosen
            // in addMarker is not recorded, so the first setIcon always applies.
            if (icon != null && icon != this.icon) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
                this.icon = icon;
            }
        }

        @Override
        public void setAlpha(float alpha) {
            marker.setAlpha(alpha);
        }

        @Override
        public void setRotation(float rotation) {
            marker.setRotate(rotation);
        }

        @Override
        public void setFlat(boolean isFlat) {
            marker.setFlat(isFlat);
        }

        @Override
        public void setVisible(boolean isVisible) {
            marker.setVisible(isVisible);
        }

        @Override
        public void setDraggable(boolean isDraggable) {
            marker.setDraggable(isDraggable);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof MarkerHandle)) return false;
            return marker.equals(((MarkerHandle) obj).marker);
        }

        @Override
        public int hashCode() {
            return marker.hashCode();
        }

        /**
         * The last bitmap applied through setIcon, used only for that reference check. It is null
         * until the first setIcon.
         */
        public Bitmap icon = null;
    }
}
