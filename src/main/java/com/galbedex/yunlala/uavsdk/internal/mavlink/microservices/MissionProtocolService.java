/*
 * Runs the MAVLink mission exchange with the vehicle: uploading and downloading waypoint lists,
 * reading the stored item count, clearing the mission, starting it and following its progress.
 * Each public call checks the single state field and the missionClearing flag, then sends the
 * opening message. Before that message goes out, it caches a retry runnable in retryCache under a
 * step key and posts it on the shared SDKHandler. onMessage advances each exchange when a reply
 * arrives. It cancels the matching retry, then either sends the next message with a fresh retry or
 * ends the operation. Ending returns state to IDLE and passes the result to the listener through
 * CallBackManager. Upload, download, count query and execution share the one state field, while a
 * clear can overlap an upload, a download or idle.
 */
package com.galbedex.yunlala.uavsdk.internal.mavlink.microservices;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_command_ack;
import com.galbedex.MAVLink.common.msg_command_long;
import com.galbedex.MAVLink.common.msg_heartbeat;
import com.galbedex.MAVLink.common.msg_mission_ack;
import com.galbedex.MAVLink.common.msg_mission_clear_all;
import com.galbedex.MAVLink.common.msg_mission_count;
import com.galbedex.MAVLink.common.msg_mission_current;
import com.galbedex.MAVLink.common.msg_mission_item;
import com.galbedex.MAVLink.common.msg_mission_item_int;
import com.galbedex.MAVLink.common.msg_mission_item_reached;
import com.galbedex.MAVLink.common.msg_mission_request;
import com.galbedex.MAVLink.common.msg_mission_request_int;
import com.galbedex.MAVLink.common.msg_mission_request_list;
import com.galbedex.MAVLink.common.msg_statustext;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback;
import com.galbedex.yunlala.uavsdk.callback.CompletionCallbackWith;
import com.galbedex.yunlala.uavsdk.common.error.MissionError;
import com.galbedex.yunlala.uavsdk.common.error.SkyError;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.FlightMode;
import com.galbedex.yunlala.uavsdk.internal.CallBackManager;
import com.galbedex.yunlala.uavsdk.internal.SDKHandler;
import com.galbedex.yunlala.uavsdk.internal.log.SDKLogger;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageManager;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageRetryRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务模块上传任务流程：
 * * 发送mission_count
 * * 一直等待mission_request(N the number)
 * * 发送mission_item(N the item)直到全部航点发送完成
 * * 一直等待mission_ack
 * 完成
 * <p>
 * 下载任务发送流程：
 * * 发送mission_request_list
 * * 一直等待mission_count(Total)
 * * 如果数量为0，下载失败
 * * 发送mission_request_int(N)
 * * 一直等待mission_item_int(N the item)， 直到等于总航点个数
 * * 发送mission_ack
 */

public class MissionProtocolService extends BaseService {
    /**
     * Most public methods refuse a conflicting request with the MissionError matching the current
     * state and leave the state as it is. onMessage ignores replies that do not fit the current
     * state. Clearing is tracked apart in missionClearing and not as a state here.
     */
    public enum State {
        IDLE,                       //空闲
        UPLOADING,                  //正在上传航点
        EXECUTING,                  //正在执行航点任务
        DOWNLOADING,                //正在下载航点
        GET_ITEM_COUNT              //正在获取航点数量
    }
    /**
     * Sub-step inside EXECUTING. COMMAND_ACK for the start command is accepted only while the step
     * is MISSION_START. MISSION_COUNT sends the start command only while the step is
     * GET_ITEM_COUNT.
     */
    public enum ExecMissionStep {
        IDLE,
        SET_SEQ,
        GET_ITEM_COUNT,
        MISSION_START
    }
    /**
     * Passed as the retry limit to each MAVLinkMessageRetryRunnable built in this class.
     */
    private static final int RETRY_COUNT = 5;                       //重试次数
    /**
     * Delay before resending the count, list request, clear and start-command messages. Each
     * retrySend reposts itself with this delay, and the cancel-upload wait also uses it.
     */
    private static final long TIME_OUT = 5000;                      //超时时间
    /**
     * Delay for per-item traffic: item requests during a download and item sends during an upload.
     */
    private static final long ITEM_TIME_OUT = 3000;                 //航点超时时间
    /**
     * Keys into retryCache, one per waiting step, so each kind of step has at most one cached
     * runnable. A reply removes its key's runnable and withdraws it from the handler before the
     * next step is armed.
     */
    private static final String RETRY_KEY_MISSION_CLEAR = "RETRY_KEY_MISSION_CLEAR";
    private static final String RETRY_KEY_MISSION_COUNT = "RETRY_KEY_MISSION_COUNT";
    private static final String RETRY_KEY_MISSION_ITEM = "RETRY_KEY_MISSION_ITEM";
    private static final String RETRY_KEY_MISSION_REQUEST_ITEM = "RETRY_KEY_MISSION_REQUEST_ITEM";
    private static final String RETRY_KEY_MISSION_REQUEST_LIST = "RETRY_KEY_MISSION_REQUEST_LIST";
    private static final String RETRY_KEY_MISSION_SET_CURRENT = "RETRY_KEY_MISSION_SET_CURRENT";
    private static final String RETRY_KEY_MISSION_COMMAND_START_MISSION = "RETRY_KEY_MISSION_COMMAND_START_MISSION";
    private static final String RETRY_KEY_MISSION_GET_ITEM_COUNT = "RETRY_KEY_MISSION_GET_ITEM_COUNT";


    //重试任务缓存
    private final HashMap<String, MAVLinkMessageRetryRunnable> retryCache = new HashMap<>();
    //新的上传航点列表数据 任务完成之后需要清空
    private final ArrayList<msg_mission_item_int> uploadWaypointList = new ArrayList<>();
    //新的下载接收航点列表数据 任务完成之后需要清空
    private final LinkedHashMap<Integer, msg_mission_item_int> downloadWaypointList = new LinkedHashMap<>();
    //下载任务时候，无人机发送的航点数量
    private int downloadTargetWaypointSize = 0;

    //开始任务航点
    private static final int STATR_MISSION_TYPE = 2;
    /**
     * First waypoint index, sent as param1 of the start command. It is reset to 0 when a run fails
     * or reaches its last waypoint.
     */
    private int startMissionIndex = 0;
    /**
     * Size that MISSION_ITEM_REACHED is measured against: reports above it are ignored, and a seq
     * with seq + 1 equal to it ends the run. It is set by startMission from uploadWaypointList, by
     * setMissionStateToExecuting, or by MISSION_COUNT in the GET_ITEM_COUNT step.
     */
    private int startMissionWaypointListSize = 0;
    /**
     * Holds the last seq from MISSION_CURRENT while executing. It is reset to 0 when a run starts.
     */
    private int nextWaypoint = 0;
    /**
     * Last reached seq that was reported. A repeat of it is skipped, so progress fires once per
     * waypoint.
     */
    private int reachedWaypoint = 0;
    /**
     * Listeners that hear about every run. Each execution callback goes first to all of them and
     * then to the per-run missionExecutionListener, so a listener in both places is called twice.
     */
    private final List<MissionExecutionListener> missionExecutionListeners = Collections.synchronizedList(new ArrayList<>());
    //当前模块状态
    private State state = State.IDLE;
    //上传航点函数回调
    private MissionUploadListener missionUploadListener = null;
    //下载航点回调函数
    private MissionDownloadListener missionDownloadListener = null;
    //执行任务回调函数
    private MissionExecutionListener missionExecutionListener = null;

    /**
     * Callback for the count query in flight. It is cleared once the count arrives or the query
     * fails.
     */
    private CompletionCallbackWith<Integer> getMissionItemCountCallBack = null;
    //开始任务执行步骤
    private ExecMissionStep execMissionStep = ExecMissionStep.IDLE;
    //是否正在进行清空任务操作
    private boolean missionClearing = false;
    //清空任务回调
    private CompletionCallback clearMissionCallBack = null;
    //是否正在等待取消当前上传航点任务
    private boolean waitCancelUploadMission = false;
    //取消当前上传航点任务回调函数
    private final List<CompletionCallback> waitCancelUploadMissionCallBackList = new ArrayList<>();

    /**
     * BaseService receives the manager, and every outgoing message of this class goes through its
     * sendMessage.
     */
    public MissionProtocolService(final MAVLinkMessageManager messageManager) {
        super(messageManager);
    }

    //重置当前模块
    public synchronized void resetMissionState() {
        // Nothing changes while a clear is pending. Only IDLE or EXECUTING becomes IDLE.
        // Listeners, cached retries and execMissionStep are left as they are.
        if (missionClearing){
            return;
        }
        switch (state){
            case GET_ITEM_COUNT:
            case UPLOADING:
            case DOWNLOADING:
                return;
            case IDLE:
            case EXECUTING:
                state = State.IDLE;
                break;
        }
    }

    //判断当前模块状态是否可以重置
    public synchronized SkyError isCanResetMissionState() {
        // Mirrors resetMissionState. Null means a reset would take effect; otherwise the error
        // names what blocks it. A pending clear is checked before the state.
        if (missionClearing){
            return MissionError.CLEARING;
        }
        switch (state){
            case UPLOADING:
                return MissionError.UPLOADING;
            case DOWNLOADING:
                return MissionError.DOWNLOADING;
            case GET_ITEM_COUNT:
                return MissionError.GET_ITEM_COUNT;
            case IDLE:
            case EXECUTING:
                return null;
        }
        return null;
    }

    /**
     * Shared by clear and cancel-upload results, where a null error means success. A null listener
     * is dropped; otherwise the call is wrapped in a Runnable and handed to CallBackManager.
     */
    private void callClearOrCancelMissionCallBack(final CompletionCallback listener, final SkyError error) {
        if (listener == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                listener.onResult(error);
            }
        });
    }

    /**
     * Like the other call helpers below, it skips a null listener and hands the listener call to
     * CallBackManager.executeEvent instead of calling it here.
     */
    private void callMissionDownloadListenerOnFailure(final MissionDownloadListener listener, final SkyError error) {
        if (listener == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(error);
            }
        });
    }

    /**
     * index is the seq just received, total is the count taken from MISSION_COUNT.
     */
    private void callMissionDownloadListenerOnProgress(final MissionDownloadListener listener, final int index, final int total) {
        if (listener == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(index, total);
            }
        });
    }

    /**
     * missionList is a new ArrayList built from downloadWaypointList before that map is cleared,
     * so the clearing does not empty it.
     */
    private void callMissionDownloadListenerOnSuccess(final MissionDownloadListener listener, final List<msg_mission_item_int> missionList) {
        if (listener == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(missionList);
            }
        });
    }

    /**
     * Every registered listener is notified even when the per-run listener is null; only the
     * per-run listener is null-checked.
     */
    private void callMissionExecutionListenerOnFinish(final MissionExecutionListener listener, final SkyError error) {
        for (final MissionExecutionListener executionListener : missionExecutionListeners) {
            CallBackManager.getInstance().executeEvent(new Runnable() {
                @Override
                public void run() {
                    executionListener.onFinish(error);
                }
            });
        }
        if (listener == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(error);
            }
        });
    }

    /**
     * Follows the same order as the finish helper: registered listeners first, then the per-run
     * listener.
     */
    private void callMissionExecutionListenerOnProgress(final MissionExecutionListener listener, final int index, final int total) {
        for (final MissionExecutionListener executionListener : missionExecutionListeners) {
            CallBackManager.getInstance().executeEvent(new Runnable() {
                @Override
                public void run() {
                    executionListener.onProgress(index, total);
                }
            });
        }
        if (listener == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(index, total);
            }
        });
    }

    /**
     * Called only after a COMMAND_ACK with result 0 answers the start command.
     */
    private void callMissionExecutionListenerOnStart(final MissionExecutionListener listener) {
        for (final MissionExecutionListener executionListener : missionExecutionListeners) {
            CallBackManager.getInstance().executeEvent(new Runnable() {
                @Override
                public void run() {
                    executionListener.onStart();
                }
            });
        }
        if (listener == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
    }

    /**
     * Takes a wildcard callback because only onFailure is used.
     */
    private void callMissionItemCountOnFailure(final CompletionCallbackWith<?> callback, final SkyError error) {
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
     * count may be 0, since only a negative count goes to the failure path.
     */
    private void callMissionItemCountOnSuccess(final CompletionCallbackWith<Integer> callback, final int count) {
        if (callback == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(count);
            }
        });
    }

    /**
     * index is the seq the vehicle requested; total is the size of the list being uploaded.
     */
    private void callMissionUploadListenerOnProgress(final MissionUploadListener listener, final int index, final int total) {
        if (listener == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(index, total);
            }
        });
    }

    /**
     * A null error reports a successful upload; any other error reports a failure or a timeout.
     */
    private void callMissionUploadListenerOnResult(final MissionUploadListener listener, final SkyError error) {
        if (listener == null) {
            return;
        }
        CallBackManager.getInstance().executeEvent(new Runnable() {
            @Override
            public void run() {
                listener.onResult(error);
            }
        });
    }

    /**
     * 设置任务状态为执行任务航点
     * state = State.EXECUTING;
     */
    public synchronized void setMissionStateToExecuting(int startMissionWaypointListSize) {
        SDKLogger.kLog().d("missionClearing = " + missionClearing +
                ",state=" + state + ",startMissionWaypointListSize=" + startMissionWaypointListSize);
        // Marks a mission as running without sending the start command or setting a listener.
        // Later MISSION_ITEM_REACHED reports are then counted against the given size. The call is
        // refused silently while clearing or during another transfer.
        if (missionClearing) {
            return;
        }
        switch (state) {
            case UPLOADING:
            case DOWNLOADING:
            case GET_ITEM_COUNT:
                return;
            case EXECUTING:
            case IDLE:
                this.startMissionWaypointListSize = startMissionWaypointListSize;
                state = State.EXECUTING;
                SDKLogger.kLog().d("OK");
                break;
        }
    }

    public synchronized void startMission(int startIndex, final MissionExecutionListener listener) {
        SDKLogger.kLog().log("startMission start 1");
        // A null listener returns without any callback.
        if (listener == null) {
            return;
        }
        switch (state) {
            case EXECUTING:
                // Outside AUTO, a run still marked EXECUTING is ended with an EXECUTING error to
                // its old listener, and control falls through to IDLE to start a new run. In AUTO
                // the new request is refused. flightMode starts as AUTO, so the request is refused
                // until a heartbeat reports another mode.
                if (flightMode != FlightMode.AUTO){
                    // Registered listeners are told only when an old per-run listener exists,
                    // because the helper is called inside this check.
                    if (missionExecutionListener != null) {
                        callMissionExecutionListenerOnFinish(missionExecutionListener, MissionError.EXECUTING);
                    }
                }else {
                    SDKLogger.kLog().log("startMission fail EXECUTING");
                    callMissionExecutionListenerOnFinish(listener, MissionError.EXECUTING);
                    return;
                }
            // Reached directly from IDLE or by falling through from EXECUTING.
            case IDLE:
                // Only a negative index is refused; no upper bound is checked against the list
                // size.
                if (startIndex < 0) {
                    SDKLogger.kLog().log("startMission fail ILLEGAL_ARGUMENT");
                    callMissionExecutionListenerOnFinish(listener, MissionError.ILLEGAL_ARGUMENT);
                    return;
                }
                SDKLogger.kLog().log("startMission start 2");
                missionExecutionListener = listener;
                state = State.EXECUTING;
                // Progress trackers restart at 0 for each run.
                nextWaypoint = 0;
                reachedWaypoint = 0;
                startMissionIndex = startIndex;
                // The total sent as param2 and used for progress is the size of uploadWaypointList
                // at this moment.
                startMissionWaypointListSize = uploadWaypointList.size();
                SDKLogger.kLog().log("startMission start 5");
                // 发送消息
                execMissionStep = ExecMissionStep.MISSION_START;
                // execMissionStep was set to MISSION_START just above, so the COMMAND_ACK branch
                // of onMessage accepts the reply to this command.
                msg_command_long mavMsg = MAVLinkMessageHelper.createCommandLong();
                mavMsg.command = 300; // MAV_CMD_MISSION_START
                mavMsg.param1 = startMissionIndex;
                mavMsg.param2 = startMissionWaypointListSize;
                // retrySend resends the command and posts itself again after TIME_OUT. sendFail
                // drops the cache entry, returns to IDLE and ends the run with RESPONSE_TIMEOUT.
                final MAVLinkMessageRetryRunnable retryRunnable = new MAVLinkMessageRetryRunnable(mavMsg, RETRY_COUNT) {
                    @Override
                    public void retrySend(MAVLinkMessage data) {
                        sendMessage(data);
                        getHandler().postDelayed(this, TIME_OUT);
                        SDKLogger.kLog().log("startMission retry 5");
                    }

                    @Override
                    public void sendFail(MAVLinkMessage data) {
                        retryCache.remove(RETRY_KEY_MISSION_COMMAND_START_MISSION);
                        startMissionIndex = 0;
                        startMissionWaypointListSize = 0;
                        state = State.IDLE;
                        callMissionExecutionListenerOnFinish(missionExecutionListener, SkyError.RESPONSE_TIMEOUT);
                        missionExecutionListener = null;
                        SDKLogger.kLog().log("startMission fail 5");
                    }
                };
                // The runnable is cached and posted before the message goes out, so a reply
                // handled right after the send finds it under its key.
                retryCache.put(RETRY_KEY_MISSION_COMMAND_START_MISSION, retryRunnable);
                getHandler().postDelayed(retryRunnable, TIME_OUT);
                sendMessage(mavMsg);
                break;
            // The other operations refuse the start with their own error and leave the state
            // unchanged.
            case DOWNLOADING:
                SDKLogger.kLog().log("startMission fail DOWNLOADING");
                callMissionExecutionListenerOnFinish(listener, MissionError.DOWNLOADING);
                break;
            case UPLOADING:
                SDKLogger.kLog().log("startMission fail UPLOADING");
                callMissionExecutionListenerOnFinish(listener, MissionError.UPLOADING);
                break;
            case GET_ITEM_COUNT:
                SDKLogger.kLog().log("startMission fail GET_ITEM_COUNT");
                callMissionExecutionListenerOnFinish(listener, MissionError.GET_ITEM_COUNT);
                break;
        }
    }

    public synchronized void getMissionItemCount(final CompletionCallbackWith<Integer> callback) {
        SDKLogger.kLog().log("getMissionItemCount start 1");
        if (callback == null) {
            return;
        }
        // Allowed from IDLE and also from EXECUTING. From EXECUTING, the run's state is replaced
        // by GET_ITEM_COUNT and becomes IDLE once the count arrives; it does not return to
        // EXECUTING.
        switch (state) {
            case UPLOADING:
                SDKLogger.kLog().log("getMissionItemCount fail UPLOADING");
                callMissionItemCountOnFailure(callback, MissionError.UPLOADING);
                break;
            case DOWNLOADING:
                SDKLogger.kLog().log("getMissionItemCount fail DOWNLOADING");
                callMissionItemCountOnFailure(callback, MissionError.DOWNLOADING);
                break;
            case GET_ITEM_COUNT:
                SDKLogger.kLog().log("getMissionItemCount fail GET_ITEM_COUNT");
                callMissionItemCountOnFailure(callback, MissionError.GET_ITEM_COUNT);
                break;
            case EXECUTING:
            case IDLE:
                SDKLogger.kLog().log("getMissionItemCount start 2");
                getMissionItemCountCallBack = callback;
                state = State.GET_ITEM_COUNT;
                // 获取数量
                msg_mission_request_list msgRequestList = MAVLinkMessageHelper.createMissionRequestList();
                // Sends the same MISSION_REQUEST_LIST as a download. The MISSION_COUNT handler
                // tells the two apart by state and removes both list retries.
                MAVLinkMessageRetryRunnable retryRunnable = new MAVLinkMessageRetryRunnable(msgRequestList, RETRY_COUNT) {
                    @Override
                    public void retrySend(MAVLinkMessage data) {
                        SDKLogger.kLog().log("getMissionItemCount retry");
                        sendMessage(data);
                        getHandler().postDelayed(this, TIME_OUT);
                    }

                    @Override
                    public void sendFail(MAVLinkMessage data) {
                        // sendFail reports through the captured callback, the same object stored
                        // in getMissionItemCountCallBack, and then clears the field.
                        state = State.IDLE;
                        retryCache.remove(RETRY_KEY_MISSION_GET_ITEM_COUNT);
                        SDKLogger.kLog().log("getMissionItemCount fail RESPONSE_TIMEOUT");
                        callMissionItemCountOnFailure(callback, SkyError.RESPONSE_TIMEOUT);
                        getMissionItemCountCallBack = null;
                    }
                };
                retryCache.put(RETRY_KEY_MISSION_GET_ITEM_COUNT, retryRunnable);
                getHandler().postDelayed(retryRunnable, TIME_OUT);
                sendMessage(msgRequestList);
                break;
        }
    }

    /**
     * The contains check keeps a single entry per listener, so adding it twice still gives one
     * call per event.
     */
    public void addMissionExecutionListener(final MissionExecutionListener listener) {
        if (missionExecutionListeners.contains(listener)) {
            return;
        }
        missionExecutionListeners.add(listener);
    }

    /**
     * Removing a listener that is absent leaves the list unchanged.
     */
    public void removeMissionExecutionListener(final MissionExecutionListener listener) {
        missionExecutionListeners.remove(listener);
    }

    private SDKHandler getHandler() {
        // All retry and timeout runnables in this class are posted to and removed from this one
        // SDKHandler instance.
        return SDKHandler.getInstance();
    }

    @Override
    public boolean dispatchMessage(MAVLinkMessage message) {
        // Returns true for the message ids that onMessage acts on, and for COMMAND_ACK only when
        // it answers command 300. STATUSTEXT is only logged and returns false.
        switch (message.msgid) {
            case 0:   // HEARTBEAT
            case 42:  // MISSION_CURRENT
            case 44:  // MISSION_COUNT
            case 73:  // MISSION_ITEM_INT
            case 39:  // MISSION_ITEM
            case 51:  // MISSION_REQUEST_INT
            case 40:  // MISSION_REQUEST
            case 46:  // MISSION_ITEM_REACHED
            case 47:  // MISSION_ACK
                return true;
            case 77:  // COMMAND_ACK
                msg_command_ack commandAck = (msg_command_ack) message;
                if (commandAck.command == 300) {
                    return true;
                }
                return false;
            case 253: // STATUSTEXT
                msg_statustext statustext = (msg_statustext) message;
                SDKLogger.kLog().e(statustext.getText());
                return false;

            default:
                return false;
        }
    }

    @Override
    public SkyError sendMessage(MAVLinkMessage message) {
        // Every outgoing message of this class passes here, so each one is logged before
        // BaseService sends it. The callers in this class ignore the returned error.
        SDKLogger.kLog().d(message);
        SDKLogger.kLog().log("任务模块:Send " + message.toString());
        return super.sendMessage(message);
    }

    @Override
    public void onMessage(MAVLinkMessage message) {
        SDKLogger.kLog().log("任务模块:Recv " + state + " " + message.toString());
        // Each reply is accepted only in the state that waits for it; in any other state it
        // returns with no effect. A handled reply cancels its retry by key, then either arms the
        // next step or ends the operation in IDLE.
        switch (message.msgid) {
            case 73:  // MISSION_ITEM_INT
            case 39:  // MISSION_ITEM
                // Items are taken only during a download.
                if (state != State.DOWNLOADING) {
                    return;
                }
                SDKLogger.kLog().d("下载 recv：" + message);
                // Cancels the pending request for this item, since the reply has arrived.
                MAVLinkMessageRetryRunnable retryRunnable = retryCache.remove(RETRY_KEY_MISSION_REQUEST_ITEM);
                getHandler().removeCallbacks(retryRunnable);
                msg_mission_item_int item_int;
                // A float MISSION_ITEM is copied field by field into the integer form, so the
                // stored map holds a single type.
                if (message.msgid == 39) {
                    msg_mission_item msg_mission_item = (msg_mission_item) message;
                    item_int = new msg_mission_item_int();
                    item_int.sysid = msg_mission_item.sysid;
                    item_int.compid = msg_mission_item.compid;
                    item_int.param1 = msg_mission_item.param1;
                    item_int.param2 = msg_mission_item.param2;
                    item_int.param3 = msg_mission_item.param3;
                    item_int.param4 = msg_mission_item.param4;
                    // The float MISSION_ITEM is converted to the integer form by scaling x and y
                    // by 1E7. For example, 22.5 becomes 225000000. z stays in metres, as both
                    // forms carry it.
                    item_int.x = (int)(msg_mission_item.x * 1E7);
                    item_int.y = (int)(msg_mission_item.y * 1E7);
                    item_int.z = msg_mission_item.z;
                    item_int.seq = msg_mission_item.seq;
                    item_int.command = msg_mission_item.command;
                    item_int.target_system = msg_mission_item.target_system;
                    item_int.target_component = msg_mission_item.target_component;
                    item_int.frame = msg_mission_item.frame;
                    item_int.current = msg_mission_item.current;
                    item_int.autocontinue = msg_mission_item.autocontinue;
                    item_int.mission_type = msg_mission_item.mission_type;
                } else {
                    item_int = (msg_mission_item_int) message;
                }
                // A negative seq aborts the download with DATA_ABORT and discards the items
                // received so far.
                if (item_int.seq < 0) {
                    // 强制停止流程
                    downloadWaypointList.clear();
                    downloadTargetWaypointSize = 0;
                    state = State.IDLE;
                    callMissionDownloadListenerOnFailure(missionDownloadListener, MissionError.DATA_ABORT);
                    missionDownloadListener = null;
                    return;
                }
                // A duplicate seq, for example a resent item, is not stored again. The next item
                // is still requested below with a new retry, as the earlier one was removed above.
                downloadWaypointList.putIfAbsent(item_int.seq, item_int);
                // The download ends when the item with the last seq arrives. With a count of 3,
                // seq 2 gives 2 + 1 == 3. The result lists the items in the order they were first
                // stored, since the map is a LinkedHashMap.
                if (item_int.seq + 1 == downloadTargetWaypointSize) {
                    callMissionDownloadListenerOnProgress(missionDownloadListener, item_int.seq, downloadTargetWaypointSize);
                    ArrayList<msg_mission_item_int> newArr = new ArrayList<>();
                    for (Map.Entry<Integer, msg_mission_item_int> entry : downloadWaypointList.entrySet()) {
                        newArr.add(entry.getValue());
                    }
                    downloadWaypointList.clear();
                    downloadTargetWaypointSize = 0;
                    state = State.IDLE;
                    callMissionDownloadListenerOnSuccess(missionDownloadListener, newArr);
                    missionDownloadListener = null;

                    // An ack of type 0 closes the download on the vehicle side. It is sent once,
                    // after the listener call is queued, and is not retried.
                    msg_mission_ack mavMsg = MAVLinkMessageHelper.createMissionACK();
                    mavMsg.type = 0;
                    sendMessage(mavMsg);
                    SDKLogger.kLog().d("下载 end send：" + mavMsg);
                    return;
                }
                // 发送请求
                msg_mission_request_int msg = MAVLinkMessageHelper.createMissionRequestItem(downloadWaypointList.size());
                // The next seq requested is the number of distinct items stored, not the received
                // seq + 1. With items 0 and 1 stored, 2 is requested; if item 1 arrives again, the
                // map still holds 2 entries and 2 is requested again.
                MAVLinkMessageRetryRunnable retryRun = new MAVLinkMessageRetryRunnable(msg, RETRY_COUNT) {
                    @Override
                    public void retrySend(MAVLinkMessage data) {
                        SDKLogger.kLog().e("超时重新发送:" + "第" + getRetryCount() + "次,"
                                + "共" + getMaxRetryCount() + "次");
                        sendMessage(data);
                        getHandler().postDelayed(this, ITEM_TIME_OUT);
                    }

                    @Override
                    public void sendFail(MAVLinkMessage data) {
                        // Gives up the whole download with RESPONSE_TIMEOUT and discards the items
                        // stored so far.
                        retryCache.remove(RETRY_KEY_MISSION_REQUEST_ITEM);
                        downloadWaypointList.clear();
                        downloadTargetWaypointSize = 0;
                        state = State.IDLE;
                        callMissionDownloadListenerOnFailure(missionDownloadListener, SkyError.RESPONSE_TIMEOUT);
                        missionDownloadListener = null;
                    }
                };
                retryCache.put(RETRY_KEY_MISSION_REQUEST_ITEM, retryRun);
                getHandler().postDelayed(retryRun, ITEM_TIME_OUT);
                // Progress reports the seq just received against the total, for example (1, 3)
                // after the second of three items.
                callMissionDownloadListenerOnProgress(missionDownloadListener, item_int.seq, downloadTargetWaypointSize);
                sendMessage(msg);
                SDKLogger.kLog().d("下载 send：" + msg);
                break;
            case 44:  // MISSION_COUNT
                // Answers a MISSION_REQUEST_LIST from a download or a count query; in EXECUTING it
                // also serves the GET_ITEM_COUNT step. Other states ignore it.
                if (state != State.DOWNLOADING
                        && state != State.EXECUTING
                        && state != State.GET_ITEM_COUNT) {
                    return;
                }
                msg_mission_count mission_count = (msg_mission_count) message;
                SDKLogger.kLog().d("下载/任务 recv：收到航点个数：" + mission_count.count);
                // Both list retries are cancelled by key, whichever flow sent the request.
                getHandler().removeCallbacks(retryCache.remove(RETRY_KEY_MISSION_REQUEST_LIST));
                getHandler().removeCallbacks(retryCache.remove(RETRY_KEY_MISSION_GET_ITEM_COUNT));
                // The three state checks below are separate ifs. Each branch leaves the state as
                // EXECUTING or IDLE, so no later if matches the same message.
                if (state == State.EXECUTING) {
                    if (execMissionStep == ExecMissionStep.GET_ITEM_COUNT) {
                        // In the GET_ITEM_COUNT step, the vehicle's own count becomes the run's
                        // size before the start command is sent.
                        startMissionWaypointListSize = mission_count.count;
                        if (mission_count.count < 0) {
                            // 强制停止流程
                            startMissionWaypointListSize = 0;
                            state = State.IDLE;
                            callMissionExecutionListenerOnFinish(missionExecutionListener, MissionError.DATA_ABORT);
                            missionExecutionListener = null;
                            break;
                        }else if (mission_count.count == 0){
                            state = State.IDLE;
                            //任务数量为0 不允许执行 回调WAYPOINT_EMPTY
                            callMissionExecutionListenerOnFinish(missionExecutionListener, MissionError.WAYPOINT_EMPTY);
                            missionExecutionListener = null;
                            break;
                        }
                        // With a positive count, the ack of type 15 is sent first and the start
                        // command after it.
                        msg_mission_ack mavMsg = MAVLinkMessageHelper.createMissionACK();
                        mavMsg.type = 15;
                        sendMessage(mavMsg);

                        // 发送消息
                        execMissionStep = ExecMissionStep.MISSION_START;
                        msg_command_long mavMsg1 = MAVLinkMessageHelper.createCommandLong();
                        mavMsg1.command = 300; // MAV_CMD_MISSION_START
                        mavMsg1.param1 = startMissionIndex;
                        // param2 here is the last index, count - 1, so a count of 6 gives 5.
                        // startMission sends the list size in param2 instead.
                        mavMsg1.param2 = mission_count.count - 1;
                        // Same retry rules as the start command in startMission. It is kept under
                        // the same key, so the COMMAND_ACK branch cancels either one.
                        final MAVLinkMessageRetryRunnable startRetryRunnable = new MAVLinkMessageRetryRunnable(mavMsg1, RETRY_COUNT) {
                            @Override
                            public void retrySend(MAVLinkMessage data) {
                                sendMessage(data);
                                getHandler().postDelayed(this, TIME_OUT);
                            }

                            @Override
                            public void sendFail(MAVLinkMessage data) {
                                retryCache.remove(RETRY_KEY_MISSION_COMMAND_START_MISSION);
                                startMissionIndex = 0;
                                startMissionWaypointListSize = 0;
                                state = State.IDLE;
                                callMissionExecutionListenerOnFinish(missionExecutionListener, SkyError.RESPONSE_TIMEOUT);
                                missionExecutionListener = null;
                            }
                        };
                        retryCache.put(RETRY_KEY_MISSION_COMMAND_START_MISSION, startRetryRunnable);
                        getHandler().postDelayed(startRetryRunnable, TIME_OUT);
                        sendMessage(mavMsg1);
                    }
                }
                if (state == State.DOWNLOADING) {
                    // Stores the total that ends the download. A negative count aborts and a count
                    // of 0 fails with WAYPOINT_EMPTY; neither case sends a reply to the vehicle.
                    downloadTargetWaypointSize = mission_count.count;
                    if (mission_count.count < 0) {
                        // 强制停止流程
                        downloadTargetWaypointSize = 0;
                        state = State.IDLE;
                        callMissionDownloadListenerOnFailure(missionDownloadListener, MissionError.DATA_ABORT);
                        missionDownloadListener = null;
                        break;
                    }else if (mission_count.count == 0){
                        state = State.IDLE;
                        //航点数量为0 回调WAYPOINT_EMPTY
                        callMissionDownloadListenerOnFailure(missionDownloadListener, MissionError.WAYPOINT_EMPTY);
                        missionDownloadListener = null;
                        break;
                    }
                    // Asks for item 0 with the per-item timeout. Every later request is sent from
                    // the item handler above.
                    msg_mission_request_int requestMsg = MAVLinkMessageHelper.createMissionRequestItem(0);
                    MAVLinkMessageRetryRunnable requestRetryRun = new MAVLinkMessageRetryRunnable(requestMsg, RETRY_COUNT) {
                        @Override
                        public void retrySend(MAVLinkMessage data) {
                            sendMessage(data);
                            getHandler().postDelayed(this, ITEM_TIME_OUT);
                        }

                        @Override
                        public void sendFail(MAVLinkMessage data) {
                            retryCache.remove(RETRY_KEY_MISSION_REQUEST_ITEM);
                            downloadWaypointList.clear();
                            downloadTargetWaypointSize = 0;
                            state = State.IDLE;
                            callMissionDownloadListenerOnFailure(missionDownloadListener, SkyError.RESPONSE_TIMEOUT);
                            missionDownloadListener = null;
                        }
                    };
                    retryCache.put(RETRY_KEY_MISSION_REQUEST_ITEM, requestRetryRun);
                    getHandler().postDelayed(requestRetryRun, ITEM_TIME_OUT);
                    sendMessage(requestMsg);
                }
                if (state == State.GET_ITEM_COUNT) {
                    // A count of 0 is a success here, unlike in a download or execution; only a
                    // negative count fails.
                    if (mission_count.count < 0) {
                        state = State.IDLE;
                        callMissionItemCountOnFailure(getMissionItemCountCallBack, MissionError.DATA_ABORT);
                        getMissionItemCountCallBack = null;
                        break;
                    }
                    state = State.IDLE;
                    callMissionItemCountOnSuccess(getMissionItemCountCallBack, mission_count.count);
                    getMissionItemCountCallBack = null;
                    // The ack of type 15 goes out after the success callback is queued. No ack is
                    // sent for a negative count.
                    msg_mission_ack mavMsg = MAVLinkMessageHelper.createMissionACK();
                    mavMsg.type = 15;
                    sendMessage(mavMsg);
                }
                break;
            case 77:  // COMMAND_ACK
                msg_command_ack commandAck = (msg_command_ack) message;
                // Only the reply to the start command during its MISSION_START step counts.
                // Resetting the step to IDLE makes any repeated ack return at the step check.
                if (state != State.EXECUTING) {
                    return;
                }
                if (commandAck.command != 300) {
                    return;
                }
                if (execMissionStep != ExecMissionStep.MISSION_START) {
                    return;
                }
                execMissionStep = ExecMissionStep.IDLE;
                SDKLogger.kLog().e("收到开始任务指令ACK " + commandAck.result);
                MAVLinkMessageRetryRunnable retryRunnable1 = retryCache.remove(RETRY_KEY_MISSION_COMMAND_START_MISSION);
                getHandler().removeCallbacks(retryRunnable1);
                // 结果为0时视为任务已开始
                if (commandAck.result != 0) {
                    startMissionIndex = 0;
                    startMissionWaypointListSize = 0;
                    state = State.IDLE;
                    // Any non-zero result ends the run with DATA_ABORT; the result value is only
                    // logged.
                    SDKLogger.kLog().e(commandAck.result);
                    callMissionExecutionListenerOnFinish(missionExecutionListener, MissionError.DATA_ABORT);
                    missionExecutionListener = null;
                    break;
                }
                // The run stays EXECUTING until the last waypoint is reached or another call
                // replaces the state.
                callMissionExecutionListenerOnStart(missionExecutionListener);
                break;
            case 51:  // MISSION_REQUEST_INT
            case 40:  // MISSION_REQUEST
                // Requests are served only during an upload, and the vehicle chooses which seq it
                // asks for.
                if (state != State.UPLOADING) {
                    return;
                }
                SDKLogger.kLog().d("上传 recv：" + message);
                int seq;
                if (message.msgid == 51) {
                    seq = ((msg_mission_request_int) message).seq;
                } else {
                    seq = ((msg_mission_request) message).seq;
                }
                // The first request, for seq 0, shows that MISSION_COUNT arrived, so the count
                // retry is cancelled. Later requests skip this step.
                if (seq == 0) {
                    MAVLinkMessageRetryRunnable retryRunnable4Count = retryCache.remove(RETRY_KEY_MISSION_COUNT);
                    getHandler().removeCallbacks(retryRunnable4Count);
                }
                // An item still waiting for its request is cancelled, because the new request
                // supersedes it.
                MAVLinkMessageRetryRunnable retryRunnable6 = retryCache.remove(RETRY_KEY_MISSION_ITEM);
                getHandler().removeCallbacks(retryRunnable6);
                try {
                    // A seq outside the list makes ArrayList.get throw IndexOutOfBoundsException,
                    // which is caught below and fails the upload with DATA_ABORT.
                    msg_mission_item_int itemMsg = uploadWaypointList.get(seq);
                    // While a cancel is pending, the requested item goes out with seq 0xFFFF,
                    // which the comment in cancelUploadMission treats as an invalid number that
                    // ends the upload. addAll copied references, so this object is also in the
                    // caller's list and the changed seq shows there.
                    if (waitCancelUploadMission) {
                        itemMsg.seq = 0xFFFF;
                    }
                    MAVLinkMessageRetryRunnable itemRetryRun = new MAVLinkMessageRetryRunnable(itemMsg, RETRY_COUNT) {
                        @Override
                        public void retrySend(MAVLinkMessage data) {
                            sendMessage(data);
                            getHandler().postDelayed(this, ITEM_TIME_OUT);
                        }

                        @Override
                        public void sendFail(MAVLinkMessage data) {
                            retryCache.remove(RETRY_KEY_MISSION_ITEM);
                            uploadWaypointList.clear();
                            state = State.IDLE;
                            callMissionUploadListenerOnResult(missionUploadListener, SkyError.RESPONSE_TIMEOUT);
                            missionUploadListener = null;
                        }
                    };
                    retryCache.put(RETRY_KEY_MISSION_ITEM, itemRetryRun);
                    getHandler().postDelayed(itemRetryRun, ITEM_TIME_OUT);
                    // Progress gives the requested seq against the list size, for example (2, 5)
                    // when the third of five items is requested.
                    callMissionUploadListenerOnProgress(missionUploadListener, seq, uploadWaypointList.size());
                    sendMessage(itemMsg);
                    SDKLogger.kLog().d("上传 send：" + itemMsg);
                } catch (Exception e) {
                    SDKLogger.kLog().e(e);
                    uploadWaypointList.clear();
                    state = State.IDLE;
                    callMissionUploadListenerOnResult(missionUploadListener, MissionError.DATA_ABORT);
                    missionUploadListener = null;
                }
                break;
            case 47:  // MISSION_ACK
                msg_mission_ack msg_mission_ack = (msg_mission_ack) message;
                // The clear result is handled before the state check. A clear can run while
                // UPLOADING, DOWNLOADING or IDLE, and its ack is consumed here whatever the state
                // is, so an upload does not take it as its own.
                if (missionClearing) {
                    missionClearing = false;
                    MAVLinkMessageRetryRunnable retryRunnable7 = retryCache.remove(RETRY_KEY_MISSION_CLEAR);
                    getHandler().removeCallbacks(retryRunnable7);
                    // An ack of type 0 counts as a cleared mission; any other type is reported as
                    // DATA_ABORT.
                    if (msg_mission_ack.type == 0) {
                        callClearOrCancelMissionCallBack(clearMissionCallBack, null);
                    } else {
                        callClearOrCancelMissionCallBack(clearMissionCallBack, MissionError.DATA_ABORT);
                    }
                    clearMissionCallBack = null;
                    return;
                }
                // After the clear check, acks matter only to an upload.
                if (state != State.UPLOADING) {
                    return;
                }
                // The first ack of any type settles a pending cancel: each waiting callback gets
                // success, and the timeout runnable is withdrawn from the handler.
                if (waitCancelUploadMission) {
                    waitCancelUploadMission = false;
                    getHandler().removeCallbacks(waitCancelUploadMissionTimeoutRunnable);
                    for (CompletionCallback callback : waitCancelUploadMissionCallBackList) {
                        try {
                            callClearOrCancelMissionCallBack(callback, null);
                        } catch (Exception e) {
                        }
                    }
                    waitCancelUploadMissionCallBackList.clear();
                }
                // An ack of type 13 returns here, after settling any cancel, and does not end the
                // upload.
                if (msg_mission_ack.type == 13) {
                    return;
                }
                // From here on the ack ends the upload, so the item retry is taken from the cache
                // first, and its data is read below.
                MAVLinkMessageRetryRunnable retryRunnable5 = retryCache.remove(RETRY_KEY_MISSION_ITEM);
                getHandler().removeCallbacks(retryRunnable5);
                if (msg_mission_ack.type != 0) {
                    uploadWaypointList.clear();
                    state = State.IDLE;
                    callMissionUploadListenerOnResult(missionUploadListener, MissionError.DATA_ABORT);
                    missionUploadListener = null;
                    return;
                }
                // A success ack counts only if the last item sent was the final one. With 5 items,
                // a cached seq 4 gives 4 + 1 == 5 and passes, while seq 3 fails with DATA_ABORT.
                // With no item retry cached, this check is skipped.
                if (retryRunnable5 != null && retryRunnable5.getData() instanceof msg_mission_item_int) {
                    msg_mission_item_int lastItem = (msg_mission_item_int) retryRunnable5.getData();
                    if (lastItem.seq + 1 != uploadWaypointList.size()) {
                        uploadWaypointList.clear();
                        state = State.IDLE;
                        callMissionUploadListenerOnResult(missionUploadListener, MissionError.DATA_ABORT);
                        missionUploadListener = null;
                        return;
                    }
                }
                uploadWaypointList.clear();
                state = State.IDLE;
                callMissionUploadListenerOnResult(missionUploadListener, null);
                missionUploadListener = null;
                break;
            case 46:  // MISSION_ITEM_REACHED
                msg_mission_item_reached reached = (msg_mission_item_reached) message;
                if (state != State.EXECUTING) {
                    return;
                }
                SDKLogger.kLog().e("收到抵达航点" + reached.seq);
                // Reports above the run's size are ignored.
                if (reached.seq > startMissionWaypointListSize) {
                    return;
                }
                // A repeat of the last reported seq is skipped. Because reachedWaypoint starts at
                // 0 for each run, a first report of seq 0 is skipped as well.
                if (reachedWaypoint == reached.seq) {
                    break;
                }
                callMissionExecutionListenerOnProgress(missionExecutionListener, reached.seq, startMissionWaypointListSize);
                // Reaching the last waypoint ends the run. With a size of 4, seq 3 gives 3 + 1 ==
                // 4, so progress (3, 4) is sent and then finish with null.
                if (reached.seq + 1 == startMissionWaypointListSize) {
                    startMissionIndex = 0;
                    startMissionWaypointListSize = 0;
                    state = State.IDLE;
                    callMissionExecutionListenerOnFinish(missionExecutionListener, null);
                    missionExecutionListener = null;
                }
                reachedWaypoint = reached.seq;
                break;
            case 42:  // MISSION_CURRENT
                msg_mission_current currentWaypoint = (msg_mission_current) message;
                // The current waypoint is recorded only while executing.
                if (state != State.EXECUTING) {
                    return;
                }
                nextWaypoint = currentWaypoint.seq;
                break;
            case 0:   // HEARTBEAT
                msg_heartbeat msgHeartbeat = (msg_heartbeat) message;
                // Updates flightMode in every state. startMission and uploadMission read it to
                // decide whether an EXECUTING run may be replaced.
                flightMode = FlightMode.find((int) msgHeartbeat.custom_mode);
                break;
        }
    }

    /**
     * 上传航点任务（自动模式下执行任务时无法上传）
     */
    public synchronized void uploadMission(final List<msg_mission_item_int> listWaypoint, final MissionUploadListener listener) {
        SDKLogger.kLog().log("uploadMission start 1");
        // A null listener returns silently; a null or empty list is reported as ILLEGAL_ARGUMENT
        // before the state is checked.
        if (listener == null) {
            return;
        }
        if (listWaypoint == null || listWaypoint.isEmpty()) {
            SDKLogger.kLog().log("uploadMission fail ILLEGAL_ARGUMENT");
            callMissionUploadListenerOnResult(listener, MissionError.ILLEGAL_ARGUMENT);
            return;
        }
        switch (state) {
            case DOWNLOADING:
                SDKLogger.kLog().log("uploadMission fail DOWNLOADING");
                callMissionUploadListenerOnResult(listener, MissionError.DOWNLOADING);
                break;
            case UPLOADING:
                SDKLogger.kLog().log("uploadMission fail UPLOADING");
                callMissionUploadListenerOnResult(listener, MissionError.UPLOADING);
                break;
            case GET_ITEM_COUNT:
                SDKLogger.kLog().log("uploadMission fail GET_ITEM_COUNT");
                callMissionUploadListenerOnResult(listener, MissionError.GET_ITEM_COUNT);
                break;
            case EXECUTING:
                // Same rule as startMission: outside AUTO, the old run gets an EXECUTING finish
                // and control falls through to start the upload. In AUTO the upload is refused.
                if (flightMode != FlightMode.AUTO){
                    if (missionExecutionListener != null) {
                        callMissionExecutionListenerOnFinish(missionExecutionListener, MissionError.EXECUTING);
                    }
                }else {
                    SDKLogger.kLog().log("uploadMission fail EXECUTING");
                    callMissionUploadListenerOnResult(listener, MissionError.EXECUTING);
                    return;
                }
            case IDLE:
                for (msg_mission_item_int msg : listWaypoint) {
                    SDKLogger.kLog().log("uploadMission item -> " + msg);
                }
                SDKLogger.kLog().log("uploadMission start 2");
                missionUploadListener = listener;
                state = State.UPLOADING;
                // The entries are copied into uploadWaypointList, so later changes to the caller's
                // list do not change the items sent. The item objects themselves are shared.
                uploadWaypointList.clear();
                uploadWaypointList.addAll(listWaypoint);
                // A MISSION_COUNT with the item total opens the upload. The vehicle then requests
                // items by seq, and onMessage serves those requests.
                msg_mission_count mavMsg = MAVLinkMessageHelper.createMissionCount(listWaypoint.size());
                // 超时重试
                MAVLinkMessageRetryRunnable retryRunnable = new MAVLinkMessageRetryRunnable(mavMsg, RETRY_COUNT) {
                    @Override
                    public void retrySend(MAVLinkMessage data) {
                        sendMessage(data);
                        getHandler().postDelayed(this, TIME_OUT);
                        SDKLogger.kLog().log("uploadMission retry");
                    }

                    @Override
                    public void sendFail(MAVLinkMessage data) {
                        // sendFail leaves uploadWaypointList filled; the next upload clears it
                        // before refilling.
                        state = State.IDLE;
                        retryCache.remove(RETRY_KEY_MISSION_COUNT);
                        callMissionUploadListenerOnResult(listener, SkyError.RESPONSE_TIMEOUT);
                        missionUploadListener = null;
                        SDKLogger.kLog().log("uploadMission fail");
                    }
                };
                retryCache.put(RETRY_KEY_MISSION_COUNT, retryRunnable);
                getHandler().postDelayed(retryRunnable, TIME_OUT);
                sendMessage(mavMsg);
                break;
        }
    }

    public synchronized void cancelUploadMission(final CompletionCallback callback) {
        if (callback == null) {
            return;
        }
        // Every state is listed, but only UPLOADING goes on; the other states get NO_UPLOADING.
        switch (state) {
            case IDLE:
            case UPLOADING:
            case GET_ITEM_COUNT:
            case DOWNLOADING:
            case EXECUTING:
                if (state != State.UPLOADING) {
                    callClearOrCancelMissionCallBack(callback, MissionError.NO_UPLOADING);
                    return;
                }
                // 下一次收到航点请求时发送无效序号的航点,以终止当前上传航点任务
                waitCancelUploadMissionCallBackList.add(callback);
                // Several cancels can wait together, and the next upload ack settles all of them.
                // Each call posts the timeout runnable again.
                waitCancelUploadMission = true;
                getHandler().postDelayed(waitCancelUploadMissionTimeoutRunnable, TIME_OUT);
                break;
        }
    }

    /**
     * Clears the cancel flag and reports RESPONSE_TIMEOUT to each waiting callback. The upload
     * itself stays in UPLOADING.
     */
    private final Runnable waitCancelUploadMissionTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            waitCancelUploadMission = false;
            for (CompletionCallback callback : waitCancelUploadMissionCallBackList) {
                try {
                    callClearOrCancelMissionCallBack(callback, SkyError.RESPONSE_TIMEOUT);
                } catch (Exception e) {
                }
            }
            waitCancelUploadMissionCallBackList.clear();
        }
    };
    
    /**
     * Starts as AUTO. Until a heartbeat reports another mode, an EXECUTING run blocks new starts
     * and uploads.
     */
    private FlightMode flightMode = FlightMode.AUTO;

    /**
     * 清空航点任务
     */
    public synchronized void clearMission(final CompletionCallback listener) {
        // A null listener returns silently. A second clear while one is pending gets CLEARING.
        if (listener == null) {
            return;
        }
        if (missionClearing) {
            callClearOrCancelMissionCallBack(listener, MissionError.CLEARING);
            return;
        }
        // A clear can run during UPLOADING or DOWNLOADING because it is tracked by
        // missionClearing, not by state. Those transfers keep their own state and retries.
        switch (state) {
            case DOWNLOADING:
            case UPLOADING:
            case IDLE:
                clearMissionCallBack = listener;
                missionClearing = true;
                msg_mission_clear_all msg = MAVLinkMessageHelper.createMissionClearAll();
                // 超时重试
                MAVLinkMessageRetryRunnable retryRunnable = new MAVLinkMessageRetryRunnable(msg, RETRY_COUNT) {
                    @Override
                    public void retrySend(MAVLinkMessage data) {
                        sendMessage(data);
                        getHandler().postDelayed(this, TIME_OUT);
                    }

                    @Override
                    public void sendFail(MAVLinkMessage data) {
                        // sendFail uses the captured listener, the same object held in
                        // clearMissionCallBack, and resets the flag so a new clear can start.
                        missionClearing = false;
                        retryCache.remove(RETRY_KEY_MISSION_CLEAR);
                        callClearOrCancelMissionCallBack(listener, SkyError.RESPONSE_TIMEOUT);
                        clearMissionCallBack = null;
                    }
                };
                retryCache.put(RETRY_KEY_MISSION_CLEAR, retryRunnable);
                getHandler().postDelayed(retryRunnable, TIME_OUT);
                sendMessage(msg);
                break;
            case GET_ITEM_COUNT:
            case EXECUTING:
                // On this path the result goes to the listener directly on the calling thread, not
                // through CallBackManager. GET_ITEM_COUNT also receives the EXECUTING error.
                listener.onResult(MissionError.EXECUTING);
                break;
        }
    }

    /**
     * onProgress is called once for each item the vehicle requests. onResult follows when the
     * upload ends, with null for success.
     */
    public interface MissionUploadListener extends CompletionCallback {

        void onProgress(int index, int total);

    }

    /**
     * onProgress is called for each received item, followed by onSuccess with the full list or
     * onFailure.
     */
    public interface MissionDownloadListener extends CompletionCallbackWith<List<msg_mission_item_int>> {

        void onProgress(int index, int total);
    }

    /**
     * Used both as the per-run listener given to startMission and as a registered listener.
     * onStart follows the start command's ack, onProgress each newly reached waypoint, and
     * onFinish the end of a run.
     */
    public interface MissionExecutionListener {

        void onStart();

        void onProgress(int index, int total);

        void onFinish(final SkyError error);
    }

    /**
     * 下载航点任务
     */
    public synchronized void downloadMission(final MissionDownloadListener listener) {
        // Only IDLE may start a download. Every other state is refused with its own error.
        if (null == listener) {
            return;
        }
        switch (state) {
            case EXECUTING:
                callMissionDownloadListenerOnFailure(listener, MissionError.EXECUTING);
                break;
            case UPLOADING:
                callMissionDownloadListenerOnFailure(listener, MissionError.UPLOADING);
                break;
            case GET_ITEM_COUNT:
                callMissionDownloadListenerOnFailure(listener, MissionError.GET_ITEM_COUNT);
                break;
            case DOWNLOADING:
                callMissionDownloadListenerOnFailure(listener, MissionError.DOWNLOADING);
                break;
            case IDLE:
                missionDownloadListener = listener;
                state = State.DOWNLOADING;
                // Items from an earlier download are dropped. downloadTargetWaypointSize is set
                // when MISSION_COUNT arrives.
                downloadWaypointList.clear();
                msg_mission_request_list msgRequestList = MAVLinkMessageHelper.createMissionRequestList();
                // Resent every TIME_OUT until the MISSION_COUNT handler removes it under
                // RETRY_KEY_MISSION_REQUEST_LIST. sendFail returns to IDLE and reports
                // RESPONSE_TIMEOUT.
                MAVLinkMessageRetryRunnable retryRunnable = new MAVLinkMessageRetryRunnable(msgRequestList, RETRY_COUNT) {
                    @Override
                    public void retrySend(MAVLinkMessage data) {
                        sendMessage(data);
                        getHandler().postDelayed(this, TIME_OUT);
                    }

                    @Override
                    public void sendFail(MAVLinkMessage data) {
                        state = State.IDLE;
                        retryCache.remove(RETRY_KEY_MISSION_REQUEST_LIST);
                        callMissionDownloadListenerOnFailure(listener, SkyError.RESPONSE_TIMEOUT);
                        missionDownloadListener = null;
                    }
                };
                retryCache.put(RETRY_KEY_MISSION_REQUEST_LIST, retryRunnable);
                getHandler().postDelayed(retryRunnable, TIME_OUT);
                sendMessage(msgRequestList);
                SDKLogger.kLog().d("下载 send:" + msgRequestList);
                break;
        }
    }
}
