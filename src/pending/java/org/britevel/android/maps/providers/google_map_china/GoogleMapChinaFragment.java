package org.britevel.android.maps.providers.google_map_china;

import org.osmdroid.views.overlay.DefaultOverlayManager;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.MapEventsOverlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.tower.support.AppPreferences;

import app.rtk.MapHelper;

import com.baidu.mapapi.map.Stroke;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.property.DAFootPrint;
import com.raltatix.services.android.lib.util.LatLongBounds;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import ej.LocationListener;
import ej.LocationProvider;

import f0.DPMapDefaults;

import fg.MapItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.britevel.android.maps.DPMap;
import org.britevel.android.maps.MapFeature;
import org.britevel.android.maps.MapLine;
import org.britevel.android.maps.providers.DPMapProvider;
import org.britevel.android.maps.providers.google_map.tiles.mapbox.offline.MapDownloader;
import org.britevel.android.model.NFZItemAreaDB;
import org.britevel.android.utils.prefs.AutoPanMode;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;

import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;
import pf.MapEventHandler;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;

import app.model.LocationCallback;
import app.model.MapClickCallback;
import app.model.MapReadyCallback;
import app.model.MarkerClickListener;
import app.model.MarkerDragListener;
import app.model.PathSource;

import org.osmdroid.api.IMapController;

import rj.ErrorLogger;

import org.osmdroid.events.MapEventsReceiver;

import vb.GeoConverter;

import org.osmdroid.util.TileSystem;

import org.osmdroid.views.Projection;

/**
 * Map fragment backed by an osmdroid MapView that implements DPMap. Most shared behaviour is
 * delegated to DPMapDefaults and MapHelper, and this class only translates to and from osmdroid
 * overlays. Nearly every method first checks mapView for null, because it is only assigned in
 * onCreateView.
 */
public class GoogleMapChinaFragment extends Fragment implements DPMap {
    public final MapEventsReceiver mapViewListener = new MapEventsReceiver() {
    };
    public LocationProvider userLocation;
    public MapView mapView;
    public final Marker.OnMarkerDragListener dragListener = new Marker.OnMarkerDragListener() {
    };
    public final Marker.OnMarkerClickListener clickListener = new Marker.OnMarkerClickListener() {
    };
    public final MapHelper<GeoPoint, Polyline, Polygon, Polygon, Marker, Projection, MapView> mapHelper;
    public final TileSystem tileSystem;

    public UserLocationListener userLocationListener = new UserLocationListener();
    public MyLocationNewOverlay locationOverlay;

    public GoogleMapChinaFragment() {
        mapHelper = new MapHelper<>(this, new Polyline[2]);
        tileSystem = MapView.getTileSystem();
    }

    @Override
    public DPMapProvider getProvider() {
        return DPMapProvider.GOOGLE_MAP_CHINA;
    }

    @Override
    public MapHelper<GeoPoint, Polyline, Polygon, Polygon, Marker, Projection, MapView> getHelper() {
        return mapHelper;
    }

    @Override
    public Object getMapView() {
        return mapView;
    }

    @Override
    public void setupMap(Object mapFragment) {
        initMapView((MapView) mapFragment);
    }

    /**
     * This configures gestures, the zoom range, the start zoom, the tiles and the user-location
     * overlay. Each call creates and adds a new MyLocationNewOverlay, so calling it twice on one view
     * stacks location overlays.
     */
    public void initMapView(MapView mapView) {
        mapView.setMultiTouchControls(true);
        mapView.getZoomController().setVisibility(
                CustomZoomButtonsController.Visibility.NEVER);
        mapView.setPressed(true);
        mapView.setRotation(0);
        // The maximum zoom is 23. canZoomIn still stops reporting at 18.
        mapView.setMaxZoomLevel(Double.valueOf(23d));
        MapController mapController = (MapController) mapView.getController();
        mapController.setZoom(15.0);
        mapView.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE);

        userLocation = new LocationProvider(getActivity());
        locationOverlay = new MyLocationNewOverlay(userLocation, mapView);
        // Auto-centring on the user is turned off here, so following the user goes through
        // UserLocationListener and mapHelper.panToPoint instead.
        locationOverlay.autoCenter = false;
        locationOverlay.setup();
        locationOverlay.enableMyLocation();
        locationOverlay.locationListener = userLocationListener;

        Bitmap userBitmap = BitmapFactory.decodeResource(
                getActivity().getResources(),
                R.mipmap.icon_google_location);
        // The same bitmap serves as both the person icon and the direction arrow, so heading is
        // not shown with a separate icon.
        Bitmap directionArrowBitmap = userBitmap;
        locationOverlay.setLocationIcons(userBitmap, directionArrowBitmap);

        mapView.getOverlays().add(locationOverlay);
    }

    @Override
    public void clearPaths() {
        DPMapDefaults.clearPaths(this);
    }

    @Override
    public void setOnMarkerDragListener(MarkerDragListener listener) {
        mapHelper.markerDragListener = listener;
    }

    @Override
    public LatLong getMapCenter() {
        // This fixed centre is used whenever the map view does not exist. loadCameraPosition uses
        // the same coordinates as its default.
        if (mapView == null)
            return new LatLong(37.85755157470703, -122.29277038574219);

        return GeoConverter.toLatLong(mapView.getMapCenter());
    }

    @Override
    public boolean isMapActive() {
        return DPMapDefaults.isMapActive(this);
    }

    @Override
    public boolean isZoomedIn() {
        // Any zoom above 7.88 counts as zoomed in. canZoomIn allows zooming only while the level
        // is below 18, even though initMapView sets the maximum to 23.
        return getZoomLevel() > 7.88;
    }

    @Override
    public void setOnMapClickListener(MapClickCallback mapClickListener) {
        mapHelper.mapClickListener = mapClickListener;
    }

    @Override
    public void goToMyLocation() {
        if (mapView == null || userLocation == null)
            return;
        Location myLoc = userLocation.location;
        // Nothing happens until the location provider has delivered a first fix.
        if (myLoc != null)
            mapHelper.panToPoint(GeoConverter.locationToLatLong(myLoc), null, true);
    }

    @Override
    public void refreshMap(boolean fullRefresh) {
        getHelper().refresh();
    }

    @Override
    public void resetMap() {
        mapHelper.reset();
    }

    /**
     * If there is no map view yet, this reports 17. That means isZoomedIn returns true and
     * canZoomIn returns true before layout.
     */
    public float getZoomLevel() {
        if (mapView != null)
            return (float) mapView.getZoomLevelDouble();
        else
            return 17f;
    }

    @Override
    public void selectAutoPanMode(AutoPanMode target) {
        DPMapDefaults.selectAutoPanMode(this, target);
    }

    @Override
    public void setUserPanMode(boolean supported) {
        getHelper().setUserPanMode(supported);
    }

    @Override
    public void saveCameraPosition() {
        if (mapView == null)
            return;
        // The zoom is truncated before the check, so a level of 0.7 counts as 0 and is not saved.
        // This keeps an uninitialised or fully zoomed-out view from overwriting the stored camera.
        if ((int) getZoomLevel() < 1) {
            return;
        }
        // Save the current map state.
        AppPreferences mapPreferences = mapHelper.prefs;
        float bearing = mapView.getMapOrientation();

        // The keys written here must match the ones read in loadCameraPosition. Values are stored
        // as floats, so the saved centre loses precision beyond float range.
        mapPreferences.editor.putFloat("pref_map_lat",
                (float) getMapCenter().getLatitude())
                .putFloat("pref_map_lng", (float) getMapCenter().getLongitude())
                .putFloat("pref_map_bea", bearing)
                .putFloat("pref_map_zoom", (float) getZoomLevel())
                .apply();
    }

    /**
     * mapView was set in onCreateView, which runs earlier, so initialisation and the touch and
     * event listeners are attached only once the view exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle b) {
        super.onActivityCreated(b);
        if (mapView != null) {
            initMapView(mapView);
            if (mapView != null) {
                mapView.getOverlays().add(new MapEventsOverlay(mapViewListener));
                MapEventHandler mapEventListener = new MapEventHandler(this);
                mapView.R.add(mapEventListener);
            }
        }

    }

    @Override
    public DPMap.VisibleMapArea getVisibleMapArea() {
        return null;
    }

    @Override
    public void removePolyline(Object polyline) {
        // Null map views or overlays are ignored, so removal is safe to repeat.
        if (mapView == null || polyline == null)
            return;

        mapView.getOverlayManager().remove((Polyline) polyline);
    }

    @Override
    public void removeCircle(Object polyline) {
        if (mapView == null || polyline == null)
            return;

        mapView.getOverlayManager().remove((Polygon) polyline);
    }

    @Override
    public Object addPolyline(List points, Stroke strokeOptions, boolean freeLine) {
        final Polyline polyline = new Polyline();

        polyline.paint.setColor(strokeOptions.color);
        polyline.paint.setStrokeWidth(strokeOptions.strokeWidth);
        polyline.setPoints(points);

        // mapView is not null-checked here, so this must only be called after onCreateView.
        mapView.getOverlayManager().add(polyline);

        return polyline;
    }

    @Override
    public void updatePolyline(List points, Object polyline) {
        final Polyline deletePolyline = (Polyline) polyline;
        deletePolyline.setPoints(points);
    }

    @Override
    public void setPositionListener(LocationCallback l) {
        mapHelper.positionListener = l;
    }

    @Override
    public void setOnMarkerClickListener(MarkerClickListener listener) {
        mapHelper.markerClickListener = listener;
    }

    @Override
    public void getMapAsync(MapReadyCallback callback) {
        // When the view does not exist yet, the callback is never invoked and it is not queued for
        // later.
        if (mapView != null) {
            callback.onMapReady(mapView);
        }
    }

    @Override
    public Object addLine(MapLine line) {
        final Polyline polyline = new Polyline();

        List<LatLong> points = line.getPoints();

        final List<GeoPoint> pathPoints = GeoConverter.toGeoPoints(points);

        polyline.setPoints(pathPoints);

        final int color = line.getColor();

        polyline.paint.setColor(color);
        polyline.visible = true;
        // New lines always start 6 px wide and visible. The width can be changed later through
        // PolylineHandle.setWidth.
        polyline.paint.setStrokeWidth(6.0F);
        mapView.getOverlayManager().add(polyline);
        // The handle keeps the line's later updates tied to this polyline and map view.
        line.handle = new PolylineHandle(polyline, mapView);

        return polyline;
    }

    @Override
    public void invalidateMap() {
        if (mapView == null) {
            return;
        }
        mapView.invalidate();
    }

    @Override
    public LatLong toLatLong(Object obj) {
        return GeoConverter.toLatLong((GeoPoint) obj);
    }

    @Override
    public Object toNativePoint(LatLong latLong) {
        return GeoConverter.toGeoPoint(latLong);
    }

    @Override
    public boolean isValidPoint(LatLong point) {
        if (point != null) {
            GeoPoint geoPoint = GeoConverter.toGeoPoint(point);

            // osmdroid's tile system limits latitude to about ±85.0511, the Web Mercator cut-off,
            // and longitude to ±180. A rejected point shows a toast and returns false, and a null
            // point returns false silently.
            if (!tileSystem.isValidLongitude(geoPoint.getLongitude())) {
                ToastShow.INSTANCE.showMsg("Longitude must be in [-180.0,180.0]");
                return false;
            } else if (!tileSystem.isValidLatitude(geoPoint.getLatitude())) {
                ToastShow.INSTANCE.showMsg("Latitude must be in [-85.05112877980658,85.05112877980658]");
                return false;
            } else
                return true;
        }

        return false;
    }

    @Override
    public void refreshMarker(MapFeature mapFeature) {
        Marker marker = (Marker) mapFeature.handle.getNativeMarker();

        final MapItem item = (MapItem) mapFeature;

        // Change in position.
        marker.title = item.title;
        marker.setPosition(GeoConverter.toGeoPoint(item.coordinate));
    }

    @Override
    public boolean canZoomIn() {
        return getZoomLevel() < 18;
    }

    @Override
    public void updateCamera(LatLong coord, Float zoomLevel) {
        if (mapView == null) {
            return;
        }
        if (coord == null) {
            return;
        }
        // Camera changes are ignored once the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }

        // With a zoom level, the camera moves and zooms at once with no animation. Without one,
        // only the expected centre changes and the current zoom is kept.
        if (zoomLevel != null) {
            final IMapController mapController = mapView.getController();
            GeoPoint pt = GeoConverter.toGeoPoint(coord);
            Double zoomD = (double) zoomLevel;
            Long duration = 0L;
            ((MapController) mapController).animateTo(pt, zoomD, duration);

        } else {
            mapView.setExpectedCenter(GeoConverter.toGeoPoint(coord));
        }
    }

    /**
     * With no map view this returns an empty list rather than null, so callers can always iterate
     * the result.
     */
    @Override
    public List fromScreenPoints(List points) {
        final List<Object> nativePoints = new ArrayList<>();
        if (mapView == null) {
            return nativePoints;
        }
        final Projection projection = mapView.getProjection();

        for (LatLong point : (List<LatLong>) points) {
            // The incoming LatLong values are screen pixels, not coordinates. Latitude holds x and
            // longitude holds y, and both are truncated to int before projection. For example,
            // (120.7, 45.2) becomes the pixel (120, 45).
            int x = (int) point.getLatitude();
            int y = (int) point.getLongitude();
            nativePoints.add(GeoConverter.toLatLong(projection.fromPixels(x, y)));
        }

        return nativePoints;
    }

    @Override
    public Object createMarker(MapFeature mapFeature, boolean draggable) {
        final LatLong coord = mapFeature.getCoord();
        // A feature without coordinates gets no marker, and this returns null.
        if (mapView == null || coord == null) {
            return null;
        }
        Marker marker = new Marker(mapView);
        marker.setPosition(GeoConverter.toGeoPoint(coord));
        marker.draggable = draggable;
        marker.alpha = (mapFeature.getAlpha());
        marker.infoWindowAnchorU = 0f;
        marker.infoWindowAnchorV = 0f;
        marker.anchorU = mapFeature.getAnchorU();
        marker.anchorV = mapFeature.getAnchorV();
        marker.rotation = (mapFeature.getRotation());
        marker.snippet = (mapFeature.getSnippet());
        marker.title = (mapFeature.getTitle());
        marker.flat = mapFeature.isFlat();
        // Visibility is applied by overwriting alpha, so a hidden feature ends up at alpha 0
        // whatever getAlpha returned above.
        marker.alpha = mapFeature.isVisible() ? 1f : 0f;
        final Bitmap nativeIcon = mapFeature.getIcon(getResources());
        // The feature's own icon is used first. Otherwise the default waypoint drawable is used,
        // and if that decode fails the marker keeps its built-in icon.
        if (nativeIcon != null) {
            marker.icon = (new BitmapDrawable(getResources(), nativeIcon));
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.ic_wp_map);
            if (bitmap != null) {
                marker.icon = (new BitmapDrawable(this.getResources(), bitmap));
                new BitmapDrawable();
            }
        }

        marker.clickListener = clickListener;
        marker.dragListener = dragListener;

        mapView.getOverlayManager().add(marker);
        // The handle lets the feature later move, restyle or remove this marker without knowing
        // osmdroid types.
        mapFeature.handle = new MarkerHandle(marker, mapView);

        return marker;
    }

    @Override
    public void updateMapBearing(float orientation) {
        if (mapView == null)
            return;

        mapView.setMapOrientation(orientation);
    }

    @Override
    public Object addCircle(Object points, int markeros, Stroke strokeOptions, int color) {
        GeoPoint point = (GeoPoint) points;
        Polygon circle = new Polygon(mapViewListener);
        circle.fillPaint.setColor(color);
        circle.paint.setStrokeWidth(strokeOptions.strokeWidth);
        circle.paint.setColor(strokeOptions.color);
        // The capacity of 60 matches the number of vertices produced by the loop below.
        List<GeoPoint> circlePoints = new ArrayList<>(60);
        double radius = markeros;
        // The circle is drawn as a polygon of 60 vertices, one every 6 degrees of bearing from 0
        // to 354. osmdroid's destinationPoint takes the distance in metres, so markeros is the
        // radius in metres.
        for (int f = 0; f < 360; f += 6) {
            circlePoints.add(point.destinationPoint(radius, f));
        }

        circle.setPoints(circlePoints);
        mapView.getOverlayManager().add(circle);

        return circle;
    }

    @Override
    public Object addPolygon(List points, Stroke strokeOptions, int color) {
        Polygon circle = new Polygon(mapViewListener);
        circle.fillPaint.setColor(color);
        circle.paint.setStrokeWidth(strokeOptions.strokeWidth);
        circle.paint.setColor(strokeOptions.color);

        circle.setPoints(points);

        mapView.getOverlayManager().add(circle);

        return circle;
    }

    @Override
    public void updatePolygon(List points, Object polygon) {
        final Polygon polygonOverlay = (Polygon) polygon;
        polygonOverlay.setPoints(points);
    }

    @Override
    public void loadCameraPosition() {
        if (mapView == null)
            return;

        AppPreferences mapPreferences = mapHelper.prefs;

        mapView.setMapOrientation(mapPreferences.preferences.getFloat("pref_map_bea", 0.0F));

        // The defaults apply when nothing has been saved yet: zoom 17, bearing 0, and the same
        // fallback centre as getMapCenter.
        final float lastKnownZoomLevel = mapPreferences.preferences.getFloat("pref_map_zoom", 17.0F);
        final LatLong lastKnownCenter = new LatLong(mapPreferences.preferences.getFloat("pref_map_lat", 37.85755F),
                mapPreferences.preferences.getFloat("pref_map_lng", -122.29277F));

        // The zoom is always non-null here, so updateCamera takes the animateTo branch with a zero
        // duration, which is an immediate jump.
        updateCamera(lastKnownCenter, lastKnownZoomLevel);
    }

    @Override
    public void removeMarker(MapFeature mapFeature) {
        DPMapDefaults.removeMarker(this, mapFeature);
    }

    @Override
    public void updateMarkers(List coords, boolean isFlying) {
        DPMapDefaults.updateMarkers(this, coords, isFlying);
    }

    @Override
    public void updateVehiclePosition(LatLongAlt vehicleCoord) {
        DPMapDefaults.updateVehiclePosition(this, vehicleCoord);
    }

    @Override
    public void zoomToFit(List points) {
        if (mapView == null) return;

        // An empty list leaves the camera unchanged.
        if (!points.isEmpty()) {
            if (points.size() == 1) {
                LatLong point = (LatLong) points.get(0);
                updateCamera(point, null);
            } else {
                // Two or more points are fitted by a bounding box. A single point only recentres
                // the camera and keeps the zoom, because a one-point box has no extent.
                LatLongBounds latLongBounds = LatLongBounds.a(points, true);
                GeoPoint southwest = GeoConverter.toGeoPoint(latLongBounds.a_5);
                GeoPoint northeast = GeoConverter.toGeoPoint(latLongBounds.b);

                double southernLatitude = tileSystem.latitudeToY(southwest.getLatitude());
                double westernLongitude = tileSystem.longitudeToX(southwest.getLongitude());
                double northernLatitude = tileSystem.latitudeToY(northeast.getLatitude());
                double easternLongitude = tileSystem.longitudeToX(northeast.getLongitude());

                final BoundingBox boundingBox = new BoundingBox(LatLongBounds.c(southernLatitude), LatLongBounds.c(westernLongitude),
                        LatLongBounds.c(northernLatitude), LatLongBounds.c(easternLongitude));


                // Check if the map view has already been rendered.
                if (mapView.getHeight() > 0) {
                    mapView.zoomToBoundingBox(boundingBox, false);
                    // This centres on the box, and getCenterWithDateLine keeps the centre correct
                    // when the box crosses the antimeridian.
                    updateCamera(GeoConverter.toLatLong(boundingBox.getCenterWithDateLine()), null);
                } else {
                    mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mapView.zoomToBoundingBox(boundingBox, false);
                            updateCamera(GeoConverter.toLatLong(boundingBox.getCenterWithDateLine()), null);

                            // The listener removes itself after the first layout. Without this,
                            // every later layout pass would snap the camera back to this bounding
                            // box.
                            mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void addMarkers(Collection items) {
        DPMapDefaults.addMarkers(this, items);
    }

    @Override
    public void addNfzArea(NFZItemAreaDB nfzAreaItem) {
        if (mapView != null)
            mapHelper.addNfzArea(nfzAreaItem);
    }

    @Override
    public void updateLine(MapLine polyline) {
        DPMapDefaults.updateLine(this, polyline);
    }

    @Override
    public void updatePath(PathSource pathSource) {
        DPMapDefaults.updatePath(this, pathSource);
    }

    @Override
    public void updateFootprint(DAFootPrint footPrint) {
        DPMapDefaults.updateFootprint(this, footPrint);
    }

    @Override
    public void addFootprint(DAFootPrint footPrint) {
        DPMapDefaults.addFootprint(this, footPrint);
    }

    @Override
    public void updatePointsOfInterest(List interests, List interestNames) {
        DPMapDefaults.updatePointsOfInterest(this, interests, interestNames);
    }

    @Override
    public void downloadMapTiles(MapDownloader mapDownloader, VisibleMapArea visible, int metersAltWidth, int gridLayer) {

    }

    @Override
    public void updateMarker(MapFeature mapFeature, Boolean draggable) {
        DPMapDefaults.updateMarker(this, mapFeature, draggable);
    }

    @Override
    public void clearMarkers() {
        DPMapDefaults.clearMarkers(this);
    }

    @Override
    public void removePolygon(Object polygon) {
        if (mapView == null || polygon == null)
            return;

        mapView.getOverlayManager().remove((Polygon) polygon);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so helper receivers are
        // active only while the fragment is visible.
        mapHelper.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapHelper.unregister();
    }

    // Activity Life Cycle
    // ===========================================================

    @Override
    public void onResume() {
        super.onResume();

        // GPS updates are enabled on resume and disabled in onPause to match, so location is not
        // tracked while the fragment is paused.
        if (locationOverlay != null)
            locationOverlay.enableMyLocation();

        if (mapView != null) {
            DefaultOverlayManager manager = (DefaultOverlayManager) mapView.getOverlayManager();
            List<Overlay> overlays = manager.overlays();
            // Every overlay is forwarded the fragment's resume so that overlays holding resources
            // can restart them.
            Iterable<Overlay> i = manager.overlaysReversed();
            Iterator<Overlay> it = i.iterator();

            while (it.hasNext()) {
                Overlay x = it.next();
                x.onResume();
            }
        }
    }

    @Override
    public void attachActivity(FragmentActivity activity) {
        DPMapDefaults.attachActivity(this, activity);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (locationOverlay != null)
            locationOverlay.disableMyLocation();

        if (mapView != null) {
            DefaultOverlayManager manager = (DefaultOverlayManager) mapView.getOverlayManager();
            List<Overlay> overlays = manager.overlays();
            // This mirrors onResume, so every overlay receives the matching pause.
            Iterable<Overlay> i = manager.overlaysReversed();
            Iterator<Overlay> it = i.iterator();

            while (it.hasNext()) {
                Overlay x = it.next();
                x.onPause();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {
        getActivity().getApplicationContext();

        final View view = inflater.inflate(R.layout.fragment_googlemap_china, container, false);
        // This is the first point at which mapView becomes non-null. Methods called before it
        // return early or fall back to defaults.
        mapView = view.findViewById(R.id.map_osm);

        mapHelper.attachFragment(this, this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is detached from the map when the fragment is destroyed.
        mapHelper.detachMap();
    }

    /**
     * This pans to each new fix. The third argument of panToPoint carries the user-pan-mode flag,
     * so whether the camera actually follows depends on that mode.
     */
    public class UserLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location, LocationProvider source) {
            if (mapView == null || getActivity() == null)
                return;

            boolean autoPan = mapHelper.isUserPanMode();
            if (autoPan) {
                // The change is logged only when the user pan mode is on.
                ErrorLogger.Companion.log("User location changed.", new Object[0]);
            }

            mapHelper.panToPoint(GeoConverter.locationToLatLong(location), null, autoPan);
        }
    }

    public static class PolylineHandle implements MapLine.Listener {

        public final Polyline polyline;
        public final MapView mapView;

        public PolylineHandle(Polyline polyline, MapView mapView) {
            this.polyline = polyline;
            this.mapView = mapView;
        }

        @Override
        public void setPoints(List<? extends LatLong> points) {
            // Lists with fewer than two points are ignored, so the line keeps its previous shape
            // instead of becoming a single point or empty.
            if (points.size() > 1) {
                final List<GeoPoint> geoPoints = GeoConverter.toGeoPoints(points);

                polyline.setPoints(geoPoints);
            }
        }

        @Override
        public void setColor(int color) {
            polyline.paint.setColor(color);
        }

        @Override
        public void setVisible(boolean visible) {
            polyline.visible = visible;
        }

        @Override
        public void setZIndex(float zIndex) {

        }

        @Override
        public void setWidth(float width) {
            polyline.paint.setStrokeWidth(width);
        }

        @Override
        public void setGeodesic(boolean geodesic) {
            // The geodesic flag is stored on the polyline's outline setting.
            polyline.outline.enabled = geodesic;
        }

        @Override
        public void setClickable(boolean visible) {

        }

        @Override
        public void remove() {
            mapView.getOverlayManager().remove(polyline);
        }
    }

    public static class MarkerHandle implements MapFeature.Listener {
        public final Marker marker;
        public final MapView mapView;

        public MarkerHandle(Marker marker, MapView mapView) {
            this.marker = marker;
            this.mapView = mapView;
        }

        @Override
        public Object getNativeMarker() {
            return marker;
        }

        @Override
        public void setPosition(LatLong loc) {
            if (loc != null)
                marker.setPosition(GeoConverter.toGeoPoint(loc));
        }

        @Override
        public void setRotation(float rotActual) {
            marker.rotation = rotActual;
        }

        @Override
        public void remove() {
            Marker markerInstance = marker;
            MapView aMap = mapView;

            // The marker is removed through getOverlays(), while createMarker added it through the
            // overlay manager.
            aMap.getOverlays().remove(markerInstance);
        }

        @Override
        public void setIcon(Bitmap icon) {
            if (icon != null) {
                marker.icon = (new BitmapDrawable(mapView.getResources(), icon));
            }
        }

        @Override
        public void setDraggable(boolean draggable) {
            marker.draggable = draggable;
        }

        @Override
        public void setTitle(String title) {
            marker.title = (title);
        }

        @Override
        public void setSnippet(String snippet) {
            marker.snippet = snippet;
        }

        @Override
        public void setAnchor(float anchorU, float anchorV) {
            marker.anchorU = anchorU;
            marker.anchorV = anchorV;
        }

        @Override
        public void setInfoWindowAnchor(float anchorU, float anchorV) {
            marker.infoWindowAnchorU = anchorU;
            marker.infoWindowAnchorV = anchorV;
        }

        @Override
        public void setVisible(boolean visible) {
            // Visibility is expressed through alpha, so hiding a marker and then showing it again
            // resets any custom alpha to 1.
            marker.alpha = visible ? 1f : 0f;
        }

        @Override
        public void setFlat(boolean feat) {
            marker.flat = feat;
        }

        @Override
        public void setAlpha(float alpha) {
            marker.alpha = alpha;
        }

        /**
         * Two handles are equal when they wrap equal markers, and hashCode uses the marker too, so
         * both stay consistent in hash-based collections.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object)
                return true;
            if (!(object instanceof MarkerHandle))
                return false;

            return marker.equals(((MarkerHandle) object).marker);
        }

        @Override
        public int hashCode() {
            return marker.hashCode();
        }
    }
}
