/*
 * Declares the contract a map implementation fulfils, generic over the provider's native point,
 * line, polygon, circle, marker, projection and map types. Callers work in LatLong and convert
 * with toLatLong and toNativeLatLng. Drawing calls return native handles, which are later passed
 * back to the matching update or remove method. Each implementation exposes a MapHelper controller
 * holding shared drawing state, which the callback classes in this package read and change through
 * getController. goToDroneLocation is the only default method; VisibleMapArea carries four corner
 * points through a Parcel.
 */
package org.britevel.android.maps;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import app.rtk.MapHelper;

import com.baidu.mapapi.map.Stroke;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.property.DAFootPrint;

import java.util.Collection;
import java.util.List;

import app.util.log.MessageLogUtils;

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

public interface DPMap<_LatLng, _Polyline, _Polygon, _Circle, _Marker, _Projection, _MyMap> {
    /**
     * Namespaced extra key derived from the package name of DPMap.
     */
    String EXTRA_SHOW_FLIGHT_PATH_KEY = MessageLogUtils.concatStrings(DPMap.class.getPackage().getName(), ".EXTRA_SHOW_FLIGHT_PATH");

    void bindActivity(FragmentActivity activity);

    void onResume();

    void onPause();

    void onDestroy();

    void reset();

    void setMapListener(LocationCallback listener);

    void setPathPoints(List<LatLong> points);

    void clearMap();

    void refreshMap();

    void setMyLocationEnabled(boolean enabled);

    boolean isReady();

    /**
     * goToDroneLocation passes a null zoom.
     */
    void moveCameraTo(LatLong target, Float zoom);

    void setAutoPanMode(AutoPanMode mode);

    boolean isFollowing();

    void setPanEnabled(boolean enabled);

    void setZoomLevel(float zoom);

    boolean isMapPanEnabled();

    LatLong getMapCenter();

    LatLong toLatLong(_LatLng latLng);

    /**
     * The callbacks in this package collect the results in untyped lists before passing them to
     * the drawing methods.
     */
    _LatLng toNativeLatLng(LatLong position);

    VisibleMapArea getVisibleMapArea();

    void setCameraTarget(LatLongAlt target);

    DPMapProvider getMapProvider();

    boolean isWithinMap(LatLong position);

    /**
     * draggable may be null, and MapItem.addTo always passes null.
     */
    void addMapItem(MapItem item, Boolean draggable);

    _MyMap getNativeMap();

    void removeMapItem(MapItem item);

    /**
     * MarkerBindCallback uses the returned native line as the key in the controller's
     * polylineItems.
     */
    _Polyline drawPath(PathItem item);

    MapHelper<_LatLng, _Polyline, _Polygon, _Circle, _Marker, _Projection, _MyMap> getController();

    void removePath(PathItem line);

    void showMapItem(MapItem item);

    void setNativeMap(_MyMap map);

    List<LatLong> fromScreenLocations(List<LatLong> list);

    void clearPaths();

    /**
     * Every callback in this package passes onTop as false.
     */
    _Polyline drawPolyline(List<_LatLng> points, Stroke stroke, boolean onTop);

    void updatePolylinePoints(List<_LatLng> list, _Polyline polyline);

    void setDrawListener(MapClickCallback mapClickListener);

    void setSelectionListener(PathSource pathSource);

    void removePolyline(_Polyline polyline);

    void setCameraListener(MarkerDragListener mCameraEventListener);

    void setCameraChangeCallback(ResultCallback<_MyMap> resultCallback);

    void setMarkerListener(MarkerClickListener markerClickListener);

    _Polygon drawPolygon(List<_LatLng> polygonPoints, Stroke stroke, int fillColor);

    void removePolygon(_Polygon polygon);

    void drawPolygons(List<List<? extends LatLong>> groups, List<List<? extends LatLong>> layup);

    void updatePolygonPoints(List<_LatLng> list, _Polygon polygon);

    _Marker addMarker(MapItem item, boolean draggable);

    void removeItems(Collection<MapItem> collection);

    /**
     * The radius is an int, so fractional radii cannot be expressed.
     */
    _Circle drawCircle(_LatLng center, int rad, Stroke stroke, int fillColor);

    void removeCircle(_Circle circle);

    void updateMapItems(List<MapItem> list, boolean clear);

    void downloadMapArea(MapDownloader downloader, VisibleMapArea area, int minZoom, int maxZoom);

    /** Centres the map on the aircraft's last reported position, keeping the zoom. */
    default void goToDroneLocation() {
        // Latitude and longitude come from CacheHelper; no altitude is used.
        moveCameraTo(new LatLong(CacheHelper.INSTANCE.getMAircraftLat(), CacheHelper.INSTANCE.getMAircraftLng()), null);
    }

    /**
     * Corners are written to and read from the Parcel in the order topLeft, topRight, bottomLeft,
     * bottomRight. writeToParcel and the Parcel constructor must keep the same order, or the
     * corners swap.
     */
    class VisibleMapArea implements Parcelable {
        public final LatLong topLeft;
        public final LatLong topRight;
        public final LatLong bottomLeft;
        public final LatLong bottomRight;

        public VisibleMapArea(Parcel in) {
            this.topLeft = in.readParcelable(LatLong.class.getClassLoader());
            this.topRight = in.readParcelable(LatLong.class.getClassLoader());
            this.bottomLeft = in.readParcelable(LatLong.class.getClassLoader());
            this.bottomRight = in.readParcelable(LatLong.class.getClassLoader());
        }

        /**
         * The argument order differs from the parcel order: bottomLeft comes first here.
         */
        public VisibleMapArea(LatLong bottomLeft, LatLong topLeft, LatLong topRight, LatLong bottomRight) {
            this.bottomLeft = bottomLeft;
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.bottomRight = bottomRight;
        }

        @Override
        public int describeContents() {
            // No file descriptors are parcelled, so 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.topLeft, 0);
            dest.writeParcelable(this.topRight, 0);
            dest.writeParcelable(this.bottomLeft, 0);
            dest.writeParcelable(this.bottomRight, 0);
        }

        /**
         * The static CREATOR that Parcelable requires, used to rebuild instances and arrays from a
         * Parcel.
         */
        public static final Creator<VisibleMapArea> CREATOR = new Creator<VisibleMapArea>() {
            @Override
            public VisibleMapArea createFromParcel(Parcel in) {
                return new VisibleMapArea(in);
            }

            @Override
            public VisibleMapArea[] newArray(int size) {
                return new VisibleMapArea[size];
            }
        };
    }
    /** Fragment argument: true when the map is the flight screen's map. */
    String IS_FLIGHT_MAP = "IS_FLIGHT_MAP";

    /** Members DroneMap calls on its map. */
    void setupMap();

    void cleanUp();

    void setMapType(int mapType);

    void updateLayers();

    void onMarkersUpdated();

    void updatePath(PathSource pathSource);

    void addFlightPathPoint(LatLongAlt position);

    void updateFootprint(DAFootPrint footPrint);

    void updateSurveyPaths(List<List<LatLong>> paths, List<List<LatLong>> grids);

    void clearFlightPath(boolean clearMissionTime);

    /** Above the zoom where the no-fly zones are drawn in full (the renderers' 7.88). */
    boolean isZoomedIn();

    void setNoFlyZone(NFZItemAreaDB component1);
    void addFootPrint(DAFootPrint component1);
    void removeFootPrint(DAFootPrint footPrint);

    /** Fragment argument read by MapHelper.attachFragment. */
    String ARG_START_FLAG = "ARG_START_FLAG";

    /** Hands the native map to the callback once it exists. */
    void getMyMapAsync(ResultCallback<_MyMap> callback);

    /** Applies the stored map rotation to the native map. */
    void updateRotation(_MyMap map);
}
