/*
 * Keeps a child map fragment showing the vehicle, its home point, guided path, flown track and the
 * mission being edited, and keeps it in step with drone and mission broadcasts. initMapFragment
 * finds or replaces the child DPMap according to the preferred map provider. onApiConnected builds
 * the four layers from attributeStore. onResume then calls startMapUpdates, which puts those
 * layers and the mission on a cleared map and registers updateReceiver; onPause and
 * onApiDisconnected unregister it. updateReceiver redraws the affected layers per event and, on
 * the flight map, appends GPS fixes to the flown path. refreshMission rebuilds or reuses the
 * markers of each mission item through the missionItemMarkers cache.
 */
package org.britevel.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.marker.GuidedPathProvider;
import app.model.MapClickCallback;
import app.rtk.FlyTrackHelper;
import app.marker.HomeToDroneLine;
import app.marker.MarkerItem;
import app.marker.VehicleIconProvider;

import mission.AppSettings;
import mission.MissionItemHolder;
import app.tower.support.AppPreferences;
import com.galbedex.tower.basekit.utils.common.LibKit;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.complex.FlyTrack;
import com.raltatix.services.android.lib.drone.mission.item.complex.Survey;
import com.raltatix.services.android.lib.drone.mission.item.spatial.BaseSpatialItem;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Waypoint;
import com.raltatix.services.android.lib.drone.property.DACameraProxy;
import com.raltatix.services.android.lib.drone.property.DAFootPrint;
import com.raltatix.services.android.lib.drone.property.DAGps;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.tencent.bugly.crashreport.CrashReport;

import app.mission.marker.LoiterMarker;
import app.mission.marker.ScannerMarker;
import app.mission.marker.LandMarker;
import app.mission.marker.PolygonMarker;
import app.mission.marker.MissionItemMarker;
import app.mission.marker.RoiMarker;
import app.mission.marker.ReturnDeliveryMarker;
import app.mission.marker.SplineWaypointMarker;
import app.mission.marker.StartPointMarker;
import app.mission.marker.CircleCcwMarker;
import app.mission.marker.SurveyMarker;
import app.mission.marker.WaypointMarker;

import util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.britevel.android.fragments.helpers.ApiListenerFragmentSupportTLog;
import org.britevel.android.maps.DPMap;
import org.britevel.android.maps.MapItem;
import org.britevel.android.maps.PathItem;
import org.britevel.android.maps.providers.DPMapProvider;
import org.britevel.android.maps.providers.google_map.DownloadMapboxMapFragment;

/**
 * Base map fragment that shows the vehicle, its mission and its flight path.
 */
public abstract class DroneMap extends ApiListenerFragmentSupportTLog implements MapClickCallback {

    /**
     * These are the broadcasts handled by updateReceiver. The filter is registered in
     * startMapUpdates and unregistered in onPause and onApiDisconnected.
     */
    public static final IntentFilter actionFilter = new IntentFilter();

    static {
        // Each of the twelve actions added here has a case in updateReceiver's switch. An action
        // added here without a matching case would be received and then ignored, since that switch
        // has no default.
        actionFilter.addAction("org.britevel.android.ACTION_MISSION_PROXY_UPDATE");
        actionFilter.addAction("com.raltatix.services.android.lib.attribute.event.GPS_POSITION");
        actionFilter.addAction("com.raltatix.services.android.lib.attribute.event.GUIDED_POINT_UPDATED");
        actionFilter.addAction("com.raltatix.services.android.lib.attribute.event.HEARTBEAT_FIRST");
        actionFilter.addAction("com.raltatix.services.android.lib.attribute.event.HEARTBEAT_RESTORED");
        actionFilter.addAction("com.raltatix.services.android.lib.attribute.event.HEARTBEAT_TIMEOUT");
        actionFilter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED");
        actionFilter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED");
        actionFilter.addAction("com.raltatix.services.android.lib.attribute.event.CAMERA_FOOTPRINTS_UPDATED");
        actionFilter.addAction("com.raltatix.services.android.lib.attribute.event.ATTITUDE_UPDATED");
        actionFilter.addAction("com.raltatix.services.android.lib.attribute.event.HOME_UPDATED");
        actionFilter.addAction("org.britevel.android.action.UPDATE_MAP");
    }

    /**
     * Application context set in onAttach. The drone icon layer is built with it, while the home
     * layer is built with getContext().
     */
    public Context appContext;
    /**
     * Built when the field is initialised, from LibKit's context, so it can be read before the
     * fragment is attached. The map provider, the map type, the realtime footprint switch and the
     * stored map bearing value are all read or written through it.
     */
    public final AppPreferences prefs = new AppPreferences(LibKit.INSTANCE.getContext());
    /** The mission being edited (the proxy the markers and paths are drawn from). */
    public final AppSettings mission = AppSettings.getInstance();
    /**
     * Track points recorded on the flight map. Cleared by clearFlightPath and when the view is
     * recreated from saved state, and its size goes into the crash report data.
     */
    public final LinkedList<LatLongAlt> flightPath = new LinkedList<>();
    /**
     * Maps each mission holder to the markers drawn for it. refreshMission removes an entry as it
     * visits its holder, so whatever is left after the loop belongs to items no longer in the
     * mission. The cache is emptied when the map fragment is replaced, because its markers lived
     * on the old map.
     */
    public final Map<MissionItemHolder, List<MapItem>> missionItemMarkers = new HashMap<>();

    public final LinkedList<MapItem> pendingMarkers = new LinkedList<>(); //used to store markers prior to map loading.
    public final LinkedList<PathItem> pendingOverlays = new LinkedList<>(); //used to store overlays prior to map loading.
    /**
     * Last fix that was appended to the flown path. Null means the next fix is always appended.
     */
    public LatLongAlt lastPosition = null;
    /**
     * The child map fragment in R.id.map_fragment_container. initMapFragment reassigns it when the
     * provider changes.
     */
    public DPMap map;
    /**
     * The four layers are rebuilt as new objects on every onApiConnected, and also in
     * initMapFragment when it is called with true. Each one reads its position data from
     * attributeStore.
     */
    public MarkerItem homeLayer;
    public VehicleIconProvider droneLayer;
    public HomeToDroneLine overlayLayer;
    public GuidedPathProvider guidedPointLayer;
    /**
     * Handles each action in actionFilter by redrawing only the layers that event affects.
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Events that arrive while the fragment is not resumed are dropped, not queued.
            // startMapUpdates in onResume redraws the layers and the mission anyway.
            if(!isResumed())
                return;

            switch (intent.getAction()) {
                // A mission update redraws the home marker and the home-to-drone line before the
                // full mission refresh.
                case "org.britevel.android.ACTION_MISSION_PROXY_UPDATE":
                    homeLayer.addTo(DroneMap.this);
                    overlayLayer.addOverlay(DroneMap.this);
                    DroneMap.this.refreshMission();
                    break;

                case "com.raltatix.services.android.lib.attribute.event.HOME_UPDATED":
                    homeLayer.addTo(DroneMap.this);
                    overlayLayer.addOverlay(DroneMap.this);
                    break;

                case "com.raltatix.services.android.lib.attribute.event.GPS_POSITION":
                    // Each fix moves the vehicle icon, redraws the guided path and redraws the
                    // home-to-drone line.
                    droneLayer.addTo(DroneMap.this);
                    map.updatePath(guidedPointLayer);

                    overlayLayer.addOverlay(DroneMap.this);

                    // Only the flight map records a track. Other subclasses only move the icon.
                    if(DroneMap.this instanceof FlightMapFragment){
                        final LatLongAlt vehicleLocation = attributeStore.getVehicleLocation();
                        if (vehicleLocation != null) {
                            updateCrashReportData();
                            // A fix is appended only if its latitude or its longitude differs from
                            // lastPosition by more than 1.0E-6. For example, with lastPosition at
                            // lat 30.0000000, a fix at 30.0000005 has a difference of 5E-7 and is
                            // skipped, while a fix at 30.0000020 has a difference of 2E-6 and is
                            // appended.
                            if (lastPosition == null || (lastPosition != vehicleLocation &&
                                    (Math.abs(lastPosition.getLatitude() - vehicleLocation.getLatitude()) > 1.0E-6 ||
                                            Math.abs(lastPosition.getLongitude() - vehicleLocation.getLongitude()) > 1.0E-6))) {
                                // The point goes to the map, to flightPath and, while recording,
                                // to the fly track. lastPosition changes only when a point is
                                // appended, so slow drift is measured from the last recorded point
                                // rather than from the previous fix. It is appended once the total
                                // drift passes the threshold.
                                map.addFlightPathPoint(vehicleLocation);
                                flightPath.add(vehicleLocation);
                                // the fly track being recorded (More -> trajectory) takes the same points
                                if (FlyTrackHelper.INSTANCE.getTrackRecording()) {
                                    FlyTrackHelper.INSTANCE.getTrackPoints().add(vehicleLocation);
                                }
                                lastPosition = vehicleLocation;
                            }
                        }
                    }
                    break;

                case "com.raltatix.services.android.lib.attribute.event.CAMERA_FOOTPRINTS_UPDATED":
                    //判断拍摄轨迹是否开启
                    if(prefs.prefs.getBoolean("pref_ui_realtime_footprints_key", false)) {
                        DACameraProxy cameraProxy = (DACameraProxy) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.CAMERA");
                        if (cameraProxy != null) {
                            final List<DAFootPrint> footprints = cameraProxy.footprints;
                            // Only the newest footprint in the camera's list is added per
                            // broadcast. Earlier entries were added on earlier broadcasts.
                            DAFootPrint daFootPrint = footprints.get(footprints.size()-1);
                            if(daFootPrint!=null){
                                map.addFootPrint(footprints.get(footprints.size()-1));
                            }
                        }
                    }
                    break;

                case "com.raltatix.services.android.lib.attribute.event.ATTITUDE_UPDATED":
                    //判断拍摄轨迹是否开启
                    if(prefs.prefs.getBoolean("pref_ui_realtime_footprints_key", false)) {
                        DAGps gps = (DAGps) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.GPS");
                        // The live footprint is only updated while isValid() on the GPS attribute is
                        // true. When the footprint preference is off, the live footprint is
                        // cleared.
                        if(gps.isValid()){
                            DACameraProxy cameraProxy = (DACameraProxy) attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.CAMERA");
                            if (cameraProxy != null && cameraProxy.currentFootprint != null) {
                                map.updateFootprint(cameraProxy.currentFootprint);
                            }
                        }
                    }else {
                        map.updateFootprint(null);
                    }
                    break;

                case "com.raltatix.services.android.lib.attribute.event.GUIDED_POINT_UPDATED":
                    // Both the guided point marker and its path are redrawn.
                    guidedPointLayer.addTo(DroneMap.this);
                    map.updatePath(guidedPointLayer);
                    break;

                case "org.britevel.android.action.UPDATE_MAP":
                    // Unlike GUIDED_POINT_UPDATED, this only re-adds the guided point layer and
                    // does not redraw its path.
                    guidedPointLayer.addTo(DroneMap.this);
                    break;

                case "com.raltatix.services.android.lib.attribute.event.HEARTBEAT_FIRST":
                case "com.raltatix.services.android.lib.attribute.event.HEARTBEAT_RESTORED":
                case "com.raltatix.services.android.lib.attribute.event.HEARTBEAT_TIMEOUT":
                case "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED":
                case "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED":
                    // All five connection and heartbeat events only redraw the vehicle icon.
                    droneLayer.addTo(DroneMap.this);
                    break;
            }
        }
    };

    /**
     * Attaches a one-line summary under the key "DroneMap" to Bugly crash reports. An example
     * value is "mission:3, Points:12, flight:40, time:…". It runs on every refreshMission and on
     * every fix with a location on the flight map. It uses getContext(), so it needs the fragment
     * to be attached.
     */
    public final void updateCrashReportData() {
        CrashReport.putUserData(
                getContext().getApplicationContext(),
                "DroneMap", "mission:" + mission.items.size()
                + ", Points:" + mission.getPoints().size()
                + ", flight:" + flightPath.size()
                + ", time:" + attributeStore.getFlightTime());
    }

    /**
     * Hook run right after a new map fragment has been committed in initMapFragment. It does
     * nothing here.
     */
    public void onMapFragmentReady() {
    }

    /** A tap on the map: the editor's map adds a waypoint there; the flight map edits no mission. */
    @Override
    public void onMapClick(LatLong latLong) {
        // When editing is allowed, a Waypoint is added to the mission at the tapped coordinate.
        // Otherwise the tap changes nothing.
        if (isMissionEditable()) {
            mission.addSpatialItem(new Waypoint(), latLong);
        }
    }

    /**
     * Controls three things: whether a map tap adds a waypoint, how refreshMission refreshes
     * reused markers, and the flag passed to updateMapItems for rebuilt markers.
     */
    public abstract boolean isMissionEditable();

    /**
     * Add/Update the mission items drawn on the map.
     */
    public final void refreshMission() {
        updateCrashReportData();

        // The download map skips all mission drawing, but the crash data above is still updated.
        if (!isRegularMap())
            return;

        // The mission path is drawn first. Survey and fly-track outlines are then collected into
        // two lists of point lists.
        map.updatePath(mission);
        final List pathPoints = new ArrayList<>();
        final List gridPoints = new ArrayList<>();

        // A Survey adds one entry to both lists, while a FlyTrack adds one only to pathPoints. For
        // items [Survey, FlyTrack], pathPoints has 2 entries and gridPoints has 1, so the two
        // lists need not line up by index.
        for (MissionItemHolder missionHolder : mission.items) {
            final MissionItem missionItem = missionHolder.item;
            if (missionItem instanceof Survey) {
                final Survey surveyItem = (Survey) missionItem;
                pathPoints.add(surveyItem.getOriginalPoints());
                gridPoints.add(surveyItem.gridPoints);
            } else if (missionItem instanceof FlyTrack) {
                FlyTrack flyTrack = (FlyTrack) missionItem;
                // A fly track whose grid size is invalid is outlined by its polygon points.
                // Otherwise its grid points are used.
                if (!flyTrack.isGridSizeValid()) {
                    pathPoints.add(flyTrack.polygonPoints);
                } else {
                    pathPoints.add(flyTrack.gridPoints);
                }
            }
        }

        map.updateSurveyPaths(pathPoints, gridPoints);

        // Selected items are moved to the end of the list, so they are handled after every other
        // mission item (and drawn on top); removeAll drops them from their original positions first, so each holder
        // appears only once.
        List<MissionItemHolder> orderedMissionItems = new ArrayList<>();
        orderedMissionItems.addAll(mission.items);
        List<MissionItemHolder> takeoffHolder = mission.editorState.selected;
        if (takeoffHolder.size() > 0) {
            //Move the takeoff items to the end of the list
            orderedMissionItems.removeAll(takeoffHolder);
            orderedMissionItems.addAll(takeoffHolder);
        }

        // Built fresh on each call and copied into missionItemMarkers at the end.
        Map<MissionItemHolder, List<MapItem>> updatedMissionItemMarkers = new HashMap<>(orderedMissionItems.size());

        for (MissionItemHolder itemHolder : orderedMissionItems) {
            // Taking the entry out of the cache is what lets the later loop treat every remaining
            // entry as stale.
            List<MapItem> itemMarkers = missionItemMarkers.remove(itemHolder);
            // Existing markers are reused only when they exist, the item is present and fetch mode
            // is off. Otherwise the markers are rebuilt from scratch.
            if (itemMarkers != null && itemHolder.item != null && !CacheHelper.INSTANCE.getEnableFetch()) {
                // Editable maps remove the reused markers and then update them with the flag true.
                // Read-only maps re-add attached markers via addTo and add detached ones to the
                // map.
                if (isMissionEditable()) {
                    map.removeItems(itemMarkers);
                    //Alter MapItems already on the map
                    map.updateMapItems(itemMarkers, true);
                } else {
                    for (MapItem mapItem : itemMarkers) {
                        if (mapItem.isAttached()) {
                            mapItem.addTo(this);
                        } else {
                            map.addMapItem(mapItem, null);
                        }
                    }
                }
            } else {
                //Replace/Update MapItems on the map with new markers instead
                if (itemMarkers != null) {
                    // Old markers are removed before new ones are built, so an item never shows
                    // two sets.
                    map.removeItems(itemMarkers);
                }
                itemMarkers = new ArrayList<>();
                final MissionItem item = itemHolder.item;
                switch (item.type) {
                    case SURVEY:
                    case GROUND_SURVEY:
                    case SPLINE_SURVEY:
                        List<SurveyMarker> mSurveySegments = new ArrayList<>();
                        Survey surveyItem = ((Survey) itemHolder.item);
                        List<LatLong> mSurveyPoints = surveyItem.getOriginalPoints();
                        // For n original points this builds n-1 side segments, a closing segment
                        // when n > 2, two polygon markers (kinds 1 and 2) when polygon points
                        // exist, and n vertex markers (kind 0). For n = 4 with a polygon, that is
                        // 3+1+2+4 = 10 markers. With no original points it builds no markers and
                        // leaves the holder's polygon-broken flag unchanged.
                        if (!mSurveyPoints.isEmpty()) {
                            //draw surveySegment
                            int surveyPointSize = mSurveyPoints.size();
                            //draw side segments
                            for (int i = 0; i < surveyPointSize - 1; i++) {
                                LatLong surveyLL = mSurveyPoints.get(i);
                                LatLong nextSurveyLL = mSurveyPoints.get(i + 1);
                                mSurveySegments.add(new SurveyMarker(surveyLL, nextSurveyLL, itemHolder, surveyItem, i));
                            }
                            //draw top segment
                            if (surveyPointSize > 2) {
                                // With only two points the closing segment would repeat the single
                                // side, so it is added only for three or more. Its index is the
                                // last point's index.
                                LatLong gridLL = mSurveyPoints.get(surveyPointSize - 1);
                                LatLong firstGridLL = mSurveyPoints.get(0);
                                mSurveySegments.add(new SurveyMarker(gridLL, firstGridLL, itemHolder, surveyItem, surveyPointSize - 1));
                            }

                            //draw polygon lines
                            List<LatLong> polygonPoints = surveyItem.getPolygonPoints();
                            // The holder is marked broken when its polygon point list is null or
                            // empty.
                            boolean polygonBroken = true;
                            if (polygonPoints != null && !polygonPoints.isEmpty()) {
                                polygonBroken = false;

                                LatLong polygonLL1 = polygonPoints.get(0);
                                mSurveySegments.add(new SurveyMarker(polygonLL1, itemHolder, surveyItem, 0, 1, null));

                                LatLong polygonLL2 = (LatLong) CollectionUtils.getItem(polygonPoints, 1);
                                mSurveySegments.add(new SurveyMarker(polygonLL2, itemHolder, surveyItem, 0, 2, null));
                            }
                            itemHolder.setPolygonBroken(polygonBroken);

                            //draw grid lines
                            for (int i = 0; i < surveyPointSize; i++) {
                                LatLong latLong = mSurveyPoints.get(i);
                                mSurveySegments.add(new SurveyMarker(latLong, itemHolder, surveyItem, i, 0, null));
                            }
                        }
                        itemMarkers.addAll(mSurveySegments);
                        break;

                    case TERRAIN_POINT:
                        // Terrain points reuse LoiterMarker with the argument 1, while CIRCLE uses
                        // 0.
                        itemMarkers.add(new LoiterMarker(itemHolder, 1));
                        break;

                    case FLY_TRACK:
                        List<ScannerMarker> mFlySegments = new ArrayList<>();
                        FlyTrack flyTrackItem = (FlyTrack) item;
                        List<LatLongAlt> flyPoints = flyTrackItem.gridPoints;
                        // When isGridSizeValid() is false, the markers come from the polygon points
                        // with type 6. Otherwise they come from the flight points with type 5. This
                        // mirrors the path selection made earlier in this method.
                        if (!flyTrackItem.isGridSizeValid()) {
                            //showPolygon gui
                            List<LatLongAlt> polygonPoints = flyTrackItem.polygonPoints;
                            // Each polygon vertex gets one marker carrying its index in the list.
                            int index = 0;
                            while (index < polygonPoints.size()) {
                                LatLong latLong = polygonPoints.get(index);
                                mFlySegments.add(new ScannerMarker(latLong, itemHolder, flyTrackItem, index, 6));
                                index++;
                            }
                        } else {
                            int index = 0;
                            //showFly gui
                            while (index < flyPoints.size()) {
                                LatLong latLong = flyPoints.get(index);
                                mFlySegments.add(new ScannerMarker(latLong, itemHolder, flyTrackItem, index, 5));
                                index++;
                            }
                        }
                        itemMarkers.addAll(mFlySegments);
                        break;


                    case START_POINT:
                        // A start point always gets exactly one StartPointMarker, with no midpoint
                        // marker.
                        itemMarkers.add(new StartPointMarker(itemHolder));
                        break;

                    default:
                        // Types with one marker each. Any type not listed yields null, and the
                        // break below leaves the outer switch with no markers, so an empty list is
                        // cached for that holder and nothing is pushed.
                        MissionItemMarker marker;
                        switch (item.type) {
                            case WAYPOINT:
                                marker = new WaypointMarker(itemHolder);
                                break;

                            case SPLINE_WAYPOINT:
                                marker = new SplineWaypointMarker(itemHolder);
                                break;

                            case RETURN_DELIVERY:
                                marker = new ReturnDeliveryMarker(itemHolder);
                                break;

                            case STRUCTURE_SCANNER:
                                marker = new CircleCcwMarker(itemHolder);
                                break;

                            case CIRCLE:
                                marker = new LoiterMarker(itemHolder, 0);
                                break;

                            case LAND:
                                marker = new LandMarker(itemHolder, 0);
                                break;

                            case TEMP_LAND_DELIVERY:
                                marker = new LandMarker(itemHolder, 1);
                                break;

                            case REGION_OF_INTEREST:
                                marker = new RoiMarker(itemHolder);
                                break;

                            default:
                                marker = null;
                                break;
                        }
                        if (marker == null) {
                            break;
                        }
                        itemMarkers.add(marker);

                        //add a marker halfway to the previous regular mission item
                        if (CacheHelper.INSTANCE.getEnableFetch()) {
                            MissionItemHolder anchorMissionItem = null;
                            if (itemHolder.mission != null && itemHolder.item != null) {
                                List<MissionItemHolder> anchors = itemHolder.mission.items;
                                // The loop walks backwards from the previous index to find the
                                // nearest spatial item that is not a terrain point and not a
                                // start point. That item anchors the midpoint.
                                for (int i = itemHolder.getIndex() - 1; i > -1; --i) {
                                    MissionItemHolder item1 = anchors.get(i);
                                    MissionItem tItem = item1.item;
                                    if (tItem instanceof BaseSpatialItem && !tItem.isTerrainPoint() && tItem.type != MissionItemType.START_POINT) {
                                        anchorMissionItem = item1;
                                        break;
                                    }
                                }
                            }
                            if (anchorMissionItem != null) {
                                LatLong anchorMissionLL = ((BaseSpatialItem) anchorMissionItem.item).getCoordinate();
                                // Items that are not spatial have no coordinate, so they get no
                                // midpoint.
                                LatLong missionLL = itemHolder.item instanceof BaseSpatialItem ? ((BaseSpatialItem) itemHolder.item).getCoordinate() : null;
                                if (anchorMissionLL != null && missionLL != null) {
                                    double a = (anchorMissionLL.getLatitude() + missionLL.getLatitude()) / 2.0;
                                    double b = (anchorMissionLL.getLongitude() + missionLL.getLongitude()) / 2.0;
                                    itemMarkers.add(new PolygonMarker(new LatLong(a,b), itemHolder));
                                }
                            }
                        }
                        break;
                }

                //Push them onscreen.
                if (!itemMarkers.isEmpty()) {
                    // Empty lists are not pushed, but they are still cached below for their
                    // holder.
                    map.updateMapItems(itemMarkers, isMissionEditable());
                }
            }

            //Update the missionItemMarkers with the new markers.
            updatedMissionItemMarkers.put(itemHolder, itemMarkers);
        }

        //Remove any remaining stale mission items.
        for (List<MapItem> staleMarkers : missionItemMarkers.values()) {
            // These are markers of holders that were cached earlier but are no longer in the
            // mission.
            map.removeItems(staleMarkers);
        }

        // Clearing and refilling keeps the same final map object rather than replacing it.
        missionItemMarkers.clear();
        missionItemMarkers.putAll(updatedMissionItemMarkers);
        // Runs once, after every item's markers have been updated and the stale ones removed.
        map.onMarkersUpdated();
    }

    /**
     * Called on every onResume. It clears the map and rebuilds everything, so it needs the layers
     * to have been built already.
     */
    public final void startMapUpdates() {
        map.clearMap();
        if (isRegularMap()) {
            // The home-to-drone line is drawn, then the three layers are added and the layer
            // update is applied, before the mission markers are built. The receiver is registered
            // only after all of this.
            map.drawPath(overlayLayer);
            map.addMapItem(homeLayer, null);
            map.addMapItem(droneLayer, null);
            map.addMapItem(guidedPointLayer, null);
            map.updateLayers();
            // map taps come to onMapClick (in distance measurement, MapHelper makes them measure points)
            map.setDrawListener(this);
            refreshMission();
            // The receiver is only registered for regular maps, which matches the isRegularMap
            // check before unregistering in onApiDisconnected. The drone's events and the mission
            // proxy's updates are local broadcasts, so it listens on the local broadcast manager.
            broadcastManager.registerReceiver(updateReceiver, actionFilter);
        }

        // Runs for both kinds of map, including the download map, which gets none of the layers.
        map.bindActivity(getActivity());
    }

    public boolean isRegularMap() {
        // DownloadMapboxMapFragment is the only non-regular map, and it is checked against this
        // fragment's own class.
        return !(this instanceof DownloadMapboxMapFragment);
    }

    public void initMapFragment(boolean isFirstTime) {
        // A null provider name falls back to DPMapProvider.DEFAULT_MAP_PROVIDER.
        String map_provider = prefs.getMapProvider();
        DPMapProvider mapProvider = map_provider == null
                ? DPMapProvider.DEFAULT_MAP_PROVIDER
                : DPMapProvider.getMapProvider(map_provider);

        FragmentManager fm = getChildFragmentManager();
        map = (DPMap) fm.findFragmentById(R.id.map_fragment_container);

        // The existing child fragment is kept when its provider matches. Otherwise a new fragment
        // from the chosen provider replaces it.
        if (map == null || map.getMapProvider() != mapProvider) {
            if (isFirstTime) {
                //Clean up the previous map
                map.cleanUp();
            }

            if(map!=null){
                // Only when an old map is being replaced, the stored float pref_map_bea is reset
                // to 0 before the new map is created.
                prefs.editor.putFloat("pref_map_bea", 0.0F).apply();
            }

            Bundle args = new Bundle();
            // The new map is told whether it belongs to FlightMapFragment through the
            // IS_FLIGHT_MAP argument.
            args.putBoolean(DPMap.IS_FLIGHT_MAP, this instanceof FlightMapFragment);

            map = mapProvider.getMapFragment();
            ((Fragment) map).setArguments(args);
            // commit() is asynchronous, so without the executePendingTransactions below the new
            // fragment is not yet attached when this method returns.
            fm.beginTransaction().replace(R.id.map_fragment_container, (Fragment) map).commit();

            // The cached markers belonged to the replaced map. Clearing the cache makes
            // refreshMission build fresh ones for the new map.
            missionItemMarkers.clear();
            onMapFragmentReady();

            // A map replaced while the screen runs (the provider choice passes true) gets new layers,
            // drawn on it at once; the old layers stay bound to the map that went. The first map's
            // layers come from onApiConnected after this call.
            if (isFirstTime) {
                // The transaction is run now so the new fragment is attached before setupMap and
                // startMapUpdates use it.
                fm.executePendingTransactions();
                homeLayer = new MarkerItem(attributeStore, getContext());

                droneLayer = new VehicleIconProvider(attributeStore, appContext);

                guidedPointLayer = new GuidedPathProvider(attributeStore);

                overlayLayer = new HomeToDroneLine(attributeStore);

                if (map != null) {
                    map.setupMap();
                }

                startMapUpdates();
                // The saved map type is applied after startMapUpdates has drawn the layers.
                map.setMapType(prefs.getMapType());
            }
        }

        // Queued markers, and then queued overlays, are moved onto the current map in insertion
        // order.
        if (!pendingMarkers.isEmpty()) {
            MapItem item;
            // Polling empties the queue. Every polled marker is drawn, the last one included.
            while ((item = pendingMarkers.poll()) != null) {
                map.addMapItem(item, null);
                if (pendingMarkers.isEmpty()) {
                    break;
                }
            }
        }

        if (!pendingOverlays.isEmpty()) {
            PathItem overlay;
            // The same rule applies to overlays: every polled overlay is added, the last one
            // included.
            while ((overlay = pendingOverlays.poll()) != null) {
                map.drawPath(overlay);
                if (pendingOverlays.isEmpty()) {
                    break;
                }
            }
        }
    }

    @Override
    public void onApiDisconnected() {
        super.onApiDisconnected();

        if (!isRegularMap())
            return;

        // Only regular maps registered the receiver in startMapUpdates, so only they unregister
        // it.
        broadcastManager.unregisterReceiver(updateReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isRegularMap()) {
            broadcastManager.unregisterReceiver(updateReceiver);
        }
        // The map is cleaned up on every pause for both kinds of map. onResume rebuilds it through
        // startMapUpdates.
        map.cleanUp();
    }

    public boolean isMapLoaded() {
        // Delegates to the map, so map must already be set.
        return map.isReady();
    }

    @Override
    public void onApiConnected() {
        super.onApiConnected();
        // Passing false means a provider change here replaces the fragment, but no layers or
        // updates are set up inside initMapFragment. setupMap and the new layers follow here.
        initMapFragment(false);
        if (map != null) {
            map.setupMap();
        }

        // New layer instances replace any built before, so layers from an earlier connection are
        // no longer referenced.
        homeLayer = new MarkerItem(attributeStore, getContext());

        droneLayer = new VehicleIconProvider(attributeStore, appContext);

        guidedPointLayer = new GuidedPathProvider(attributeStore);

        overlayLayer = new HomeToDroneLine(attributeStore);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context is kept, not the activity itself.
        appContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drone_map, parent, false);
        // Sets up the child map before the view is returned, using the layout just inflated.
        initMapFragment(false);

        // After recreation from saved state the track starts empty, and the next fix is always
        // appended.
        if (savedInstanceState != null) {
            flightPath.clear();
            lastPosition = null;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startMapUpdates();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (map != null && !flightPath.isEmpty()) {
        }
    }

    /**
     * The map's drawn path is cleared if a map exists. With no map and clearMissionTime set, an
     * error toast is shown instead.
     */
    public void clearFlightPath(boolean clearMissionTime) {
        if (map != null) {
            map.clearFlightPath(clearMissionTime);
        } else if (clearMissionTime) {
            ToastShow.INSTANCE.showMsg(R.string.message_tip_clear_flight_path_err);
        }
        // The local track and lastPosition are reset in every case, so the next fix starts a new
        // path.
        flightPath.clear();
        lastPosition = null;
    }
}
