/*
 * Tracks the aircraft's waypoint-mission state and offers upload, download, start, pause, resume,
 * stop and cancel-upload operations on top of the shared mission protocol service. State changes
 * come from three sources: heartbeat key updates, data-link connect and disconnect events, and
 * mission execution events. Every change goes through setWaypointMissionExecuteState, which passes
 * it to registered listeners on the callback executor. Each public operation first checks the
 * current state and answers with an error for states that forbid it, then drives flight-mode keys
 * and protocol calls. Waypoints are converted to and from integer mission items, with a leading
 * home/return slot added on upload and removed again on download.
 */
package com.galbedex.yunlala.uavsdk.manager;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_mission_item_int;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWithProgress;
import com.galbedex.yunlala.uavsdk.callback.KeyListener;
import com.galbedex.yunlala.uavsdk.common.error.MissionError;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.FlightMode;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.FlyingState;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.GlobalPosition;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.Heartbeat;
import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate2D;
import com.galbedex.yunlala.uavsdk.common.location.LocationCoordinate3D;
import com.galbedex.yunlala.uavsdk.common.mission.AltitudeMode;
import com.galbedex.yunlala.uavsdk.common.mission.LandWaypointParam;
import com.galbedex.yunlala.uavsdk.common.mission.WaylineExecutingInfo;
import com.galbedex.yunlala.uavsdk.common.mission.WaylineExecutingInfoListener;
import com.galbedex.yunlala.uavsdk.common.mission.Waypoint;
import com.galbedex.yunlala.uavsdk.common.mission.WaypointMission;
import com.galbedex.yunlala.uavsdk.common.mission.WaypointMissionExecuteState;
import com.galbedex.yunlala.uavsdk.common.mission.WaypointMissionExecuteStateListener;
import com.galbedex.yunlala.uavsdk.common.mission.WaypointType;
import com.galbedex.yunlala.uavsdk.internal.CallBackManager;
import com.galbedex.yunlala.uavsdk.internal.SDKHandler;
import com.galbedex.yunlala.uavsdk.internal.SDKThreadPool;
import com.galbedex.yunlala.uavsdk.internal.log.SDKLogger;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageListener;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageManager;
import com.galbedex.yunlala.uavsdk.internal.mavlink.microservices.MissionProtocolService;
import com.galbedex.yunlala.uavsdk.key.FlightControllerKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lazily created singleton. The private constructor registers the link, key and execution
 * listeners, so state tracking starts with the first getInstance call and lasts for the life of
 * the process.
 */
public class WaypointMissionManager {
    /**
     * Chooses the takeoff path in startMission. With 1, the code only waits until the aircraft is
     * armed and flying, then starts the mission. Any other value, including the default 0,
     * switches to GUIDED, issues a takeoff and waits for 2.5 m of height first. The field is
     * static, non-final and package-visible, so code in this package can change it between calls.
     */
    static int START_MISSION_TYPE = 0;
    /**
     * Set to true when execution is entered, either by the protocol's onStart or when
     * initialization finds the aircraft already flying a mission. The protocol's onFinish and the
     * heartbeat listener each clear it with compareAndSet(true, false). Only the first of them to
     * do so performs the FINISHED then READY transition, so listeners never see that pair twice
     * for one run.
     */
    private final AtomicBoolean isCanCallMissionExecutionOnFinish = new AtomicBoolean(false);
    /**
     * Fetched once at field initialization from the MAVLinkMessageManager singleton. It runs
     * before the constructor body, so the constructor can register on it.
     */
    final MissionProtocolService missionProtocolService = MAVLinkMessageManager.getInstance().getMissionProtocolService();
    private static WaypointMissionManager instance;
    /**
     * Derives mission state from each heartbeat. It settles the initial state after syncState has
     * fetched the item count. While a mission runs, it mirrors the flight mode into ENTER_WAYLINE
     * or INTERRUPTED, and it detects the end of a mission when the mode leaves AUTO, GUIDED and
     * LOITER.
     */
    private final KeyListener<Heartbeat> flightControllerStateKeyListener = new KeyListener<Heartbeat>() {
        @Override
        public void onValueChange(Heartbeat oldValue, Heartbeat newValue) {
            if (newValue == null) {
                return;
            }
            // Latest heartbeat, read by the takeoff polling loop in startMission and by the
            // execution check in uploadMission.
            currHeartbeat=newValue;
            // Initialization needs both INITIALIZING and a known item count. itemCountForInit
            // stays -1 until syncState's query succeeds, so heartbeats that arrive earlier are
            // ignored and the state stays INITIALIZING until the first heartbeat after the count
            // is known.
            if ((waypointMissionExecuteState == WaypointMissionExecuteState.INITIALIZING) && (itemCountForInit != -1)) {
                // A flying aircraft in AUTO or GUIDED with stored items is treated as already
                // running the mission. Example: a count of 6 with mode AUTO tells the protocol
                // that 6 items are executing, arms the finish flag and moves to ENTER_WAYLINE.
                if ((newValue.getFlyingState() != FlyingState.NONE) && ((newValue.getFlightMode() == FlightMode.AUTO) || (newValue.getFlightMode() == FlightMode.GUIDED)) && (itemCountForInit > 0)) {
                    SDKLogger.kLog().d("初始化任务状态：" + WaypointMissionExecuteState.ENTER_WAYLINE + "," + itemCountForInit);
                    // The protocol service is put into its executing state so that later finish,
                    // stop and reset checks behave as they would for a mission started from this
                    // manager.
                    missionProtocolService.setMissionStateToExecuting(itemCountForInit);
                    isCanCallMissionExecutionOnFinish.set(true);
                    setWaypointMissionExecuteState(WaypointMissionExecuteState.ENTER_WAYLINE);
                } else {
                    // A flying aircraft holding position in LOITER with stored items is reported
                    // as a paused mission, INTERRUPTED. It can later be resumed through
                    // resumeMission.
                    if ((newValue.getFlyingState() != FlyingState.NONE) && (newValue.getFlightMode() == FlightMode.LOITER) && (itemCountForInit > 0)) {
                        SDKLogger.kLog().d("初始化任务状态：" + WaypointMissionExecuteState.INTERRUPTED + "," + itemCountForInit);
                        missionProtocolService.setMissionStateToExecuting(itemCountForInit);
                        isCanCallMissionExecutionOnFinish.set(true);
                        setWaypointMissionExecuteState(WaypointMissionExecuteState.INTERRUPTED);
                    } else {
                        // Every other combination lands here: on the ground, a count of 0, or
                        // another flight mode. No progress info is kept, and the manager becomes
                        // READY.
                        waylineExecutingInfo = null;
                        setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
                    }
                }
            } else if ((waypointMissionExecuteState == WaypointMissionExecuteState.ENTER_WAYLINE) || (waypointMissionExecuteState == WaypointMissionExecuteState.INTERRUPTED)) {
                if ((newValue.getFlightMode() == FlightMode.AUTO) || (newValue.getFlightMode() == FlightMode.GUIDED)) {
                    setWaypointMissionExecuteState(WaypointMissionExecuteState.ENTER_WAYLINE);
                } else if (newValue.getFlightMode() == FlightMode.LOITER) {
                    setWaypointMissionExecuteState(WaypointMissionExecuteState.INTERRUPTED);
                } else {
                    // Any other mode means the mission has ended. If onFinish has already cleared
                    // the flag, this heartbeat does nothing. Otherwise this branch claims the flag
                    // and performs the end-of-mission transition itself.
                    if (!isCanCallMissionExecutionOnFinish.compareAndSet(true, false)) {
                        return;
                    }
                    waylineExecutingInfo = null;
                    // A null result means the protocol allows a reset: listeners get FINISHED, the
                    // protocol state is cleared, then READY. If an error is returned, the state
                    // stays ENTER_WAYLINE or INTERRUPTED with the flag already cleared, so this
                    // branch will not run again until the flag is set anew.
                    if (missionProtocolService.isCanResetMissionState() == null) {
                        setWaypointMissionExecuteState(WaypointMissionExecuteState.FINISHED);
                        missionProtocolService.resetMissionState();
                        setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
                    }
                }
            }
        }
    };
    /**
     * Latest aircraft position and heartbeat, written by the key listeners. The polling loops copy
     * each one to a local before the null check, so the check and the later use see the same
     * object.
     */
    GlobalPosition currGlobalPosition;
    Heartbeat currHeartbeat;
    private final KeyListener<GlobalPosition> aircraftGlobalPositionKeyListener = new KeyListener<GlobalPosition>() {
        @Override
        public void onValueChange(GlobalPosition oldValue, GlobalPosition newValue) {
            // Stored as received, including null. Every reader checks for null before use.
            currGlobalPosition=newValue;
        }
    };
    /**
     * -1 means the aircraft's item count is not yet known. syncState resets it to -1 at the start
     * of each sync, which holds back heartbeat-driven initialization.
     */
    private volatile int itemCountForInit = -1;
    /**
     * Starts as DISCONNECTED, but the constructor changes it to INITIALIZING straight away. Every
     * public operation branches on this value.
     */
    private volatile WaypointMissionExecuteState waypointMissionExecuteState = WaypointMissionExecuteState.DISCONNECTED;
    /**
     * Most recent progress from the protocol's onProgress. It is null before any progress and
     * after a mission ends, and it is handed to newly added info listeners.
     */
    private volatile WaylineExecutingInfo waylineExecutingInfo = null;
    /**
     * Registered listeners, wrapped as synchronized lists. The add methods call contains and then
     * add, so duplicate registration is prevented by checking first.
     */
    private final List<WaypointMissionExecuteStateListener> waypointMissionExecuteStateListener = Collections.synchronizedList(new ArrayList<WaypointMissionExecuteStateListener>());
    private final List<WaylineExecutingInfoListener> waylineExecutingInfoListener = Collections.synchronizedList(new ArrayList<WaylineExecutingInfoListener>());
    /**
     * Fans a state change out to every registered listener. Each listener gets its own runnable on
     * CallBackManager, and an exception it throws is logged instead of reaching the executor.
     */
    private final WaypointMissionExecuteStateListener dispatchWaypointMissionExecuteStateListener = new WaypointMissionExecuteStateListener() {
        @Override
        public void onMissionStateUpdate(final WaypointMissionExecuteState missionState) {
            for (final WaypointMissionExecuteStateListener missionExecuteStateListener : waypointMissionExecuteStateListener) {
                CallBackManager.getInstance().executeEvent(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            missionExecuteStateListener.onMissionStateUpdate(missionState);
                        } catch (Exception ex) {
                            SDKLogger.kLog().e(ex);
                        }
                    }
                });
            }
        }
    };
    /**
     * Same fan-out pattern as the state dispatcher, applied to progress info.
     */
    private final WaylineExecutingInfoListener dispatchWaylineExecutingInfoListener = new WaylineExecutingInfoListener() {
        @Override
        public void onWaylineExecutingInfoUpdate(final WaylineExecutingInfo excutingWaylineInfo) {
            for (final WaylineExecutingInfoListener executingInfoListener : waylineExecutingInfoListener) {
                CallBackManager.getInstance().executeEvent(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            executingInfoListener.onWaylineExecutingInfoUpdate(excutingWaylineInfo);
                        } catch (Exception ex) {
                            SDKLogger.kLog().e(ex);
                        }
                    }
                });
            }
        }
    };
    /**
     * Guards isSyncStateIng and the count-dependent fields between syncState, its success callback
     * and the disconnect handler.
     */
    private final Object syncStateLock = new Object();
    /**
     * True from the start of a count query until it succeeds. Failed queries keep retrying, so it
     * stays true through retries.
     */
    private boolean isSyncStateIng = false;
    /**
     * True once the aircraft has reported a positive item count or an upload has succeeded. It is
     * cleared on disconnect and at the start of each upload.
     */
    private boolean isUploadedMission = false;

    /**
     * The order of these steps is the setup order: the state is set to INITIALIZING before any
     * listener exists, so that first change reaches an empty listener list. The link, key and
     * execution listeners follow.
     */
    private WaypointMissionManager() {
        setWaypointMissionExecuteState(WaypointMissionExecuteState.INITIALIZING);
        MAVLinkMessageManager.getInstance().addListener(new MAVLinkMessageListener() {
            @Override
            public void onDataConnected() {
                SDKLogger.kLog().log("航线模块:数据连接");
                // Each new data connection starts a fresh count query. This is what eventually
                // moves the state out of INITIALIZING.
                syncState();
            }

            @Override
            public void onDataDisconnect() {
                SDKLogger.kLog().log("航线模块:数据断开连接");
                // A disconnect is ignored while INITIALIZING or while a count query is pending.
                // Since syncState sets INITIALIZING, this also covers the gap between a successful
                // count and the first heartbeat.
                synchronized (syncStateLock) {
                    if ((waypointMissionExecuteState != WaypointMissionExecuteState.INITIALIZING) && (!isSyncStateIng)) {
                        setWaypointMissionExecuteState(WaypointMissionExecuteState.DISCONNECTED);
                        isUploadedMission=false;
                    }
                }
            }

            @Override
            public void onMAVLinkMessage(MAVLinkMessage mavLinkMessage) {

            }
        });
        // Position and heartbeat listeners feed currGlobalPosition and currHeartbeat. The
        // heartbeat listener also drives the state machine.
        KeyManager.getInstance().addListener(FlightControllerKey.AircraftGlobalPosition,aircraftGlobalPositionKeyListener);
        KeyManager.getInstance().addListener(FlightControllerKey.AircraftHeartbeat, flightControllerStateKeyListener);
        // Execution events that apply to any mission run on the protocol service, not only runs
        // started through startMission.
        missionProtocolService.addMissionExecutionListener(new MissionProtocolService.MissionExecutionListener() {
            @Override
            public void onStart() {
                // The finish flag is armed here, so the next finish, from onFinish or from a mode
                // change, produces FINISHED and READY exactly once.
                setWaypointMissionExecuteState(WaypointMissionExecuteState.ENTER_WAYLINE);
                isCanCallMissionExecutionOnFinish.set(true);
            }

            @Override
            public void onProgress(int currItem, int totalItem) {
                SDKLogger.kLog().d("任务进度 - " + currItem + "/" + totalItem);
                // Example: currItem 3 with totalItem 10 gives info reporting waypoint 3 of 10. It
                // is stored for late listeners and then dispatched.
                WaylineExecutingInfo info = new WaylineExecutingInfo.Builder()
                        .setWaypointTotal(totalItem)
                        .setCurrentWaypointIndex(currItem).build();
                waylineExecutingInfo = info;
                dispatchWaylineExecutingInfoListener.onWaylineExecutingInfoUpdate(info);
            }

            @Override
            public void onFinish(SkyError error) {
                SDKLogger.kLog().d("任务完成：" + error);
                // Only the first finish after a start takes effect. If the heartbeat listener
                // already ended the mission, this call only logs.
                if (isCanCallMissionExecutionOnFinish.compareAndSet(true, false)) {
                    waylineExecutingInfo = null;
                    setWaypointMissionExecuteState(WaypointMissionExecuteState.FINISHED);
                    // FINISHED and READY are set back to back, so listeners receive both
                    // transitions in order through the executor.
                    setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
                }
            }
        });
    }


    /**
     * Delivers a start/stop-style result through CallBackManager instead of on the caller's
     * thread. A null callback is silently skipped.
     */
    final void callStartOrStopMissionCallBackOnResult(final CompletionCallback callback, final SkyError error) {
        if (callback == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                callback.onResult(error);
            }
        });
    }

    /**
     * Failure counterpart for upload and download callbacks, also posted to CallBackManager and
     * skipped when the callback is null.
     */
    private void callUploadOrDownloadMissionCallBackOnFailure(final CompletionCallbackWithProgress<?, ?> callback, final SkyError error) {
        if (callback == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Synchronized, so concurrent first calls cannot build two managers and register listeners
     * twice.
     */
    public static synchronized WaypointMissionManager getInstance() {
        if (instance == null) {
            instance = new WaypointMissionManager();
        }
        return instance;
    }

    /**
     * Returns without notifying when the state is unchanged, so listeners only hear real
     * transitions. Changes are logged at error level.
     */
    final void setWaypointMissionExecuteState(WaypointMissionExecuteState state) {
        if (waypointMissionExecuteState == state) {
            return;
        }
        SDKLogger.kLog().e("更新任务状态：" + state);
        waypointMissionExecuteState = state;
        dispatchWaypointMissionExecuteStateListener.onMissionStateUpdate(state);
    }

    /**
     * Re-reads the aircraft's mission item count after a connection. The lock and isSyncStateIng
     * prevent a second concurrent query. The state becomes INITIALIZING and the count becomes
     * unknown (-1), so heartbeats cannot initialize from stale data. The actual state decision is
     * left to the next heartbeat once the count arrives.
     */
    private void syncState() {
        synchronized (syncStateLock) {
            if (isSyncStateIng) {
                SDKLogger.kLog().log("航线状态(航点数量)同步中");
                return;
            }
            setWaypointMissionExecuteState(WaypointMissionExecuteState.INITIALIZING);
            isSyncStateIng = true;
            itemCountForInit = -1;
            SDKLogger.kLog().log("航线状态(航点数量)开始同步");
            missionProtocolService.getMissionItemCount(new CompletionCallbackWith<Integer>() {
                @Override
                public void onFailure(SkyError error) {
                    SDKLogger.kLog().log("航线状态(航点数量)同步失败(100ms后重试):" + error.getDescription());
                    // this is the anonymous callback itself. Each retry therefore reuses the same
                    // handlers, so a failed retry schedules another one 100 ms later, with no
                    // limit on attempts.
                    final CompletionCallbackWith callback = this;
                    SDKHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SDKLogger.kLog().log("航线状态(航点数量)开始重试同步");
                            missionProtocolService.getMissionItemCount(callback);
                        }
                    }, 100);
                }

                @Override
                public void onSuccess(Integer integer) {
                    SDKLogger.kLog().log("航线状态(航点数量)同步成功");
                    synchronized (syncStateLock) {
                        // Example: a count of 4 sets isUploadedMission to true, and the next
                        // heartbeat decides between ENTER_WAYLINE, INTERRUPTED and READY. A count
                        // of 0 sets it to false and always leads to READY.
                        itemCountForInit = integer;
                        isUploadedMission = integer>0;
                        isSyncStateIng = false;
                    }
                }
            });
        }
    }

    /**
     * Converts a waypoint into a mission item at sequence idx. Latitude and longitude are scaled
     * to integers by 1E7 and truncated toward zero, so 22.5 becomes 225000000. The delay goes to
     * param1. Landing parameters fill param2 and param3 only when present; otherwise those fields
     * keep what the helper set.
     */
    private msg_mission_item_int toMavLinkItem(Waypoint waypoint, int idx) {
        msg_mission_item_int item = MAVLinkMessageHelper.createMissionItem();
        item.command = waypoint.getWaypointType().getValue();
        item.seq = idx;
        // ABSOLUTE maps to 10 and every other mode maps to 3. toWaypoint reads 10 back as ABSOLUTE
        // and anything else as RELATIVE, so modes other than these two come back as RELATIVE.
        item.frame = (waypoint.getAltitudeMode() == AltitudeMode.ABSOLUTE) ? (short) 10 : (short) 3;
        item.x = (int) (waypoint.getCoordinate().getLatitude() * 1E7);
        item.y = (int) (waypoint.getCoordinate().getLongitude() * 1E7);
        item.z = (float) waypoint.getAltitude();
        item.param1 = waypoint.getDelay();
        LandWaypointParam landWaypointParam = waypoint.getLandWaypointParam();
        if (landWaypointParam != null) {
            item.param2 = landWaypointParam.isHasQRCode();
            item.param3 = landWaypointParam.getThrowStatus();
        }
        return item;
    }

    /**
     * Reverses toMavLinkItem: 225000000 divided by 1E7 gives 22.5 again. The delay is truncated to
     * an int. A landing parameter is rebuilt only when param2 or param3 is non-zero, so one whose
     * values were both zero comes back as absent.
     */
    private Waypoint toWaypoint(msg_mission_item_int missionItem) {
        double latitude = missionItem.x / 1E7;
        double longitude = missionItem.y / 1E7;
        double altitude = missionItem.z;
        AltitudeMode altitudeMode = (missionItem.frame == 10) ? AltitudeMode.ABSOLUTE : AltitudeMode.RELATIVE;
        //降落参数(param2:二维码引导 param3:空投)
        Waypoint.Builder builder = new Waypoint.Builder();
        builder.setCoordinate(new LocationCoordinate2D(latitude, longitude))
                .setAltitude(altitude)
                .setAltitudeMode(altitudeMode)
                .setWaypointType(WaypointType.find(missionItem.command))
                .setDelay((int) missionItem.param1);
        float param2 = missionItem.param2;
        float param3 = missionItem.param3;
        if (param2 != 0 || param3 != 0) {
            builder.setLandWaypointParam(new LandWaypointParam((int) param2, (int) param3));
        }
        return builder.build();
    }

    /**
     * The listener is called at once, on the caller's thread, with the current info, which may be
     * null. This happens before the duplicate check, so re-registering still triggers an immediate
     * call but does not add a second entry.
     */
    public void addWaylineExecutingInfoListener(WaylineExecutingInfoListener listener) {
        if (listener == null) {
            return;
        }
        listener.onWaylineExecutingInfoUpdate(waylineExecutingInfo);
        if (waylineExecutingInfoListener.contains(listener)) {
            return;
        }
        waylineExecutingInfoListener.add(listener);
    }

    /**
     * Same immediate-delivery and duplicate rules as the info listener, using the current state.
     */
    public void addWaypointMissionExecuteStateListener(WaypointMissionExecuteStateListener listener) {
        if (listener == null) {
            return;
        }
        listener.onMissionStateUpdate(waypointMissionExecuteState);
        if (waypointMissionExecuteStateListener.contains(listener)) {
            return;
        }
        waypointMissionExecuteStateListener.add(listener);
    }

    /**
     * Cancels an upload in progress. Only UPLOADING and states not listed here, such as FINISHED,
     * reach the protocol service; every listed state answers with its matching error. READY gets
     * NO_UPLOADING. A null callback makes the call do nothing.
     */
    public void cancelUploadMission(final CompletionCallback callback) {
        if (callback == null) {
            return;
        }
        switch (getWaypointMissionExecuteState()) {
            case DISCONNECTED:
                //连接状态:无连接
                callStartOrStopMissionCallBackOnResult(callback, SkyError.DISCONNECTED);
                break;
            case INITIALIZING:
                //航线状态:初始化中
                callStartOrStopMissionCallBackOnResult(callback, MissionError.INITIALIZING);
                break;
            case DOWNLOADING:
                callStartOrStopMissionCallBackOnResult(callback, MissionError.DOWNLOADING);
                break;
            case ENTER_WAYLINE:
            case INTERRUPTED:
            case EXECUTING_PRE_PRARING:
                //航线状态:执行中/已中断
                callStartOrStopMissionCallBackOnResult(callback, MissionError.EXECUTING);
                break;
            case READY:
                callStartOrStopMissionCallBackOnResult(callback, MissionError.NO_UPLOADING);
                break;
            default:
                missionProtocolService.cancelUploadMission(callback);
                break;
        }
    }

    /**
     * Downloads the aircraft's mission. READY, FINISHED and any other unlisted state proceed, and
     * every listed state fails with its error. The state is DOWNLOADING during the transfer and
     * returns to READY on success or failure. The protocol outcomes call the caller's callback
     * directly, not through CallBackManager.
     */
    public void downloadMission(final CompletionCallbackWithProgress<Integer, WaypointMission> callback) {
        if (callback == null) {
            return;
        }
        switch (getWaypointMissionExecuteState()) {
            case DISCONNECTED:
                //连接状态:无连接
                callUploadOrDownloadMissionCallBackOnFailure(callback, SkyError.DISCONNECTED);
                break;
            case INITIALIZING:
                //航线状态:初始化中
                callUploadOrDownloadMissionCallBackOnFailure(callback, MissionError.INITIALIZING);
                break;
            case UPLOADING:
                //航线状态:上传中/下载中
                callUploadOrDownloadMissionCallBackOnFailure(callback, MissionError.UPLOADING);
                break;
            case DOWNLOADING:
                //航线状态:上传中/下载中
                callUploadOrDownloadMissionCallBackOnFailure(callback, MissionError.DOWNLOADING);
                break;
            case ENTER_WAYLINE:
            case INTERRUPTED:
            case EXECUTING_PRE_PRARING:
                //航线状态:执行中/已中断
                callUploadOrDownloadMissionCallBackOnFailure(callback, MissionError.EXECUTING);
                break;
            default:
                setWaypointMissionExecuteState(WaypointMissionExecuteState.DOWNLOADING);
                missionProtocolService.downloadMission(new MissionProtocolService.MissionDownloadListener() {
                    @Override
                    public void onProgress(int currItem, int totalItem) {
                        // The percentage divides by totalItem - 1. With 11 items, item 5 gives
                        // 5/10 × 100 = 50, and item 10 gives 100.
                        callback.onProgress((int) (((float) currItem / (float) (totalItem - 1)) * 100));
                    }

                    @Override
                    public void onSuccess(List<msg_mission_item_int> items) {
                        setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
                        List<Waypoint> waylineList = new ArrayList<>();
                        LocationCoordinate2D rthWaypoint = null;
                        int itemIdx = 0;
                        for (msg_mission_item_int missionItem : items) {
                            //跳过第0个航点; 第1个为179时是返航点
                            if (itemIdx == 1 && missionItem.command == 179) {
                                rthWaypoint = toWaypoint(missionItem).getCoordinate();
                            } else if (itemIdx > 0) {
                                Waypoint waypoint = toWaypoint(missionItem);
                                waylineList.add(waypoint);
                            }
                            itemIdx++;
                        }
                        WaypointMission mission = new WaypointMission.Builder().setWaypointList(waylineList).setRthWaypoint(rthWaypoint).build();
                        callback.onComplete(mission);
                    }

                    @Override
                    public void onFailure(SkyError error) {
                        setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
                        callback.onFailure(error);
                    }
                });
                break;
        }
    }

    public WaylineExecutingInfo getWaylineExecutingInfo() {
        return waylineExecutingInfo;
    }

    public WaypointMissionExecuteState getWaypointMissionExecuteState() {
        return waypointMissionExecuteState;
    }

    /**
     * Reflects the last count sync or upload outcome. It can read stale values during a sync,
     * because it is only updated when the count arrives.
     */
    public boolean isUploadedMission() {
        return isUploadedMission;
    }

    /**
     * Pauses by switching to LOITER. The default branch covers READY, FINISHED, ENTER_WAYLINE,
     * INTERRUPTED and other unlisted states. On success the state becomes INTERRUPTED even when no
     * mission was running, for example from READY. The callback receives the key error, or null on
     * success.
     */
    public void pauseMission(final CompletionCallback completionCallback) {
        if (completionCallback == null) {
            return;
        }
        switch (getWaypointMissionExecuteState()) {
            case DISCONNECTED:
                //连接状态:无连接
                callStartOrStopMissionCallBackOnResult(completionCallback, SkyError.DISCONNECTED);
                break;
            case INITIALIZING:
                //航线状态:初始化中
                callStartOrStopMissionCallBackOnResult(completionCallback, MissionError.INITIALIZING);
                break;
            case UPLOADING:
                //航线状态:上传中
                callStartOrStopMissionCallBackOnResult(completionCallback, MissionError.UPLOADING);
                break;
            case DOWNLOADING:
                //航线状态:下载中
                callStartOrStopMissionCallBackOnResult(completionCallback, MissionError.DOWNLOADING);
                break;
            case EXECUTING_PRE_PRARING:
                callStartOrStopMissionCallBackOnResult(completionCallback, MissionError.EXECUTING);
                break;
            default:
                KeyManager.getInstance().setValue(FlightControllerKey.FlightMode, FlightMode.LOITER, new CompletionCallback() {
                    @Override
                    public void onResult(SkyError error) {
                        if (error == null) {
                            setWaypointMissionExecuteState(WaypointMissionExecuteState.INTERRUPTED);
                            callStartOrStopMissionCallBackOnResult(completionCallback, null);
                        } else {
                            callStartOrStopMissionCallBackOnResult(completionCallback, error);
                        }
                    }
                });
                break;
        }
    }

    public void removeWaylineExecutingInfoListener(WaylineExecutingInfoListener listener) {
        if (listener == null) {
            return;
        }
        waylineExecutingInfoListener.remove(listener);
    }

    public void removeWaypointMissionExecuteStateListener(WaypointMissionExecuteStateListener listener) {
        if (listener == null) {
            return;
        }
        waypointMissionExecuteStateListener.remove(listener);
    }

    /**
     * Resumes by switching to AUTO. It uses the same state gate as pauseMission, and on success it
     * moves to ENTER_WAYLINE. The heartbeat listener then keeps the state in step with later mode
     * changes.
     */
    public void resumeMission(final CompletionCallback completionCallback) {
        if (completionCallback == null) {
            return;
        }
        switch (getWaypointMissionExecuteState()) {
            case DISCONNECTED:
                //连接状态:无连接
                callStartOrStopMissionCallBackOnResult(completionCallback, SkyError.DISCONNECTED);
                break;
            case INITIALIZING:
                //航线状态:初始化中
                callStartOrStopMissionCallBackOnResult(completionCallback, MissionError.INITIALIZING);
                break;
            case UPLOADING:
                //航线状态:上传中
                callStartOrStopMissionCallBackOnResult(completionCallback, MissionError.UPLOADING);
                break;
            case DOWNLOADING:
                //航线状态:下载中
                callStartOrStopMissionCallBackOnResult(completionCallback, MissionError.DOWNLOADING);
                break;
            case EXECUTING_PRE_PRARING:
                callStartOrStopMissionCallBackOnResult(completionCallback, MissionError.EXECUTING);
                break;
            default:
                KeyManager.getInstance().setValue(FlightControllerKey.FlightMode, FlightMode.AUTO, new CompletionCallback() {
                    @Override
                    public void onResult(SkyError error) {
                        if (error == null) {
                            setWaypointMissionExecuteState(WaypointMissionExecuteState.ENTER_WAYLINE);
                            callStartOrStopMissionCallBackOnResult(completionCallback, null);
                        } else {
                            callStartOrStopMissionCallBackOnResult(completionCallback, error);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Takes off and starts the stored mission. Only READY, FINISHED and other unlisted states
     * proceed. The steps run in order, each in the previous step's callback: LOITER, arm, a 1.5 s
     * wait, then the path chosen by START_MISSION_TYPE. Any failure returns the state to READY
     * with the error. The log line runs before the null check, so a null callback is logged and
     * then ignored.
     */
    public void startMission(final CompletionCallback callback) {
        SDKLogger.kLog().log("任务开始");
        if (callback == null) {
            return;
        }
        switch (getWaypointMissionExecuteState()) {
            case DISCONNECTED:
                //连接状态:无连接
                SDKLogger.kLog().log("任务开始:" + SkyError.DISCONNECTED);
                callStartOrStopMissionCallBackOnResult(callback, SkyError.DISCONNECTED);
                return;
            case INITIALIZING:
                //航线状态:初始化中
                SDKLogger.kLog().log("任务开始:" + MissionError.INITIALIZING);
                callStartOrStopMissionCallBackOnResult(callback, MissionError.INITIALIZING);
                return;
            case UPLOADING:
                //航线状态:上传中
                SDKLogger.kLog().log("任务开始:" + MissionError.UPLOADING);
                callStartOrStopMissionCallBackOnResult(callback, MissionError.UPLOADING);
                return;
            case DOWNLOADING:
                //航线状态:下载中
                SDKLogger.kLog().log("任务开始:" + MissionError.DOWNLOADING);
                callStartOrStopMissionCallBackOnResult(callback, MissionError.DOWNLOADING);
                return;
            case ENTER_WAYLINE:
            case EXECUTING_PRE_PRARING:
            case INTERRUPTED:
                //航线状态:执行中
                SDKLogger.kLog().log("任务开始:" + MissionError.EXECUTING);
                callStartOrStopMissionCallBackOnResult(callback, MissionError.EXECUTING);
                return;
            default:
                break;
        }
        SDKLogger.kLog().e("起飞--");
        // Set before the first command, so any other start, pause, resume or cancel-upload call
        // made during the takeoff sequence is rejected with EXECUTING. Upload and stop checks also
        // treat the sequence as execution in progress.
        setWaypointMissionExecuteState(WaypointMissionExecuteState.EXECUTING_PRE_PRARING);
        KeyManager.getInstance().setValue(FlightControllerKey.FlightMode, FlightMode.LOITER, new CompletionCallback() {
            @Override
            public void onResult(SkyError error) {
                SDKLogger.kLog().e("起飞--切定点模式--" + error);
                // A failed mode switch ends the attempt here, before arming is tried.
                if (error != null) {
                    setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
                    callStartOrStopMissionCallBackOnResult(callback, error);
                    return;
                }
                KeyManager.getInstance().action(FlightControllerKey.Arm, null, new CompletionCallback() {
                    @Override
                    public void onResult(SkyError error) {
                        SDKLogger.kLog().e("起飞--解锁--" + error);
                        if (error != null) {
                            setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
                            callStartOrStopMissionCallBackOnResult(callback, error);
                            return;
                        }
                        // The wait and polling run on a pool thread rather than inside the key
                        // callback, so the thread delivering key results is not blocked for up to
                        // 11.5 s.
                        SDKThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {//等待电机解锁
                                    Thread.sleep(1500);
                                } catch (Exception e) {

                                }
                                // In this path the mission is started as soon as the aircraft
                                // reports armed and flying. This path never switches to GUIDED or
                                // issues a takeoff.
                                if(START_MISSION_TYPE == 1) {
                                    long startTime = System.currentTimeMillis();
                                    while (true) {//等待电机起转
                                        // The deadline is 10 s from the start of the loop, checked
                                        // before each 100 ms sleep, which allows about 100 polls.
                                        // On timeout the state returns to READY and the caller
                                        // gets RESPONSE_TIMEOUT through CallBackManager.
                                        if ((System.currentTimeMillis() - startTime) > 1000 * 10) {
                                            SDKLogger.kLog().e("起飞--执行-- 未执行到指定的状态（超时）");
                                            setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
                                            callStartOrStopMissionCallBackOnResult(callback, SkyError.RESPONSE_TIMEOUT);
                                            break;
                                        }
                                        try {
                                            Thread.sleep(100);
                                        } catch (Exception e) {

                                        }
                                        //判断进入任务控制模式
                                        Heartbeat heartbeat = currHeartbeat;
                                        // No heartbeat has arrived yet, so polling continues until
                                        // one does or the deadline passes.
                                        if(heartbeat==null){
                                            continue;
                                        }
                                        // Armed and ACTIVE flying state is the signal to start the
                                        // mission at item 0.
                                        if ((heartbeat.isArmed() == true) && (heartbeat.getFlyingState() == FlyingState.ACTIVE)) {//已经解锁 空中
                                            {
                                                // Records whether onStart fired. onFinish then
                                                // reports to the caller only when the mission never
                                                // started, so the caller gets exactly one result,
                                                // either success from onStart or the finish error.
                                                // This per-call listener invokes the callback
                                                // directly, not through CallBackManager.
                                                final AtomicBoolean sb = new AtomicBoolean(false);
                                                missionProtocolService.startMission(0, new MissionProtocolService.MissionExecutionListener() {
                                                    @Override
                                                    public void onStart() {
                                                        SDKLogger.kLog().d("起飞--航线--onStart--");
                                                        SDKLogger.kLog().log("起飞--航线--onStart--");
                                                        sb.set(true);
                                                        callback.onResult(null);
                                                    }

                                                    @Override
                                                    public void onProgress(int currItem, int totalItem) {
                                                    }

                                                    @Override
                                                    public void onFinish(SkyError error) {
                                                        SDKLogger.kLog().d("起飞--航线--onFinish--");
                                                        SDKLogger.kLog().log("起飞--航线--onFinish--");
                                                        if (sb.get() == false) {
                                                            setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
                                                            callback.onResult(error);
                                                        }
                                                    }
                                                });
                                                // Exits the polling loop once the start request is
                                                // issued. Its outcome arrives only through the
                                                // listener above.
                                                break;
                                            }
                                        }

                                    }
                                }else {
                                    // Default path: switch to GUIDED, request takeoff, then wait
                                    // for height before starting the mission.
                                    KeyManager.getInstance().setValue(FlightControllerKey.FlightMode, FlightMode.GUIDED, new CompletionCallback() {
                                        @Override
                                        public void onResult(SkyError error) {
                                            SDKLogger.kLog().e("起飞--切引导模式--" + error);
                                            if (error != null) {
                                                setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
                                                callStartOrStopMissionCallBackOnResult(callback, error);
                                                return;
                                            }
                                            KeyManager.getInstance().action(FlightControllerKey.Takeoff, null, new CompletionCallback() {
                                                @Override
                                                public void onResult(SkyError error) {
                                                    // The takeoff result is only logged. Polling starts
                                                    // whatever it says, so a takeoff that never lifts
                                                    // the aircraft ends in the 10 s timeout.
                                                    SDKLogger.kLog().e("起飞--执行--" + error);
                                                    SDKThreadPool.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            long startTime = System.currentTimeMillis();
                                                            while (true) {//等待电机起转
                                                                if ((System.currentTimeMillis() - startTime) > 1000 * 10) {
                                                                    SDKLogger.kLog().e("起飞--执行-- 未执行到指定的状态（超时）");
                                                                    setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
                                                                    callStartOrStopMissionCallBackOnResult(callback, SkyError.RESPONSE_TIMEOUT);
                                                                    break;
                                                                }
                                                                try {
                                                                    Thread.sleep(100);
                                                                } catch (Exception e) {

                                                                }
                                                                //判断进入任务控制模式
                                                                Heartbeat heartbeat = currHeartbeat;
                                                                if(heartbeat==null){
                                                                    continue;
                                                                }
                                                                if ((heartbeat.isArmed() == true) && (heartbeat.getFlyingState() == FlyingState.ACTIVE)) {//已经解锁 空中
                                                                    GlobalPosition aircraftGlobalPosition = currGlobalPosition;
                                                                    if(aircraftGlobalPosition==null){
                                                                        continue;
                                                                    }
                                                                    double currAlt = aircraftGlobalPosition.getHeight();
                                                                    // The mission starts only above 2.5 m of reported
                                                                    // height. At 1.8 m polling continues; at 2.6 m the
                                                                    // start request goes out and the elapsed time is
                                                                    // logged.
                                                                    if(currAlt<2.5){//2.5米
                                                                        continue;
                                                                    }
                                                                    SDKLogger.kLog().d("起飞--切自动--时间(" + (System.currentTimeMillis() - startTime) + "ms)，当前高度:" + aircraftGlobalPosition.getHeight());
                                                                    SDKLogger.kLog().log("起飞--切自动--时间(" + (System.currentTimeMillis() - startTime) + "ms)，当前高度:" + aircraftGlobalPosition.getHeight());
                                                                    final AtomicBoolean sb = new AtomicBoolean(false);
                                                                    // Same start-at-item-0 request and single-result
                                                                    // rule as the other path.
                                                                    missionProtocolService.startMission(0, new MissionProtocolService.MissionExecutionListener() {
                                                                        @Override
                                                                        public void onStart() {
                                                                            SDKLogger.kLog().d("起飞--航线--onStart--");
                                                                            SDKLogger.kLog().log("起飞--航线--onStart--");
                                                                            sb.set(true);
                                                                            callback.onResult(null);
                                                                        }

                                                                        @Override
                                                                        public void onProgress(int currItem, int totalItem) {
                                                                        }

                                                                        @Override
                                                                        public void onFinish(SkyError error) {
                                                                            SDKLogger.kLog().d("起飞--航线--onFinish--");
                                                                            SDKLogger.kLog().log("起飞--航线--onFinish--");
                                                                            if (sb.get() == false) {
                                                                                setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
                                                                                callback.onResult(error);
                                                                            }
                                                                        }
                                                                    });
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Ends a running mission. DISCONNECTED, INITIALIZING, UPLOADING and DOWNLOADING are rejected.
     * Every other state, READY included, asks the protocol whether a reset is allowed, switches to
     * LOITER, then asks again. The second check covers changes in the protocol state while the
     * mode switch was in flight. The default branch calls the callback directly, not through
     * CallBackManager.
     */
    public void stopMission(final CompletionCallback completionCallback) {
        if (completionCallback == null) {
            return;
        }
        SkyError error;
        switch (getWaypointMissionExecuteState()) {
            case DISCONNECTED:
                //连接状态:无连接
                error = SkyError.DISCONNECTED;
                break;
            case INITIALIZING:
                //航线状态:初始化中
                error = MissionError.INITIALIZING;
                break;
            case UPLOADING:
                //航线状态:上传中
                error = MissionError.UPLOADING;
                break;
            case DOWNLOADING:
                //航线状态:下载中
                error = MissionError.DOWNLOADING;
                break;
            default:
                SkyError skyError = missionProtocolService.isCanResetMissionState();
                if (skyError == null) {
                    KeyManager.getInstance().setValue(FlightControllerKey.FlightMode, FlightMode.LOITER, new CompletionCallback() {
                        @Override
                        public void onResult(SkyError error) {
                            if (error == null) {
                                error = missionProtocolService.isCanResetMissionState();
                                if (error == null) {
                                    // The protocol state is reset before FINISHED is announced.
                                    // The caller's callback runs between FINISHED and READY. The
                                    // flag in isCanCallMissionExecutionOnFinish is not touched
                                    // here.
                                    missionProtocolService.resetMissionState();
                                    setWaypointMissionExecuteState(WaypointMissionExecuteState.FINISHED);
                                    completionCallback.onResult(null);
                                    setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
                                    return;
                                }
                            }
                            // Reached when the mode switch failed or the second reset check
                            // returned an error. The state is left as it was.
                            completionCallback.onResult(error);
                        }
                    });
                } else {
                    completionCallback.onResult(skyError);
                }
                return;
        }
        // Only the rejected states reach this line, and their errors go out through
        // CallBackManager.
        callStartOrStopMissionCallBackOnResult(completionCallback, error);
    }

    /**
     * Builds mission items from the given mission and uploads them. A null mission or callback is
     * only logged. ENTER_WAYLINE and EXECUTING_PRE_PRARING are accepted only when a heartbeat
     * exists and the aircraft is not both armed and in AUTO. For example, an armed aircraft in
     * GUIDED during the takeoff sequence may still receive an upload. Other unlisted states,
     * including INTERRUPTED, are accepted.
     */
    public void uploadMission(WaypointMission mission, final CompletionCallbackWithProgress<Integer, Object> callback) {
        SDKLogger.kLog().log("任务上传");
        if ((mission == null) || (callback == null)) {
            SDKLogger.kLog().log("任务上传 fail");
            return;
        }
        switch (getWaypointMissionExecuteState()) {
            case DISCONNECTED:
                //连接状态:无连接
                SkyError error = SkyError.DISCONNECTED;
                callUploadOrDownloadMissionCallBackOnFailure(callback, error);
                SDKLogger.kLog().log("任务上传失败:" + error);
                return;
            case INITIALIZING:
                //航线状态:初始化中
                error = MissionError.INITIALIZING;
                callUploadOrDownloadMissionCallBackOnFailure(callback, error);
                SDKLogger.kLog().log("任务上传失败:" + error);
                return;
            case UPLOADING:
                //航线状态:上传中
                error = MissionError.UPLOADING;
                callUploadOrDownloadMissionCallBackOnFailure(callback, error);
                SDKLogger.kLog().log("任务上传失败:" + error);
                return;
            case DOWNLOADING:
                //航线状态:下载中
                error = MissionError.DOWNLOADING;
                callUploadOrDownloadMissionCallBackOnFailure(callback, error);
                SDKLogger.kLog().log("任务上传失败:" + error);
                return;
            case ENTER_WAYLINE:
            case EXECUTING_PRE_PRARING:
                SDKLogger.kLog().log("任务上传(ENTER_WAYLINE/EXECUTING_PRE_PRARING)");
                Heartbeat heartbeat = currHeartbeat;
                if (heartbeat == null) {
                    //航线状态:执行中
                    error = MissionError.EXECUTING;
                    callUploadOrDownloadMissionCallBackOnFailure(callback, error);
                    SDKLogger.kLog().log("任务上传失败:" + error+" 1");
                    return;
                } else {
                    if ((heartbeat.isArmed() == true) && (heartbeat.getFlightMode() == FlightMode.AUTO)) {
                        //航线状态:执行中
                        error = MissionError.EXECUTING;
                        callUploadOrDownloadMissionCallBackOnFailure(callback, error);
                        SDKLogger.kLog().log("任务上传失败:" + error+" 2");
                        return;
                    }
                }
                break;
            default:
                break;
        }
        // Cleared before building the items, so a failed upload leaves it false until a later sync
        // or upload sets it.
        isUploadedMission = false;
        int missionItemSeq = 0;
        List<msg_mission_item_int> mavLinkItems = new ArrayList<>();
        List<Waypoint> waylineList = mission.getWaypointList();
        // The return slot or slots are added only on the first pass, before the first waypoint. An
        // empty waypoint list therefore produces an empty item list, with no home slot.
        for (Waypoint waypoint : waylineList) {
            //首点航点
            {
                //RTH
                if (missionItemSeq == 0) {
                    LocationCoordinate2D rthWaypoint = mission.getRthWaypoint();
                    // With no return coordinate, a NORMAL placeholder at (0, 0) and relative
                    // height 0 fills sequence 0. Three waypoints then occupy 1 to 3, giving 4
                    // items.
                    if (rthWaypoint == null) {
                        Waypoint.Builder builder = new Waypoint.Builder();
                        builder.setWaypointType(WaypointType.NORMAL)
                                .setAltitudeMode(AltitudeMode.RELATIVE)
                                .setAltitude(0.0)
                                .setCoordinate(new LocationCoordinate2D(0, 0));
                        Waypoint rthRtlWaypoint = builder.build();
                        msg_mission_item_int rthRtlMissionItem = toMavLinkItem(rthRtlWaypoint, missionItemSeq++);
                        mavLinkItems.add(rthRtlMissionItem);
                    } else {
                        // With a return coordinate, the height is the aircraft's current location
                        // altitude, or 0 when no position is known. The point is emitted twice: as
                        // a NORMAL item at sequence 0 and as a command 179 item at sequence 1.
                        // Three waypoints then occupy 2 to 4, giving 5 items, which matches the
                        // item 1 check in downloadMission.
                        double rthAltitude = 0.0;
                        GlobalPosition aircraftGlobalPosition = currGlobalPosition;
                        if (aircraftGlobalPosition != null) {
                            LocationCoordinate3D aircraftLocation3D = aircraftGlobalPosition.getAircraftLocation();
                            if (aircraftLocation3D != null) {
                                rthAltitude = aircraftLocation3D.getAltitude();
                            }
                        }

                        Waypoint.Builder builder = new Waypoint.Builder();
                        builder.setWaypointType(WaypointType.NORMAL)
                                .setAltitudeMode(AltitudeMode.RELATIVE)
                                .setAltitude(rthAltitude)
                                .setCoordinate(new LocationCoordinate2D(rthWaypoint.getLatitude(), rthWaypoint.getLongitude()));
                        Waypoint rthWayPoint = builder.build();
                        msg_mission_item_int rthWayPointItem = toMavLinkItem(rthWayPoint, missionItemSeq++);
                        mavLinkItems.add(rthWayPointItem);
                        // The second item reuses the same waypoint, then its delay is cleared and
                        // its command is replaced on the converted item.
                        msg_mission_item_int rthRtlMissionItem = toMavLinkItem(rthWayPoint, missionItemSeq++);
                        rthRtlMissionItem.param1 = 0;//延时
                        rthRtlMissionItem.command = 179;
                        mavLinkItems.add(rthRtlMissionItem);
                    }
                }
                //添加航点
                {
                    msg_mission_item_int mavLinkItem = toMavLinkItem(waypoint, missionItemSeq++);
                    mavLinkItems.add(mavLinkItem);
                }
            }
        }
        // UPLOADING is set only after the item list is built. It is reset to READY once the
        // protocol reports a result, whether success or failure.
        setWaypointMissionExecuteState(WaypointMissionExecuteState.UPLOADING);
        SDKLogger.kLog().log("任务上传 start");
        missionProtocolService.uploadMission(mavLinkItems, new MissionProtocolService.MissionUploadListener() {
            @Override
            public void onProgress(int currItem, int totalItem) {
                // Same percentage rule as download: 5 items give 25 per step, so item 2 reports 50
                // and item 4 reports 100.
                callback.onProgress((int) (((float) currItem / (float) (totalItem - 1)) * 100f));
            }

            @Override
            public void onResult(SkyError error) {
                SDKLogger.kLog().log("任务上传 end" + error);
                // On success the uploaded flag is set before onComplete. Both outcomes call the
                // caller's callback directly and only then change the state to READY.
                if (error == null) {
                    isUploadedMission = true;
                    callback.onComplete(null);
                } else {
                    callback.onFailure(error);
                }
                setWaypointMissionExecuteState(WaypointMissionExecuteState.READY);
            }
        });
    }

}
