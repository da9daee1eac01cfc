/*
 * Keeps the mission being edited as an ordered list of item holders, together with a set of the
 * item types present, a snapshot Mission and a history of earlier snapshots. Each editing method
 * changes `items` and then calls refreshMission, which rebuilds `itemTypes` and the snapshot, can
 * push the old snapshot and broadcasts a proxy update. countLeadingPoints, startsWithTakeoff,
 * addSpatialItem and the validators read `itemTypes`, so they see a change only after a refresh.
 * Missions that arrive by local broadcast or come back from a save replace the list through
 * loadMission. getPoints turns the list into a drawn path and smooths runs of spline items, and
 * getInstance creates one shared instance lazily.
 */
package mission;

import app.core.AppController;
import app.core.Drone;
import app.core.DroneApi;
import core.PostCallback;
import core.SaveMissionRequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import androidx.collection.CircularArray;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import util.CollectionUtils;

import app.mission.marker.MeasurePoint;
import org.greenrobot.eventbus.EventBus;
import app.mission.SelectionTracker;
import app.model.PathSource;
import app.ui.dialog.ProgressHelper;
import prefs.DronePreferences;

import errors.ErrorMessages;
import callback.FileCallback;
import callback.MissionItemsListener;
import json.JsonHelper;
import geo.RangeUtils;
import com.google.gson.reflect.TypeToken;

import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.mission.Mission;
import com.raltatix.services.android.lib.drone.mission.MissionItemType;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.mission.item.complex.FlyTrack;
import com.raltatix.services.android.lib.drone.mission.item.complex.GroundSurvey;
import com.raltatix.services.android.lib.drone.mission.item.complex.SplineSurvey;
import com.raltatix.services.android.lib.drone.mission.item.complex.Survey;
import com.raltatix.services.android.lib.drone.mission.item.spatial.BaseSpatialItem;
import com.raltatix.services.android.lib.drone.mission.item.spatial.RegionOfInterest;
import com.raltatix.services.android.lib.drone.mission.item.spatial.SplineWaypoint;
import com.raltatix.services.android.lib.drone.mission.item.spatial.TerrainPoint;
import com.raltatix.services.android.lib.drone.mission.item.spatial.Waypoint;
import com.raltatix.services.android.lib.model.action.Action;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.NotificationMissionFileListEvent;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.britevel.android.BriteVelApp;
import org.britevel.android.view.adapterViews.MissionItemListAdapter;

/**
 * Serves as the PathSource for the mission path through getCount and getPoints; every other member
 * edits, numbers or checks the same `items` list.
 */
public class AppSettings implements PathSource {

    /**
     * Gives the fallback altitude, the survey settings applied in createSurvey, and the
     * SharedPreferences read for a new terrain point.
     */
    public final DronePreferences preferences;
    public final Context context;
    /**
     * Taken from AppController at construction; the mission broadcast receiver reads the current
     * mission attribute from it, and createSurvey passes it to applyToDrone.
     */
    public final Drone droneApi;
    public final BriteVelApp app;
    public final LocalBroadcastManager broadcastManager;

    /**
     * Holds the holders selected in the editor; removeItem, reset and loadMission clear it and
     * then tell it the selection changed.
     */
    public SelectionTracker editorState = new SelectionTracker();

    /**
     * 当前操作的任务历史
     */
    public final CircularArray<Mission> missionHistory = new CircularArray<>(30);
    /**
     * 当前操作的任务
     */
    public Mission currentMission;
    /**
     * 经过编辑持续改变
     */
    public final List<MissionItemHolder> items = new ArrayList<>();
    /**
     * Holds the types present in `items`, with duplicates collapsed; only refreshMission rebuilds
     * it, so after reset or a removal through a list adapter it still lists the old types.
     */
    public final HashSet<MissionItemType> itemTypes = new HashSet<>();
    public final List<MeasurePoint> listeners = new LinkedList<>();
    /**
     * Six selection slots; clearSelection empties either all of them or the first slot that holds
     * a given holder, and removing a survey-type item clears its slot.
     */
    public final MissionItemHolder[] selectedItems = new MissionItemHolder[6];

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    public static volatile AppSettings instance;

    /**
     * Lists the same three mission actions that the receiver in the constructor switches on, so
     * the receiver handles every broadcast it is registered for.
     */
    public static final IntentFilter missionFilter = new IntentFilter();

    static {
        missionFilter.addAction("com.raltatix.services.android.lib.attribute.event.MISSION_DRONIE_CREATED");
        missionFilter.addAction("com.raltatix.services.android.lib.attribute.event.MISSION_UPDATED");
        missionFilter.addAction("com.raltatix.services.android.lib.attribute.event.MISSION_RECEIVED");
    }

    /**
     * Rebuilds the snapshot and item types when items change, with false so that no snapshot is
     * pushed onto the history.
     */
    public final MissionItemsListener missionListener = new MissionItemsListener() {
        @Override
        public void onMissionItemsChanged(MissionItem[] changes) {
            refreshMission(false);
        }
    };

    /**
     * Field initializers have already run when this body starts, so `items` is empty and
     * buildMission gives an empty mission as the first snapshot.
     */
    public AppSettings() {
        final BroadcastReceiver missionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "com.raltatix.services.android.lib.attribute.event.MISSION_UPDATED":
                    case "com.raltatix.services.android.lib.attribute.event.MISSION_DRONIE_CREATED":
                    case "com.raltatix.services.android.lib.attribute.event.MISSION_RECEIVED":
                        // Each of the three actions reloads the drone's current mission with
                        // refresh true; loadMission ignores it when it equals the snapshot, so a
                        // mission that came from this editor does not reload itself.
                        final Mission mission = (Mission) AppSettings.this.droneApi
                                .getAttribute("com.raltatix.services.android.lib.attribute.MISSION");
                        AppSettings.this.loadMission(mission, true);
                        break;
                }
            }
        };
        this.app = (BriteVelApp) LibKit.INSTANCE.getApplication();
        this.context = app.getApplicationContext();
        this.droneApi = AppController.getInstance().drone;
        this.currentMission = buildMission(true);
        // Needs `context`, which is set above; registering the receiver here means mission
        // broadcasts reach this object from the moment it is built.
        broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.registerReceiver(missionReceiver, missionFilter);
        preferences = DronePreferences.getInstance();
    }

    /**
     * Gives 5 or 2 for GROUND_SURVEY, 4 or 1 for SPLINE_SURVEY, and 3 or 0 for every other type;
     * the value for z true is always 3 more than for z false.
     */
    public int getStepCount(MissionItemType type, boolean z) {
        if (type == MissionItemType.GROUND_SURVEY)
            return z ? 5 : 2;
        else if (type == MissionItemType.SPLINE_SURVEY)
            return z ? 4 : 1;
        return z ? 3 : 0;
    }

    /**
     * Returns the first number from getItemNumberRange for the last holder, or 0 when the list is
     * empty.
     */
    public int getLastItemNumber() {
        int lastIndex = items.size() - 1;
        if (lastIndex < 0) {
            return 0;
        }
        MissionItemHolder item = items.get(lastIndex);
        return getItemNumber(item);
    }

    public int getFirstItemNumber() {
        // indexOf finds element 0 at index 0, so this gives 1 for any non-empty list and 0 for an
        // empty one.
        return items.isEmpty() ? 0 : items.indexOf(items.get(0)) + 1;
    }

    /**
     * Gives 0 to 2: one for a terrain point and one for a start point; both are kept at the front
     * of the list, so this is also the index of the first ordinary item.
     */
    public final int countLeadingPoints() {
        int count = 0;

        if (itemTypes.contains(MissionItemType.TERRAIN_POINT)) {
            count++;
        }
        if (itemTypes.contains(MissionItemType.START_POINT)) {
            count += 1;
        }
        return count;
    }

    /**
     * Uses the start of the range, so a survey is numbered by its first grid point.
     */
    public int getItemNumber(MissionItemHolder holder) {
        int[] range = getItemNumberRange(holder);
        return range[0];
    }

    /**
     * When connected, a new survey item is built from the points, GROUND_SURVEY on rover or boat
     * firmware, and added. Otherwise the given survey is changed in place: originalPoints gets
     * the points converted through JsonHelper, and polygonPoints gets the same list. The success
     * toast shows in both cases.
     */
    public static void applySurvey(AppSettings settings, List<LatLong> latLongs, Survey survey) {
        if (AppController.getInstance().isConnected()) {
            // Picks the survey type only on the connected path; the offline branch below keeps the
            // survey's existing type.
            final boolean isGroundSurvey = CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware;
            final MissionItemType type = isGroundSurvey ? MissionItemType.GROUND_SURVEY : MissionItemType.SURVEY;
            // calc true means createSurvey also fills originalPoints, and addItem pushes history
            // and refreshes.
            settings.createSurvey(latLongs, type, true);
        } else {
            survey.originalPoints = (List) JsonHelper.convert(latLongs,
                    TypeToken.getParameterized(List.class, LatLong.class).getType());
            // Assigns the caller's list object itself, so later changes to that list show in
            // polygonPoints.
            survey.polygonPoints = latLongs;
        }
        ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_succeed);
    }

    /**
     * Survey and FlyTrack items give all their points. Other spatial items give one position, skipped
     * when latitude or longitude is exactly 0. Null or empty input returns an empty list.
     */
    public static List<LatLong> collectPoints(List<MissionItemHolder> list) {
        final ArrayList<LatLong> points = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return points;
        }
        for (MissionItemHolder itemHolder : list) {
            MissionItem i = itemHolder.item;
            // A Survey is tested first, so survey subclasses give their original points and not
            // one coordinate; FlyTrack gives its gridPoints field.
            if (i instanceof Survey) {
                points.addAll(((Survey) i).getOriginalPoints());
            } else if (i instanceof FlyTrack) {
                points.addAll(((FlyTrack) i).gridPoints);
            } else {
                if (i instanceof BaseSpatialItem) {
                    LatLong v = ((BaseSpatialItem) i).getCoordinate();
                    // An exact 0 on either axis drops the point, so (0, 12.5) is not added, while
                    // (0.0001, 12.5) is.
                    if (v.getLatitude() != 0 && v.getLongitude() != 0) {
                        points.add(v);
                    }
                }
            }
        }
        return points;
    }

    /**
     * With calc false, originalPoints stays as the constructor set it. Preferences are applied
     * before polygonPoints is set, and addItem refreshes and pushes history.
     */
    public MissionItemHolder createSurvey(List<LatLong> points, MissionItemType type, boolean calc) {
        Survey s;
        // Any type other than GROUND_SURVEY and SPLINE_SURVEY gives a plain SURVEY.
        if (type == MissionItemType.GROUND_SURVEY) {
            s = new GroundSurvey();
        } else if (type == MissionItemType.SPLINE_SURVEY) {
            s = new SplineSurvey();
        } else {
            s = new Survey(MissionItemType.SURVEY);
        }
        if (calc) {
            s.originalPoints = (List) JsonHelper.convert(points,
                    TypeToken.getParameterized(List.class, LatLong.class).getType());
        }
        preferences.applyToDrone(droneApi, s, null);
        // Stores the caller's list object itself, not a converted list as originalPoints gets.
        s.polygonPoints = points;
        return addItem(s);
    }

    /**
     * Rebuilds the set of item types and the mission snapshot, then broadcasts the update.
     *
     * @param notify whether the previous snapshot is pushed onto the history
     */
    public void refreshMission(boolean notify) {
        // currentMission is null right after loadMission with refresh, so nothing is pushed then
        // even when notify is true.
        if (notify && currentMission != null) {
            missionHistory.addLast(currentMission);
        }
        // Cleared first so that types whose last item was removed drop out of the set.
        itemTypes.clear();
        for (MissionItemHolder item : items) {
            itemTypes.add(item.item.type);
        }
        // The snapshot is built from each item's copy() rather than the live item; loadMission
        // compares incoming missions against it.
        currentMission = buildMission(true);
        // Sent after the snapshot and types are rebuilt, so receivers that read them see the new
        // state.
        broadcastManager.sendBroadcast(new Intent("org.britevel.android.ACTION_MISSION_PROXY_UPDATE"));
    }

    /**
     * With all false and a null holder nothing changes; only the first slot holding that exact
     * holder (compared with ==) is cleared.
     */
    public void clearSelection(boolean all, MissionItemHolder holder) {
        if (all) {
            Arrays.fill(selectedItems, null);
        } else if (holder != null) {
            for (int i = 0; i < selectedItems.length; i++) {
                if (selectedItems[i] == holder) {
                    selectedItems[i] = null;
                    break;
                }
            }
        }
    }

    /** The kind of path this source draws (1: the mission); PathSource does not ask for it. */
    public int getPathType() {
        return 1;
    }

    /**
     * Does not call refreshMission, so itemTypes and currentMission describe the old list until
     * the next refresh; loadPoints gets that refresh through addWaypoints.
     */
    public AppSettings reset() {
        editorState.clearSelection();
        items.clear();
        clearSelection(true, null);
        return this;
    }

    /**
     * When fetch is enabled, a TAKEOFF removed with a LAND as its getNeighbour(false) neighbour,
     * or a LAND with a TAKEOFF as its getNeighbour(true) neighbour, takes that neighbour out too.
     */
    public void removeItem(MissionItemHolder holder, MissionItemListAdapter listAdapter) {
        final int index = items.indexOf(holder);
        int rangeStart = index;
        int insertionsNeeded = 1;
        // `index` is read before any removal, so rangeStart and the count of 2 for a removed pair
        // refer to positions in the list as it was.
        if (CacheHelper.INSTANCE.getEnableFetch()) {
            final MissionItemType type = holder.item.type;
            if (type == MissionItemType.TAKEOFF) {
                MissionItemHolder nextHolder = holder.getNeighbour(false);
                if (nextHolder != null && nextHolder.item.type == MissionItemType.LAND) {
                    rangeStart -= 1;
                    insertionsNeeded = 2;
                    items.remove(nextHolder);
                }
            } else if (type == MissionItemType.LAND) {
                MissionItemHolder nextHolder = holder.getNeighbour(true);
                if (nextHolder != null && nextHolder.item.type == MissionItemType.TAKEOFF) {
                    insertionsNeeded = 2;
                    items.remove(nextHolder);
                }
            }
        }
        items.remove(holder);
        editorState.selected.remove(holder);
        final MissionItemType type = holder.item.type;
        if (type.isTypeSurvey()) {
            clearSelection(false, holder);
        }
        // With an adapter, only the adapter is told; itemTypes, the snapshot and the history are
        // left as they were until something else calls refreshMission.
        if (listAdapter != null) {
            listAdapter.notifyItemRangeRemoved(rangeStart, insertionsNeeded);
        } else {
            editorState.notifySelectionChanged();
            refreshMission(true);
        }
    }

    /**
     * Scans from the end, so the last waypoint of the chosen type goes; the type must match
     * exactly, and if none matches it returns false and nothing is refreshed.
     */
    public boolean removeWaypoint(boolean hasSpline) {
        MissionItemType type = hasSpline ? MissionItemType.SPLINE_WAYPOINT : MissionItemType.WAYPOINT;
        for (int i = items.size() - 1; i >= 0; i--) {
            MissionItemHolder item = items.get(i);
            if (item.item.type == type) {
                items.remove(i);
                refreshMission(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the live items, not their copy() results. Without a target uri, the returned mission is
     * reloaded with refresh, which empties the undo history. With a uri, a file-list event is
     * posted instead.
     */
    public void saveMission(Uri extraUri) {
        final DroneApi api = DroneApi.getInstance();
        // false puts the live items into the mission, so the save request carries the same objects
        // the editor holds.
        final Mission missionToSave = buildMission(false);
        final FileCallback missionLoadCallback = new FileCallback() {
            @Override
            public void onError(int errorCode) {
                ProgressHelper.dismissOnMainThread();
                // Error code 2001 only dismisses the progress dialog and shows no toast; every
                // other code shows the mapped message, or file_saved_error by default.
                if (errorCode != 2001) {
                    ToastShow.INSTANCE.showMsg(ErrorMessages.getMessage(errorCode, R.string.file_saved_error));
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object data) {
                Mission mission = (Mission) data;
                ProgressHelper.dismissOnMainThread();
                if (extraUri == null) {
                    // no target file: reload the saved mission
                    if (mission != null) {
                        loadMission(mission, true);
                    }
                    ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_succeed);
                } else {
                    // save file
                    ToastShow.INSTANCE.showMsg(R.string.file_saved_success);
                    EventBus.getDefault().post(new NotificationMissionFileListEvent());
                }
            }
        };
        // The mission and target uri travel in the action bundle under these keys; a null uri is
        // put in as well.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_mission", missionToSave);
        bundle.putParcelable("extra_save_mission_uri", extraUri);
        Action action = new Action("com.raltatix.services.android.action.SAVE_MISSION", bundle);
        Drone drone = api.drone;
        PostCallback startTask = new PostCallback(api, missionLoadCallback);
        // The same callback goes to the task posted on the drone handler and to the save request;
        // without a handler only the async action is started.
        Handler handler = drone.handler;
        if (handler != null) {
            handler.post(startTask);
        }
        api.drone.performAsyncAction(action, new SaveMissionRequest(api, missionLoadCallback, action, extraUri));
    }

    /** The number of mission items. */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public List<LatLong> getPoints() {
        // An empty list returns an immutable empty list, so callers must not add to the result.
        if (items.isEmpty()) {
            return Collections.emptyList();
        }

        // Each pair marks one run of holders: first is true for a spline run, and second holds the
        // run's holders in mission order.
        final List<Pair<Boolean, List<MissionItemHolder>>> markers = new ArrayList<>();
        List<MissionItemHolder> markerHolders = new ArrayList<>();
        boolean isSplineItemPresent = false;
        for (MissionItemHolder itemHolder : items) {
            MissionItem i = itemHolder.item;
            // Holders of items that are not spatial add nothing to the drawn path. Neither do holders
            // whose isTerrainPoint() is true, which is the check getFirstTerrainPoint makes before casting to
            // TerrainPoint.
            if (!(i instanceof BaseSpatialItem) || i.isTerrainPoint()) {
                continue;
            }
            // When a spline run starts after straight items, the straight run is closed and its
            // last holder also opens the spline run, so the curve starts where the straight path
            // ended.
            if (i instanceof SplineWaypoint || i instanceof SplineSurvey) {
                if (!isSplineItemPresent) {
                    isSplineItemPresent = true;
                    if (!markerHolders.isEmpty()) {
                        MissionItemHolder lastItem = markerHolders.get(markerHolders.size() - 1);
                        markers.add(new Pair<>(false, markerHolders));
                        markerHolders = new ArrayList<>();
                        markerHolders.add(lastItem);
                    }
                }
            } else if (isSplineItemPresent) {
                isSplineItemPresent = false;
                if (!markerHolders.isEmpty()) {
                    markerHolders.add(itemHolder);
                    markers.add(new Pair<>(true, markerHolders));
                    markerHolders = new ArrayList<>();
                }
            }
            markerHolders.add(itemHolder);
        }
        // The open run is always added, even when empty; an empty run adds no points.
        markers.add(new Pair<>(isSplineItemPresent, markerHolders));

        List<LatLong> interpolated;
        LatLong prevPoint = null;
        List<LatLong> mergedPoints = new ArrayList<>();
        for (Pair<Boolean, List<MissionItemHolder>> markerTypePair : markers) {
            final List<MissionItemHolder> itemList = markerTypePair.second;
            if (markerTypePair.first) {
                List<LatLong> splineCoordinates = new ArrayList<>();
                final int size = itemList.size();
                for (int i = 0; i < size; i++) {
                    final MissionItemHolder markerHolder = itemList.get(i);
                    final MissionItemType markerType = markerHolder.item.type;
                    // prevPoint is the last coordinate emitted so far, carried across runs, and
                    // each holder gets it when building its own path points.
                    List<LatLong> canvasPoints = markerHolder.getPathPoints(prevPoint);
                    switch (markerType) {
                        default:
                            splineCoordinates.addAll(canvasPoints);
                            break;
                        // A survey inside a spline run adds one point: its first path point when
                        // it opens the run and its last one otherwise, so the curve meets the
                        // survey at its edge.
                        case GROUND_SURVEY:
                        case SURVEY:
                            if (!canvasPoints.isEmpty()) {
                                splineCoordinates.add(i == 0 ? canvasPoints.get(0) : canvasPoints.get(canvasPoints.size() - 1));
                            }
                            break;
                    }
                    if (!splineCoordinates.isEmpty()) {
                        prevPoint = splineCoordinates.get(splineCoordinates.size() - 1);
                    }
                }
                final int origSize = splineCoordinates.size();
                // With fewer than 4 coordinates there is no full window for the spline, and the
                // coordinates are added as straight segments.
                if (origSize < 4) {
                    System.err.println("Not enough points!");
                } else {
                    interpolated = new ArrayList<>();
                    // Each window of 4 consecutive coordinates gives one curve segment, so n
                    // coordinates give n − 3 segments; 6 coordinates give 3.
                    for (int i = 3; i < splineCoordinates.size(); i++) {
                        final LatLong p0 = splineCoordinates.get(i - 3);
                        final LatLong p1 = splineCoordinates.get(i - 2);
                        final LatLong p2 = splineCoordinates.get(i - 1);
                        final LatLong p3 = splineCoordinates.get(i);
                        final RangeUtils.Spline cr = new RangeUtils.Spline(p0, p1, p2, p3);
                        List<LatLong> cubic = new ArrayList<>();
                        final int resolution = 20;
                        // t steps by 1/20 = 0.05 from 0 up to just under 1, and each sample adds
                        // the spline's cubic, quadratic, linear and constant terms for that t.
                        for (float f = 0; f < 1; f += 1f / resolution) {
                            float t2 = f * f;
                            float t3 = t2 * f;
                            cubic.add(LatLong.sum(new LatLong[]{cr.cubic.dot(t3), cr.quadratic.dot(t2), cr.linear.dot(f), cr.constant}));
                        }
                        interpolated.addAll(cubic);
                    }
                    // The run's first and last coordinates are put at both ends of the sampled
                    // curve, so the drawn path starts and ends on them.
                    interpolated.add(0, splineCoordinates.get(0));
                    interpolated.add(splineCoordinates.get(origSize - 1));
                    splineCoordinates = interpolated;
                }
                mergedPoints.addAll(splineCoordinates);
            } else {
                // The joining holder that two runs share gives its points in both, so mergedPoints
                // can repeat them where the runs meet.
                for (MissionItemHolder itemHolder : itemList) {
                    mergedPoints.addAll(itemHolder.getPathPoints(prevPoint));
                    if (!mergedPoints.isEmpty()) {
                        prevPoint = mergedPoints.get(mergedPoints.size() - 1);
                    }
                }
            }
        }
        return mergedPoints;
    }

    /**
     * Each add wraps the item in a holder bound to this object and refreshes with notify true, so
     * the snapshot from before the add goes onto the history.
     */
    public MissionItemHolder addItem(MissionItem item) {
        MissionItemHolder holder = new MissionItemHolder(this, item);
        items.add(holder);
        refreshMission(true);
        return holder;
    }

    /**
     * index must be between 0 and the list size, otherwise ArrayList throws
     * IndexOutOfBoundsException.
     */
    public final void insertItem(int index, MissionItem item) {
        items.add(index, new MissionItemHolder(this, item));
        refreshMission(true);
    }

    /**
     * One refresh for the whole batch, so adding many items pushes a single history entry.
     */
    public void addItems(List<MissionItem> itemsToAdd) {
        for (MissionItem item : itemsToAdd) {
            items.add(new MissionItemHolder(this, item));
        }
        refreshMission(true);
    }

    public boolean addSpatialItem(BaseSpatialItem item, final LatLong coord) {
        // Only one terrain point is allowed, checked against itemTypes; it goes to index 0 at
        // altitude 0, and this branch returns false both when it adds and when it rejects.
        if (item.type.typeEquals(MissionItemType.TERRAIN_POINT)) {
            if (itemTypes.contains(MissionItemType.TERRAIN_POINT)) {
                ToastShow.INSTANCE.showMsg(R.string.terrain_point_description_err);
                return false;
            }
            item.coordinate = new LatLongAlt(coord, 0);
            // An item whose type is TERRAIN_POINT must be a TerrainPoint instance, or this cast
            // throws ClassCastException.
            TerrainPoint point = (TerrainPoint) item;
            point.followTerrain = preferences.sharedPreferences.getBoolean("pref_survey_follow_terrain", false);
            point.terrainTolerance = preferences.sharedPreferences.getFloat("pref_survey_terrain_adjust_tolerance", 10.0F);
            point.maxClimbRate = preferences.sharedPreferences.getFloat("pref_survey_terrain_adjust_max_climb_rate", 0.0F);
            point.maxDescentRate = preferences.sharedPreferences.getFloat("pref_survey_terrain_adjust_max_descent_rate", 0.0F);
            insertItem(0, item);
            ToastShow.INSTANCE.showMsg(R.string.waypointInfo_terrain_point);
            return false;
        }

        if (item.type.typeEquals(MissionItemType.START_POINT)) {
            if (itemTypes.contains(MissionItemType.START_POINT)) {
                ToastShow.INSTANCE.showMsg(R.string.start_point_description_err);
                return false;
            }
            item.coordinate = new LatLongAlt(coord, 0);
            // countLeadingPoints is read before insertion, while the start point is still absent,
            // so it goes to 0, or to 1 right after an existing terrain point.
            insertItem(countLeadingPoints(), item);
            return true;
        }

        // Ordinary items are refused once the mission ends with a land or RTL item, or once a
        // FLY_TRACK is present.
        if (endsWithLand()) {
            ToastShow.INSTANCE.showMsg(R.string.editor_err_land_rtl_added);
            return false;
        }

        if (itemTypes.contains(MissionItemType.FLY_TRACK)) {
            ToastShow.INSTANCE.showMsg(R.string.editor_err_fly_track);
            return false;
        }

        double defaultAlt;
        if (item.type.typeEquals(MissionItemType.RETURN_DELIVERY)) {
            defaultAlt = 0;
        } else {
            // Calls such as this one continue at the previous item's altitude; a return-delivery
            // item is always placed at 0.
            defaultAlt = getDefaultAltitude();
        }
        item.coordinate = new LatLongAlt(coord, defaultAlt);
        addItem(item);
        return true;
    }

    /** Replaces the mission with a waypoint at each point (a path read from a file). */
    public void loadPoints(List<LatLong> points) {
        reset();
        addWaypoints(points);
    }

    public void addWaypoints(List<LatLong> coords) {
        // The default altitude is read once before anything is added, so every new waypoint gets
        // the same altitude, and it is narrowed to float.
        final double defaultAlt = getDefaultAltitude();
        ArrayList<MissionItem> items = new ArrayList<>(coords.size());
        for (LatLong coord : coords) {
            Waypoint waypoint = new Waypoint();
            waypoint.coordinate = new LatLongAlt(coord, (float) defaultAlt);
            items.add(waypoint);
        }
        addItems(items);
    }

    public boolean validateMission() {
        // Rover and boat firmware skip every check below.
        if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
            return true;
        }
        // Only a terrain point at index 0 counts; then the first WAYPOINT or SPLINE_WAYPOINT must
        // have a non-zero altitude, and a mission without one passes.
        final TerrainPoint terrainPoint = getFirstTerrainPoint();
        if (terrainPoint != null) {
            BaseSpatialItem waypoint = null;
            if (items.size() > 0) {
                for (MissionItemHolder item : items) {
                    if (item.item.type.typeEquals(MissionItemType.WAYPOINT, MissionItemType.SPLINE_WAYPOINT)) {
                        waypoint = (BaseSpatialItem) item.item;
                        break;
                    }
                }
            }
            if (waypoint == null) {
                return true;
            } else {
                if (waypoint.coordinate != null && waypoint.coordinate.getAltitude() != 0) {
                    return true;
                }
                ToastShow.INSTANCE.showLongMsg(R.string.terrain_point_description_err3);
                return false;
            }
        }
        // Without a leading terrain point, the mission passes only when fetch is enabled and a
        // LAND item is present; otherwise err2 is shown.
        if (CacheHelper.INSTANCE.getEnableFetch() && itemTypes.contains(MissionItemType.LAND)) {
            return true;
        }
        ToastShow.INSTANCE.showLongMsg(R.string.terrain_point_description_err2);
        return false;
    }

    /**
     * copy chooses between each item's copy() and the live item; an empty list gives a Mission
     * with no items.
     */
    public final Mission buildMission(boolean copy) {
        final Mission mission = new Mission();
        if (!items.isEmpty()) {
            for (MissionItemHolder item : items) {
                mission.items.add(copy ? item.item.copy() : item.item);
            }
        }
        return mission;
    }

    /**
     * Difference from the previous item's altitude; 30 after 50 gives -20. It is 0 for the first
     * item, for a holder not in the list, or when either item lacks a spatial position.
     */
    public double getAltitudeDelta(MissionItemHolder itemHolder) {
        if (items.size() < 2) {
            return 0;
        }
        MissionItem item = itemHolder.item;
        if (!(item instanceof BaseSpatialItem)) {
            return 0;
        }
        int index = items.indexOf(itemHolder);
        if (index != -1 && index != 0) {
            final MissionItemHolder itemHolderPrev = items.get(index - 1);
            if (itemHolderPrev.item instanceof BaseSpatialItem) {
                return ((BaseSpatialItem) item).getCoordinate().getAltitude() -
                        ((BaseSpatialItem) itemHolderPrev.item).getCoordinate().getAltitude();
            }
        }
        return 0;
    }

    /**
     * The altitude comes from the mission's last item, so a new item continues at the height before
     * it. An empty list, a terrain point or return delivery (both set at altitude 0), a region of
     * interest, or an item without a spatial position falls back to the altitude preference.
     */
    public double getDefaultAltitude() {
        if (!items.isEmpty()) {
            // The last holder decides the altitude; a region of interest is spatial but is skipped
            // here.
            MissionItem item = ((MissionItemHolder) CollectionUtils.getItem(items, items.size() - 1)).item;
            if (item.type.typeEquals(MissionItemType.TERRAIN_POINT, MissionItemType.RETURN_DELIVERY)) {
                return preferences.getAltitudeSetting();
            }
            if (item instanceof BaseSpatialItem) {
                if (!(item instanceof RegionOfInterest)) {
                    return ((BaseSpatialItem) item).getCoordinate().getAltitude();
                }
            }
        }
        return preferences.getAltitudeSetting();
    }

    /**
     * Numbering starts at 1; each earlier SURVEY adds its grid-point count, terrain and start
     * points add nothing, and any other item adds 1.
     */
    public int[] getItemNumberRange(MissionItemHolder holder) {
        final int index = items.indexOf(holder);
        final MissionItem item = holder.item;
        int count = 0;
        // count is the holder's own grid-point count, so a non-survey item gets [n, n − 1], and
        // only its first element is meaningful.
        if (item instanceof Survey) {
            List<LatLong> list = ((Survey) item).gridPoints;
            if (list != null && !list.isEmpty()) {
                count += list.size();
            }
        }
        int prev = 1;
        // For [terrain, takeoff, survey with 10 grid points, waypoint], the survey gets [2, 11]
        // and the waypoint starts at 12; a holder not in the list gets 1.
        if (index > 0) {
            for (int i = 0; i < index; i++) {
                MissionItemHolder itemBeforeIndex = items.get(i);
                final MissionItem item1 = itemBeforeIndex.item;
                MissionItemType type = item1.type;
                if (type.typeEquals(MissionItemType.SURVEY)) {
                    List<LatLong> list = ((Survey) item1).gridPoints;
                    if (list != null && !list.isEmpty()) prev += list.size();
                } else if (type.typeEquals(MissionItemType.TERRAIN_POINT, MissionItemType.START_POINT)) {
                    // leading points are not numbered
                } else {
                    prev++;
                }
            }
        }
        return new int[]{prev, prev + count - 1};
    }

    /**
     * Only index 0 is checked, because addSpatialItem always inserts a terrain point there.
     */
    public TerrainPoint getFirstTerrainPoint() {
        if (items.size() > 0) {
            MissionItem item = items.get(0).item;
            if (item.isTerrainPoint()) {
                return (TerrainPoint) item;
            }
        }
        return null;
    }

    public boolean endsWithLand() {
        final int size = items.size();
        if (size == 0) {
            return false;
        }
        MissionItemHolder item = items.get(size - 1);
        return item.item.type.isLandOrRTL();
    }

    /**
     * The takeoff has to come right after the leading points; with a terrain point, [terrain,
     * takeoff, …] checks index 1, and this depends on itemTypes being current.
     */
    public boolean startsWithTakeoff() {
        if (items.isEmpty()) {
            return false;
        }
        int index = countLeadingPoints();
        return items.size() > index && items.get(index).item.type == MissionItemType.TAKEOFF;
    }

    /**
     * When fetch is disabled every mission passes; when a LAND is present, only the takeoff at the
     * start and the land or RTL at the end are required.
     */
    public boolean validateDelivery() {
        if (!CacheHelper.INSTANCE.getEnableFetch()) {
            return true;
        }
        if (itemTypes.contains(MissionItemType.LAND)) {
            if (!startsWithTakeoff()) {
                ToastShow.INSTANCE.showMsg(R.string.message_tip_delivery_err_first_no_takeoff);
                return false;
            }
            if (!endsWithLand()) {
                ToastShow.INSTANCE.showMsg(R.string.message_tip_delivery_err_end_no_land_or_return);
                return false;
            }
            return true;
        }
        final int size = items.size();
        // Otherwise the delivery steps are checked in order: terrain point, takeoff, temporary
        // land, and a final return delivery; the first missing step shows its hint and gives
        // false.
        if (!itemTypes.contains(MissionItemType.TERRAIN_POINT)) {
            ToastShow.INSTANCE.showMsg(R.string.message_tip_delivery_step_1_H0);
        } else if (!startsWithTakeoff()) {
            ToastShow.INSTANCE.showMsg(R.string.message_tip_delivery_step_2_takeoff);
        } else if (!itemTypes.contains(MissionItemType.TEMP_LAND_DELIVERY)) {
            ToastShow.INSTANCE.showMsg(R.string.message_tip_delivery_step_3_temp_land);
        } else {
            final MissionItemHolder lastItem = items.get(size - 1);
            if (!lastItem.item.type.typeEquals(MissionItemType.RETURN_DELIVERY)) {
                ToastShow.INSTANCE.showMsg(R.string.message_tip_delivery_step_4_return);
            } else {
                return true;
            }
        }
        return false;
    }

    public final void loadMission(Mission mission, boolean refresh) {
        // A null mission, or one equal to the current snapshot under Mission.equals, leaves the
        // editor as it is.
        if (mission == null) {
            return;
        } else if (mission.equals(currentMission)) {
            return;
        } else if (refresh) {
            // Clearing the snapshot and emptying the history mean the refresh below pushes
            // nothing, so the loaded mission starts with an empty history.
            currentMission = null;
            while (!missionHistory.isEmpty()) {
                missionHistory.popLast();
            }
        }
        editorState.selected.clear();
        items.clear();
        // The holders wrap the mission's own item objects, so edits made afterwards change the
        // Mission passed in.
        for (MissionItem item : mission.items) {
            items.add(new MissionItemHolder(this, item));
        }
        editorState.notifySelectionChanged();
        // refresh is passed on as notify, but currentMission is then null or no push is asked for,
        // so neither case adds a history entry.
        refreshMission(refresh);
    }

    /**
     * The first call builds the instance inside the lock, which registers the broadcast receiver
     * and reads the application and drone; later calls return the same object without locking.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }
}
