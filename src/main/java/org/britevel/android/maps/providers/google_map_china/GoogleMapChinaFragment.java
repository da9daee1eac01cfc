/*
 * Implements the DPMap map contract on an osmdroid MapView. It draws markers, polylines, polygons
 * and circles as osmdroid overlays, moves the camera, and forwards taps, long presses, marker
 * clicks and drags to one shared MapHelper. onCreateView inflates the view and attaches the
 * helper. onActivityCreated then configures it through initMapView and adds the event overlay and
 * map listener. Many higher-level updates hand this fragment to DPMapDefaults. Camera centre,
 * bearing and zoom persist in the helper's preferences: cleanUp saves them and setupMap restores
 * them. PolylineHandle and MarkerHandle wrap the overlays they create so callers can restyle or
 * remove them later.
 */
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
import org.britevel.android.fragments.DroneMap;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.IMyLocationConsumer;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;

import f0.DPMapDefaults;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.britevel.android.maps.DPMap;
import org.britevel.android.maps.MapItem;
import org.britevel.android.maps.PathItem;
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
import app.model.ResultCallback;
import app.model.MarkerClickListener;
import app.model.MarkerDragListener;
import app.model.PathSource;

import org.osmdroid.api.IMapController;

import logging.ErrorLogger;

import org.osmdroid.events.MapEventsReceiver;

import vb.GeoConverter;

import org.osmdroid.util.TileSystem;

import org.osmdroid.views.Projection;

public class GoogleMapChinaFragment extends Fragment implements DPMap {
    /**
     * Receives touch events through the MapEventsOverlay added in onActivityCreated. A single tap
     * goes to the helper with the current activity, and a long press goes to onPositionClick.
     * Returning true tells osmdroid the event was handled.
     */
    public final MapEventsReceiver mapViewListener = new MapEventsReceiver() {
        @Override
        public boolean singleTapConfirmedHelper(GeoPoint p) {
            mapHelper.onMapClick(getActivity(), p);
            return true;
        }

        @Override
        public boolean longPressHelper(GeoPoint p) {
            mapHelper.onPositionClick(p);
            return true;
        }
    };
    /**
     * Created in initMapView and null before it, which is why goToMyLocation checks it.
     */
    public GpsMyLocationProvider userLocation;
    /**
     * Assigned only in onCreateView from the layout, so it is null before the view exists. Most
     * methods here return early in that case.
     */
    public MapView mapView;
    /**
     * Set on every marker made by addMarker, so each drag phase reaches the helper with the
     * marker's current position.
     */
    public final Marker.OnMarkerDragListener dragListener = new Marker.OnMarkerDragListener() {
        @Override
        public void onMarkerDrag(Marker marker) {
            mapHelper.onMarkerMove(marker, marker.getPosition());
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            mapHelper.onMarkerDragEnd(marker, marker.getPosition());
        }

        @Override
        public void onMarkerDragStart(Marker marker) {
            mapHelper.onMarkerDragStart(marker, marker.getPosition());
        }
    };
    /**
     * The helper's result becomes osmdroid's "consumed" flag for the click.
     */
    public final Marker.OnMarkerClickListener clickListener = new Marker.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker, MapView mapView) {
            return mapHelper.onMarkerClick(marker);
        }
    };
    /**
     * Every listener in this class funnels into this helper. It also holds the preferences and the
     * listener slots that the setters below fill.
     */
    public final MapHelper<GeoPoint, Polyline, Polygon, Polygon, Marker, Projection, MapView> mapHelper;
    /**
     * Used by isWithinMap for osmdroid's latitude and longitude ranges.
     */
    public final TileSystem tileSystem;

    /**
     * Receives each fix passed on by the location overlay subclass in initMapView.
     */
    public UserLocationListener userLocationListener = new UserLocationListener();
    public MyLocationNewOverlay locationOverlay;
    /**
     * Mirrors the last setPanEnabled value and defaults to true. isMapPanEnabled reports it even
     * while no view exists.
     */
    public boolean panEnabled = true;

    /**
     * Runs before any view exists, so only view-independent state is built here.
     */
    public GoogleMapChinaFragment() {
        mapHelper = new MapHelper<>(this, new Polyline[2]);
        tileSystem = MapView.getTileSystem();
    }

    @Override
    public DPMapProvider getMapProvider() {
        return DPMapProvider.GOOGLE_MAP_CHINA;
    }

    @Override
    public MapHelper<GeoPoint, Polyline, Polygon, Polygon, Marker, Projection, MapView> getController() {
        return mapHelper;
    }

    @Override
    public Object getNativeMap() {
        return mapView;
    }

    @Override
    public void setNativeMap(Object mapFragment) {
        // Configures the given view without storing it; the mapView field stays whatever
        // onCreateView set.
        initMapView((MapView) mapFragment);
    }

    /** The map comes back where it was left (camera saved by cleanUp). */
    @Override
    public void setupMap() {
        loadCameraPosition();
    }

    @Override
    public void cleanUp() {
        // saveCameraPosition does nothing without a view or below zoom level 1.
        saveCameraPosition();
    }

    /**
     * This configures gestures, the zoom range, the start zoom, the tiles and the user-location
     * overlay. Each call creates and adds a new MyLocationNewOverlay, so calling it twice on one view
     * stacks location overlays.
     */
    public void initMapView(MapView mapView) {
        mapView.setMultiTouchControls(true);
        // The on-screen zoom buttons are hidden, so zooming works only by gestures or by code.
        mapView.getZoomController().setVisibility(
                CustomZoomButtonsController.Visibility.NEVER);
        mapView.setPressed(true);
        mapView.setRotation(0);
        mapView.setMaxZoomLevel(Double.valueOf(23d));
        MapController mapController = (MapController) mapView.getController();
        // This start zoom is replaced once loadCameraPosition moves the camera.
        mapController.setZoom(15.0);
        mapView.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE);

        userLocation = new GpsMyLocationProvider(getActivity());
        // Each fix also goes to UserLocationListener.
        locationOverlay = new MyLocationNewOverlay(userLocation, mapView) {
            @Override
            public void onLocationChanged(Location location, IMyLocationProvider source) {
                super.onLocationChanged(location, source);
                userLocationListener.onLocationChanged(location, source);
            }
        };
        // Follow mode stays off because panning on location fixes is done by UserLocationListener
        // through the helper.
        locationOverlay.disableFollowLocation();
        locationOverlay.enableMyLocation();

        Bitmap userBitmap = BitmapFactory.decodeResource(
                getActivity().getResources(),
                R.mipmap.icon_google_location);
        // The same bitmap serves as the person icon and the direction arrow, so the marker looks
        // the same whether moving or still.
        Bitmap directionArrowBitmap = userBitmap;
        locationOverlay.setDirectionArrow(userBitmap, directionArrowBitmap);

        // Each call adds a new overlay. In onActivityCreated the events overlay is added after
        // this one.
        mapView.getOverlays().add(locationOverlay);
    }

    @Override
    public void clearPaths() {
        DPMapDefaults.clearPaths(this);
    }

    @Override
    public void setCameraListener(MarkerDragListener listener) {
        mapHelper.markerDragListener = listener;
    }

    @Override
    public LatLong getMapCenter() {
        // Without a view this returns a fixed fallback that equals the float defaults
        // loadCameraPosition reads from preferences.
        if (mapView == null)
            return new LatLong(37.85755157470703, -122.29277038574219);

        return GeoConverter.toLatLong(mapView.getMapCenter());
    }

    @Override
    public boolean isReady() {
        return DPMapDefaults.isMapActive(this);
    }

    @Override
    public boolean isZoomedIn() {
        // Zoom 15 gives true and zoom 7 gives false. Without a view getZoomLevel returns 17, so
        // the result is true.
        return getZoomLevel() > 7.88;
    }

    @Override
    public void setDrawListener(MapClickCallback mapClickListener) {
        mapHelper.mapClickListener = mapClickListener;
    }

    public void goToMyLocation() {
        if (mapView == null || userLocation == null)
            return;
        // The provider may have no fix yet; then the camera does not move.
        Location myLoc = userLocation.getLastKnownLocation();
        if (myLoc != null)
            mapHelper.panToPoint(GeoConverter.locationToLatLong(myLoc), null, true);
    }

    @Override
    public void refreshMap() {
        invalidateMap();
    }

    @Override
    public void reset() {
        mapHelper.clearAll();
    }

    public float getZoomLevel() {
        // Falls back to 17, the same default zoom that loadCameraPosition uses.
        if (mapView != null)
            return (float) mapView.getZoomLevelDouble();
        else
            return 17f;
    }

    @Override
    public void setAutoPanMode(AutoPanMode target) {
        DPMapDefaults.selectAutoPanMode(this, target);
    }

    @Override
    public void setPanEnabled(boolean supported) {
        // Panning and zooming by touch follow the flag.
        panEnabled = supported;
        if (mapView != null)
            mapView.setMultiTouchControls(supported);
    }

    public void saveCameraPosition() {
        if (mapView == null)
            return;
        // The cast truncates, so a zoom of 0.9 becomes 0 and nothing is saved.
        if ((int) getZoomLevel() < 1) {
            return;
        }
        // Save the current map state.
        AppPreferences mapPreferences = mapHelper.prefs;
        float bearing = mapView.getMapOrientation();

        // getMapCenter is read once for latitude and once for longitude; both are stored as floats
        // with the bearing and zoom.
        mapPreferences.editor.putFloat("pref_map_lat",
                (float) getMapCenter().getLatitude())
                .putFloat("pref_map_lng", (float) getMapCenter().getLongitude())
                .putFloat("pref_map_bea", bearing)
                .putFloat("pref_map_zoom", (float) getZoomLevel())
                .apply();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle b) {
        super.onActivityCreated(b);
        // Configuration needs the view from onCreateView and an attached activity, which this
        // callback provides.
        if (mapView != null) {
            initMapView(mapView);
            if (mapView != null) {
                // Added after the location overlay from initMapView, so it is later in the overlay
                // list.
                mapView.getOverlays().add(new MapEventsOverlay(mapViewListener));
                MapEventHandler mapEventListener = new MapEventHandler(this);
                // osmdroid calls map listeners on scroll and zoom changes.
                mapView.addMapListener(mapEventListener);
            }
        }

    }

    @Override
    public DPMap.VisibleMapArea getVisibleMapArea() {
        return null;
    }

    @Override
    public void removePolyline(Object polyline) {
        if (mapView == null || polyline == null)
            return;

        // Both casts succeed only for overlays created by drawPolyline or drawPath.
        mapView.getOverlayManager().remove((Polyline) polyline);
    }

    @Override
    public void removeCircle(Object polyline) {
        if (mapView == null || polyline == null)
            return;

        // Circles from drawCircle are Polygon overlays, hence the Polygon cast.
        mapView.getOverlayManager().remove((Polygon) polyline);
    }

    @Override
    public Object drawPolyline(List points, Stroke strokeOptions, boolean onTop) {
        // The points go straight to osmdroid, so they must already be native GeoPoints, e.g. from
        // toNativeLatLng. The returned overlay is the object to pass to updatePolylinePoints or
        // removePolyline.
        final Polyline polyline = new Polyline();

        polyline.getOutlinePaint().setColor(strokeOptions.color);
        polyline.getOutlinePaint().setStrokeWidth(strokeOptions.strokeWidth);
        polyline.setPoints(points);

        mapView.getOverlayManager().add(polyline);

        return polyline;
    }

    @Override
    public void updatePolylinePoints(List points, Object polyline) {
        final Polyline polylineOverlay = (Polyline) polyline;
        // Replaces the whole point list; the same native GeoPoint rule as drawPolyline applies.
        polylineOverlay.setPoints(points);
    }

    @Override
    public void setMapListener(LocationCallback l) {
        mapHelper.positionListener = l;
    }

    @Override
    public void setMarkerListener(MarkerClickListener listener) {
        mapHelper.markerClickListener = listener;
    }

    @Override
    public void getMyMapAsync(ResultCallback callback) {
        // Calls back at once with the MapView when one exists; otherwise the callback is never
        // called.
        if (mapView != null) {
            callback.onResult(mapView);
        }
    }

    @Override
    public void setCameraChangeCallback(ResultCallback callback) {
        // Same as getMyMapAsync: the callback gets the MapView immediately, or never.
        getMyMapAsync(callback);
    }

    /** The osmdroid map takes no rotation gestures, so the rotation preference changes nothing here. */
    @Override
    public void updateRotation(Object map) {
    }

    @Override
    public Object drawPath(PathItem line) {
        final Polyline polyline = new Polyline();

        List<LatLong> points = line.getPoints();

        // PathItem points are LatLong, so they are converted here, unlike drawPolyline.
        final List<GeoPoint> pathPoints = GeoConverter.toGeoPoints(points);

        polyline.setPoints(pathPoints);

        final int color = line.getColor();

        polyline.getOutlinePaint().setColor(color);
        polyline.setVisible(true);
        // Path width is fixed at 6 pixels; PolylineHandle.setWidth can change it later.
        polyline.getOutlinePaint().setStrokeWidth(6.0F);
        mapView.getOverlayManager().add(polyline);
        // Later PathItem updates and removal (removePath calls line.remove) go through this
        // handle.
        line.handle = new PolylineHandle(polyline, mapView);

        return polyline;
    }

    public void invalidateMap() {
        if (mapView == null) {
            return;
        }
        // Only schedules a redraw; overlay contents are unchanged.
        mapView.invalidate();
    }

    @Override
    public LatLong toLatLong(Object obj) {
        return GeoConverter.toLatLong((GeoPoint) obj);
    }

    @Override
    public Object toNativeLatLng(LatLong latLong) {
        return GeoConverter.toGeoPoint(latLong);
    }

    @Override
    public boolean isWithinMap(LatLong point) {
        // A null point returns false without a toast.
        if (point != null) {
            GeoPoint geoPoint = GeoConverter.toGeoPoint(point);

            // Longitude is checked first, so a point failing both checks shows only the longitude
            // message. Latitude 86 with a valid longitude shows the latitude message and returns
            // false.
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
    public void showMapItem(MapItem mapFeature) {
        // Expects the handle set by addMarker; only title and position are refreshed here.
        Marker marker = (Marker) mapFeature.handle.getNative();

        final MapItem item = mapFeature;

        // Change in position.
        marker.setTitle(item.getTitle());
        marker.setPosition(GeoConverter.toGeoPoint(item.getPosition()));
    }

    public boolean canZoomIn() {
        // Zoom 17.5 gives true and 18 gives false; without a view the fallback 17 gives true.
        return getZoomLevel() < 18;
    }

    @Override
    public void moveCameraTo(LatLong coord, Float zoomLevel) {
        if (mapView == null) {
            return;
        }
        if (coord == null) {
            return;
        }
        // A detached fragment has no activity, so the camera is left alone.
        if (getActivity() == null) {
            return;
        }

        if (zoomLevel != null) {
            final IMapController mapController = mapView.getController();
            GeoPoint pt = GeoConverter.toGeoPoint(coord);
            Double zoomD = (double) zoomLevel;
            // With zero duration animateTo jumps straight to the point and zoom.
            Long duration = 0L;
            ((MapController) mapController).animateTo(pt, zoomD, duration);

        } else {
            // Without a zoom level only the centre changes and the current zoom stays.
            mapView.setExpectedCenter(GeoConverter.toGeoPoint(coord));
        }
    }

    @Override
    public List fromScreenLocations(List points) {
        final List<Object> nativePoints = new ArrayList<>();
        if (mapView == null) {
            return nativePoints;
        }
        final Projection projection = mapView.getProjection();

        // The LatLong values carry screen pixels: latitude as x, longitude as y, each truncated to
        // int. For example, (120.7, 300.2) becomes pixel (120, 300) and then the coordinate under
        // that pixel.
        for (LatLong point : (List<LatLong>) points) {
            int x = (int) point.getLatitude();
            int y = (int) point.getLongitude();
            nativePoints.add(GeoConverter.toLatLong(projection.fromPixels(x, y)));
        }

        return nativePoints;
    }

    @Override
    public Object addMarker(MapItem mapFeature, boolean draggable) {
        final LatLong coord = mapFeature.getPosition();
        // Returns null and sets no handle when there is no view or position.
        if (mapView == null || coord == null) {
            return null;
        }
        Marker marker = new Marker(mapView);
        marker.setPosition(GeoConverter.toGeoPoint(coord));
        marker.setDraggable(draggable);
        marker.setAlpha(mapFeature.getAlpha());
        marker.setInfoWindowAnchor(0f, 0f);
        marker.setAnchor(mapFeature.getAnchorU(), mapFeature.getAnchorV());
        marker.setRotation(mapFeature.getRotation());
        marker.setSnippet(mapFeature.getSnippet());
        marker.setTitle(mapFeature.getTitle());
        marker.setFlat(mapFeature.isFlat());
        // This later setAlpha replaces the getAlpha value above, so a visible marker ends fully
        // opaque.
        marker.setAlpha(mapFeature.isVisibleOnMap() ? 1f : 0f);
        final Bitmap nativeIcon = mapFeature.createIcon(getResources());
        if (nativeIcon != null) {
            marker.setIcon(new BitmapDrawable(getResources(), nativeIcon));
        } else {
            // When the item supplies no icon, the waypoint drawable is used; if that decode also
            // fails, osmdroid's default marker icon stays.
            Bitmap bitmap = BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.ic_wp_map);
            if (bitmap != null) {
                marker.setIcon(new BitmapDrawable(this.getResources(), bitmap));
                new BitmapDrawable();
            }
        }

        marker.setOnMarkerClickListener(clickListener);
        marker.setOnMarkerDragListener(dragListener);

        mapView.getOverlayManager().add(marker);
        // The handle lets showMapItem and other callers reach this Marker through the MapItem.
        mapFeature.handle = new MarkerHandle(marker, mapView);

        return marker;
    }

    public void updateMapBearing(float orientation) {
        if (mapView == null)
            return;

        // Sets the map's orientation directly, and saveCameraPosition later reads it back as the
        // bearing.
        mapView.setMapOrientation(orientation);
    }

    @Override
    public Object drawCircle(Object center, int rad, Stroke strokeOptions, int color) {
        // The centre must be a native GeoPoint. With rad = 50 every vertex lies 50 m from it.
        GeoPoint point = (GeoPoint) center;
        // Built as a Polygon, so removeCircle removes it as one.
        Polygon circle = new Polygon(mapView);
        circle.getFillPaint().setColor(color);
        circle.getOutlinePaint().setStrokeWidth(strokeOptions.strokeWidth);
        circle.getOutlinePaint().setColor(strokeOptions.color);
        List<GeoPoint> circlePoints = new ArrayList<>(60);
        double radius = rad;
        // The circle is drawn as a polygon of 60 vertices, one every 6 degrees of bearing from 0
        // to 354. osmdroid's destinationPoint takes the distance in metres, so rad is the radius
        // in metres.
        for (int bearing = 0; bearing < 360; bearing += 6) {
            circlePoints.add(point.destinationPoint(radius, bearing));
        }

        circle.setPoints(circlePoints);
        mapView.getOverlayManager().add(circle);

        return circle;
    }

    @Override
    public Object drawPolygon(List points, Stroke strokeOptions, int color) {
        // Like drawPolyline, the points are passed to osmdroid unconverted and must be GeoPoints.
        Polygon circle = new Polygon(mapView);
        circle.getFillPaint().setColor(color);
        circle.getOutlinePaint().setStrokeWidth(strokeOptions.strokeWidth);
        circle.getOutlinePaint().setColor(strokeOptions.color);

        circle.setPoints(points);

        mapView.getOverlayManager().add(circle);

        return circle;
    }

    @Override
    public void updatePolygonPoints(List points, Object polygon) {
        final Polygon polygonOverlay = (Polygon) polygon;
        // Replaces the whole vertex list of a polygon or circle overlay.
        polygonOverlay.setPoints(points);
    }

    public void loadCameraPosition() {
        // Without a view nothing is restored, so calling setupMap before onCreateView has no
        // effect.
        if (mapView == null)
            return;

        AppPreferences mapPreferences = mapHelper.prefs;

        // Bearing is applied before the move, so the jump happens at the saved orientation.
        mapView.setMapOrientation(mapPreferences.prefs.getFloat("pref_map_bea", 0.0F));

        // On first run, with nothing saved, the camera goes to the fallback centre at zoom 17.
        final float lastKnownZoomLevel = mapPreferences.prefs.getFloat("pref_map_zoom", 17.0F);
        final LatLong lastKnownCenter = new LatLong(mapPreferences.prefs.getFloat("pref_map_lat", 37.85755F),
                mapPreferences.prefs.getFloat("pref_map_lng", -122.29277F));

        // A non-null zoom makes moveCameraTo jump with zero duration instead of keeping the
        // current zoom.
        moveCameraTo(lastKnownCenter, lastKnownZoomLevel);
    }

    @Override
    public void removeMapItem(MapItem mapFeature) {
        DPMapDefaults.removeMarker(this, mapFeature);
    }

    @Override
    public void updateMapItems(List coords, boolean isFlying) {
        DPMapDefaults.updateMarkers(this, coords, isFlying);
    }

    @Override
    public void addFlightPathPoint(LatLongAlt vehicleCoord) {
        DPMapDefaults.updateVehiclePosition(this, vehicleCoord);
    }

    public void zoomToFit(List points) {
        if (mapView == null) return;

        // An empty list leaves the camera as it is.
        if (!points.isEmpty()) {
            if (points.size() == 1) {
                LatLong point = (LatLong) points.get(0);
                // A single point only re-centres and keeps the current zoom.
                moveCameraTo(point, null);
            } else {
                LatLongBounds latLongBounds = LatLongBounds.fromPoints(points, true);
                GeoPoint southwest = GeoConverter.toGeoPoint(latLongBounds.southWest);
                GeoPoint northeast = GeoConverter.toGeoPoint(latLongBounds.northEast);

                // osmdroid's BoundingBox takes north, east, south, west in that order.
                final BoundingBox boundingBox = new BoundingBox(northeast.getLatitude(), northeast.getLongitude(),
                        southwest.getLatitude(), southwest.getLongitude());


                // Check if the map view has already been rendered.
                if (mapView.getHeight() > 0) {
                    mapView.zoomToBoundingBox(boundingBox, false);
                    // Re-centres on the box centre, which osmdroid computes with date-line
                    // wrapping in mind.
                    moveCameraTo(GeoConverter.toLatLong(boundingBox.getCenterWithDateLine()), null);
                } else {
                    mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mapView.zoomToBoundingBox(boundingBox, false);
                            moveCameraTo(GeoConverter.toLatLong(boundingBox.getCenterWithDateLine()), null);

                            // The listener removes itself, so the fit runs once, on the first
                            // layout.
                            mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        }
    }

    public void addMarkers(Collection items) {
        DPMapDefaults.addMarkers(this, items);
    }

    @Override
    public void removeItems(Collection items) {
        DPMapDefaults.removeMarkers(this, items);
    }

    @Override
    public void setNoFlyZone(NFZItemAreaDB nfzAreaItem) {
        // No-fly areas are ignored until the view exists.
        if (mapView != null)
            mapHelper.addNfzArea(nfzAreaItem);
    }

    public void updateLine(PathItem polyline) {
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
    public void addFootPrint(DAFootPrint footPrint) {
        DPMapDefaults.addFootprint(this, footPrint);
    }

    public void updatePointsOfInterest(List interests, List interestNames) {
        DPMapDefaults.updatePointsOfInterest(this, interests, interestNames);
    }

    @Override
    public void downloadMapArea(MapDownloader mapDownloader, VisibleMapArea visible, int metersAltWidth, int gridLayer) {

    }

    @Override
    public void addMapItem(MapItem mapFeature, Boolean draggable) {
        DPMapDefaults.updateMarker(this, mapFeature, draggable);
    }

    @Override
    public void clearMap() {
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
        // Paired with unregister in onStop, so the helper is registered only while the fragment is
        // started.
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

        // Location updates resume here and stop again in onPause.
        if (locationOverlay != null)
            locationOverlay.enableMyLocation();

        if (mapView != null) {
            DefaultOverlayManager manager = (DefaultOverlayManager) mapView.getOverlayManager();
            List<Overlay> overlays = manager.overlays();
            Iterable<Overlay> i = manager.overlaysReversed();
            Iterator<Overlay> it = i.iterator();

            // Every overlay gets onResume, taken in reversed list order.
            while (it.hasNext()) {
                Overlay x = it.next();
                x.onResume();
            }
        }
    }

    @Override
    public void bindActivity(FragmentActivity activity) {
        DPMapDefaults.attachActivity(this, activity);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Location updates stop while paused; onResume turns them back on.
        if (locationOverlay != null)
            locationOverlay.disableMyLocation();

        if (mapView != null) {
            DefaultOverlayManager manager = (DefaultOverlayManager) mapView.getOverlayManager();
            List<Overlay> overlays = manager.overlays();
            Iterable<Overlay> i = manager.overlaysReversed();
            Iterator<Overlay> it = i.iterator();

            // Mirrors onResume and pauses every overlay in reversed order.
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
        // The view id must exist in this layout; every other method depends on this assignment.
        mapView = view.findViewById(R.id.map_osm);

        // Paired with detachFragment in onDestroy.
        mapHelper.attachFragment(this, this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapHelper.detachFragment();
    }

    @Override
    public void setPathPoints(List points) {
        DPMapDefaults.setPathPoints(this, points);
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        // Does nothing before initMapView has created the overlay.
        if (locationOverlay == null)
            return;
        if (enabled)
            locationOverlay.enableMyLocation();
        else
            locationOverlay.disableMyLocation();
    }

    @Override
    public boolean isFollowing() {
        // Any auto-pan mode other than DISABLED counts as following.
        return mapHelper.autoPanMode.get() != AutoPanMode.DISABLED;
    }

    @Override
    public void setZoomLevel(float zoom) {
        // Unlike moveCameraTo, this changes only the zoom and keeps the centre.
        if (mapView != null)
            mapView.getController().setZoom((double) zoom);
    }

    @Override
    public boolean isMapPanEnabled() {
        return panEnabled;
    }

    @Override
    public void setCameraTarget(LatLongAlt target) {
        // A LatLongAlt is passed as a LatLong, so altitude plays no part and the zoom is kept.
        moveCameraTo(target, null);
    }

    @Override
    public void setSelectionListener(PathSource pathSource) {
        DPMapDefaults.updatePath(this, pathSource);
    }

    @Override
    public void drawPolygons(List groups, List layup) {
        DPMapDefaults.drawPolygons(this, groups, layup);
    }

    @Override
    public void removePath(PathItem line) {
        // Goes through the handle set by drawPath, which removes the polyline from the overlay
        // manager.
        line.remove();
    }

    /** Type 0 is the street map, any other the satellite imagery. */
    @Override
    public void setMapType(int mapType) {
        if (mapView != null)
            mapView.setTileSource(mapType == 0 ? TileSourceFactory.DEFAULT_TILE_SOURCE : TileSourceFactory.USGS_SAT);
    }

    @Override
    public void updateLayers() {
        refreshMap();
    }

    @Override
    public void onMarkersUpdated() {
        invalidateMap();
    }

    @Override
    public void updateSurveyPaths(List paths, List grids) {
        DPMapDefaults.updateSurveyPaths(this, paths, grids);
    }

    @Override
    public void clearFlightPath(boolean clearMissionTime) {
        // The flag is passed to the helper unchanged.
        mapHelper.clearFlightPath(clearMissionTime);
    }

    @Override
    public void removeFootPrint(DAFootPrint footPrint) {
        updateFootprint(null);
    }

    /**
     * Receives every fix from the location overlay in initMapView and asks the helper to pan to
     * it.
     */
    public class UserLocationListener implements IMyLocationConsumer {

        @Override
        public void onLocationChanged(Location location, IMyLocationProvider source) {
            if (mapView == null || getActivity() == null)
                return;

            // The same flag decides both the log line and the last argument to panToPoint.
            boolean autoPan = mapHelper.isUserPanMode();
            if (autoPan) {
                ErrorLogger.logger.log("User location changed.", new Object[0]);
            }

            mapHelper.panToPoint(GeoConverter.locationToLatLong(location), null, autoPan);
        }
    }

    /**
     * Holds the view as well as the polyline so the handle can remove its own overlay.
     */
    public static class PolylineHandle implements PathItem.PolylineHandle {

        public final Polyline polyline;
        public final MapView mapView;

        public PolylineHandle(Polyline polyline, MapView mapView) {
            this.polyline = polyline;
            this.mapView = mapView;
        }

        @Override
        public void setPoints(List<? extends LatLong> points) {
            // Lists of zero or one point are ignored and the previous line stays. Two points
            // replace it with one segment.
            if (points.size() > 1) {
                final List<GeoPoint> geoPoints = GeoConverter.toGeoPoints(points);

                polyline.setPoints(geoPoints);
            }
        }

        @Override
        public void setColor(int color) {
            polyline.getOutlinePaint().setColor(color);
        }

        @Override
        public void setVisible(boolean visible) {
            polyline.setVisible(visible);
        }

        @Override
        public void setZIndex(float zIndex) {

        }

        @Override
        public void setWidth(float width) {
            polyline.getOutlinePaint().setStrokeWidth(width);
        }

        @Override
        public void setGeodesic(boolean geodesic) {
            polyline.setGeodesic(geodesic);
        }

        @Override
        public void setClickable(boolean visible) {

        }

        @Override
        public void remove() {
            // Removes through the overlay manager, as removePolyline does.
            mapView.getOverlayManager().remove(polyline);
        }
    }

    /**
     * Links a MapItem to its osmdroid Marker and keeps the view for icon resources and removal.
     */
    public static class MarkerHandle implements MapItem.MarkerHandle {
        public final Marker marker;
        public final MapView mapView;

        public MarkerHandle(Marker marker, MapView mapView) {
            this.marker = marker;
            this.mapView = mapView;
        }

        @Override
        public <T> T getNative() {
            // The cast is unchecked, so the caller's chosen type must be Marker or a supertype.
            // Otherwise the ClassCastException happens at the caller.
            return (T) marker;
        }

        @Override
        public void setPosition(LatLong loc) {
            // A null location is ignored and the marker keeps its position.
            if (loc != null)
                marker.setPosition(GeoConverter.toGeoPoint(loc));
        }

        @Override
        public void setRotation(float rotActual) {
            marker.setRotation(rotActual);
        }

        @Override
        public void remove() {
            Marker markerInstance = marker;
            MapView aMap = mapView;

            // Removes the marker from the view's overlay list.
            aMap.getOverlays().remove(markerInstance);
        }

        @Override
        public void setIcon(Bitmap icon) {
            // A null icon is ignored and the current icon stays.
            if (icon != null) {
                marker.setIcon(new BitmapDrawable(mapView.getResources(), icon));
            }
        }

        @Override
        public void setDraggable(boolean draggable) {
            marker.setDraggable(draggable);
        }

        @Override
        public void setTitle(String title) {
            marker.setTitle(title);
        }

        @Override
        public void setSnippet(String snippet) {
            marker.setSnippet(snippet);
        }

        @Override
        public void setAnchor(float anchorU, float anchorV) {
            marker.setAnchor(anchorU, anchorV);
        }

        @Override
        public void setInfoWindowAnchor(float anchorU, float anchorV) {
            marker.setInfoWindowAnchor(anchorU, anchorV);
        }

        @Override
        public void setVisible(boolean visible) {
            // Hiding only sets alpha to 0, so the marker stays in the overlay list.
            marker.setAlpha(visible ? 1f : 0f);
        }

        @Override
        public void setFlat(boolean feat) {
            marker.setFlat(feat);
        }

        @Override
        public void setAlpha(float alpha) {
            marker.setAlpha(alpha);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object)
                return true;
            if (!(object instanceof MarkerHandle))
                return false;

            // Two handles are equal when they wrap equal markers. hashCode uses the marker too, so
            // equal handles hash alike.
            return marker.equals(((MarkerHandle) object).marker);
        }

        @Override
        public int hashCode() {
            return marker.hashCode();
        }
    }
}
