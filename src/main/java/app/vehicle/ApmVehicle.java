/*
 * Decodes incoming MAVLink messages for one vehicle and turns app action requests into outgoing
 * messages. processMessage2 runs each message through a fixed chain: a component filter, the
 * parameter reader, the log downloader, the FTP client, and the mission transfer state machine.
 * Whatever those stages leave unconsumed goes to a per-message switch that updates cached state,
 * the managers built in the constructor, the CacheHelper singleton and EventBus subscribers.
 * executeAsyncAction maps action type strings to commands sent over the shared link, addressed to
 * the stateHandler's sysid and compid. A first or restored heartbeat starts checkBoardInfo, which
 * reschedules itself through boardInfoTimer until the board id, the radio status and uid2 have all
 * been gathered.
 */
package app.vehicle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.ardupilotmega.msg_camera_feedback;
import com.IxbeNex.ardupilotmega.msg_digicam_control;
import com.IxbeNex.ardupilotmega.msg_meminfo;
import com.IxbeNex.ardupilotmega.msg_mount_configure;
import com.IxbeNex.ardupilotmega.msg_mount_control;
import com.IxbeNex.ardupilotmega.msg_mount_status;
import com.IxbeNex.ardupilotmega.msg_radio;
import com.IxbeNex.common.msg_app_data_switch_image_information;
import com.IxbeNex.common.msg_autopilot_version;
import com.IxbeNex.common.msg_app_data_transmission_information;
import com.IxbeNex.common.msg_app_fc_to_data_transmission_t;
import com.IxbeNex.common.msg_app_identify_auth_key;
import com.IxbeNex.common.msg_app_set_fc_vio_transmission;
import com.IxbeNex.common.msg_app_sky_cam_inf;
import com.IxbeNex.common.msg_app_sky_mcu_sn;
import com.IxbeNex.common.msg_app_to_fc_save_param_set;
import com.IxbeNex.common.msg_app_to_fc_set_motor_stop_emergency;
import com.IxbeNex.common.msg_app_to_fc_set_virtual_button;
import com.IxbeNex.common.msg_command_ack;
import com.IxbeNex.common.msg_command_long;
import com.IxbeNex.common.msg_file_transfer_protocol;
import com.IxbeNex.common.msg_log_data;
import com.IxbeNex.common.msg_log_entry;
import com.IxbeNex.common.msg_mission_ack;
import com.IxbeNex.common.msg_mission_clear_all;
import com.IxbeNex.common.msg_mission_count;
import com.IxbeNex.common.msg_mission_item;
import com.IxbeNex.common.msg_mission_item_int;
import com.IxbeNex.common.msg_mission_request;
import com.IxbeNex.common.msg_mission_request_int;
import com.IxbeNex.common.msg_named_value_int;
import com.IxbeNex.common.msg_open_drone_id_arm_status;
import com.IxbeNex.common.msg_open_drone_id_basic_id;
import com.IxbeNex.common.msg_open_drone_id_operator_id;
import com.IxbeNex.common.msg_open_drone_id_self_id;
import com.IxbeNex.common.msg_open_drone_id_system;
import com.IxbeNex.common.msg_open_drone_id_system_update;
import com.IxbeNex.common.msg_param_value;
import com.IxbeNex.common.msg_raw_imu;
import com.IxbeNex.common.msg_rc_channels;
import com.IxbeNex.common.msg_rc_channels_raw;
import com.IxbeNex.common.msg_servo_output_raw;
import com.IxbeNex.common.msg_statustext;
import com.IxbeNex.common.msg_sys_status_h;
import com.IxbeNex.common.msg_vfr_hud;
import com.IxbeNex.minimal.msg_heartbeat;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.coordinate.LatLongAlt;
import com.raltatix.services.android.lib.drone.calibration.magnetometer.MagnetometerCalibrationStatus;
import com.raltatix.services.android.lib.drone.mission.Mission;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.property.DAAltitude;
import com.raltatix.services.android.lib.drone.property.DAGuidedState;
import com.raltatix.services.android.lib.drone.property.DALogEntries;
import com.raltatix.services.android.lib.drone.property.DALogEntry;
import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.raltatix.services.android.lib.drone.property.DASpeed;
import com.raltatix.services.android.lib.drone.property.DATTSInfo;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;
import com.raltatix.services.android.lib.drone.property.DroneAttribute;
import com.raltatix.services.android.lib.model.action.Action;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BoardIdEnum;
import com.galbedex.tower.basekit.model.EmergencyStopEvent;
import com.galbedex.tower.basekit.model.NotificationUpdateUid2Event;
import com.galbedex.tower.basekit.model.RemoteIDEvent;
import com.galbedex.tower.basekit.model.SaveEvent;
import com.galbedex.tower.basekit.model.SaveParamEvent;
import com.galbedex.tower.basekit.model.TestEvent;
import com.galbedex.tower.basekit.model.TipsFCClose4GVideoEvent;
import com.galbedex.tower.basekit.model.VirtualButtonEvent;
import com.galbedex.tower.basekit.utils.BaseDirectoryPath;
import com.galbedex.tower.basekit.utils.LogUtils;
import com.galbedex.tower.basekit.utils.MyLogger;
import com.galbedex.tower.basekit.utils.common.CacheHelper;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import app.core.DroneApi;
import base.VehicleBase;
import command.CmdCallback;
import command.CommandCallback;
import command.ArmThenRunCallback;
import app.command.CalibrationStepper;
import command.CommandCallbackManager;
import app.command.CommandHelper;
import command.LookAtTargetTask;
import command.MissionItemParser;
import command.MissionLoadCallback;
import command.MissionStartCallback;
import command.MissionStartTask;
import command.RoverBackwardTask;
import command.RoverForwardTask;
import command.RoverLeftTask;
import command.RoverRightTask;
import command.RoverSpecialStopTask;
import command.RoverStopTask;
import app.command.SurveyProcessor;
import convert.MissionMessages;
import core.DroneVariable;
import debug.ExceptionPrinter;
import org.greenrobot.eventbus.EventBus;
import evnorix.EvnoRix;
import listener.DroneListener;
import logging.ErrorLogger;
import manager.ApmHeartbeatWatch;
import manager.FirmwareInfo;
import manager.GuidedManager;
import manager.ImuCalibrationManager;
import manager.MagnetometerCalibrationManager;
import manager.MountManager;
import manager.HeartbeatWatch;
import manager.SensorHandler;
import manager.TakeoffFailTask;
import manager.TakeoffTask;
import manager.VehicleState;
import terrain.TerrainPointEntry;
import terrain.TerrainPointHolder;
import app.param.MessageTracker;
import com.IxbeNex.Messages.MAVLinkPayload;
import app.profile.FtpTask;
import app.profile.LogDownloadTask;
import app.profile.MissionProtocolManager;
import app.profile.ParameterManager;
import app.profile.ParamValueTask;
import text.LogUtilsKt;
import util.DateUtils;
import util.VersionInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;
import org.britevel.services.android.impl.core.drone.variables.DVApmModes;
import org.britevel.services.android.impl.core.enums.FtpEnum;
import org.britevel.services.android.impl.core.enums.ProfilesStateEnum;
import org.britevel.services.android.impl.core.enums.ProfilesTypeEnum;
import org.britevel.services.android.impl.core.enums.TTSMessageEnum;

/**
 * Left abstract. It leans on state inherited from VehicleBase (link, stateHandler, state,
 * parameterManager, logTask, ftpTask, altitude, speed, firmwareInfo) and adds only the managers
 * and flags declared below.
 */
public abstract class ApmVehicle extends VehicleBase {
    /**
     * Holds 0.0.0 until handleFirmwareVersion parses a version string from a status text or an
     * identify reply. It is re-parsed on every such call, even when the string has not changed.
     */
    public VersionInfo firmwareVersion = new VersionInfo(0, 0, 0);
    /**
     * These managers are final and are built once in the constructor with this vehicle as their
     * owner. The getters therefore always hand out the same instances for the life of the object.
     */
    public final GuidedManager guidedManager;
    public final ImuCalibrationManager imuCalibrator;
    public final MagnetometerCalibrationManager magnetometerCalibrator;
    public final MissionProtocolManager missionProtocol;
    public final TerrainPointHolder missionManager;
    public final SensorHandler sensorHandler;
    public final MountManager mountController;
    /**
     * Debounce flags for save-param acknowledgements with reset_factory 12 and 66. Each is cleared
     * when a SaveParamEvent is posted and set back by a delayed runnable, 5000 ms for 12 and 1000
     * ms for 66. Duplicate successful replies inside that window post nothing.
     */
    public boolean canSaveParam12 = true;
    public boolean canSaveParam66 = true;
    /**
     * Counts timer-driven calls of checkBoardInfo since the last HEARTBEAT_FIRST or
     * HEARTBEAT_RESTORED, which reset it to 0. It is also copied into the cached H12 signal
     * counter, so it sets how many radio-status requests are sent.
     */
    public int boardInfoRetries = 0;
    /**
     * Fires its runnable 2000 ms after schedule(). checkBoardInfo calls schedule() only while
     * something is still unknown, so the chain stops early once every answer has arrived.
     */
    public CalibrationStepper boardInfoTimer = new CalibrationStepper(new Runnable() {
        @Override
        public void run() {
            // Caps retries at 10 per connection. After that the chain ends even if the board id or
            // uid2 is still missing, and only a heartbeat event restarts it.
            if (boardInfoRetries < 10) {
                boardInfoRetries++;
                checkBoardInfo();
            }
        }
    }, 2000L);
    /**
     * -1 means no motor emergency-stop request is pending. MOTOR_TEST values 100 to 999 set it to
     * motorNum - 100. The reply in processMessage2 or motorTestTimer puts it back to -1. Index 2
     * is handled quietly everywhere: no busy toast, no timeout toast and no EmergencyStopEvent.
     */
    public int motorTestIndex = -1;
    /**
     * Timeout guard, 500 ms after schedule(), for the emergency-stop request started in
     * MOTOR_TEST. If no reply has reset motorTestIndex by then, a timeout toast is shown (except
     * for index 2) and the index is cleared so a new request is accepted.
     */
    public CalibrationStepper motorTestTimer = new CalibrationStepper(new Runnable() {
        @Override
        public void run() {
            if (motorTestIndex > -1) {
                if (motorTestIndex != 2) ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_timeout);
                motorTestIndex = -1;
            }
        }
    }, 500L);

    /**
     * Builds the protocol and calibration managers after the base class. Those that need timed
     * work get the same handler as the base, so their timers run on that handler's thread.
     */
    public ApmVehicle(final String compId, Context context, EvnoRix evnoRix, Handler handler, DroneListener droneListener) {
        super(compId, context, handler, evnoRix, droneListener);
        this.missionProtocol = new MissionProtocolManager(this, context, handler);
        this.missionManager = new TerrainPointHolder(this);
        this.guidedManager = new GuidedManager(this, handler);
        this.imuCalibrator = new ImuCalibrationManager(this, handler);
        this.magnetometerCalibrator = new MagnetometerCalibrationManager(this);
        this.sensorHandler = new SensorHandler(this);
        this.mountController = new MountManager(this);
    }

    @Override
    public MountManager getMountController() {
        return mountController;
    }

    @Override
    public ImuCalibrationManager getImuCalibrator() {
        return imuCalibrator;
    }

    @Override
    public MagnetometerCalibrationManager getMagnetometerCalibrator() {
        return magnetometerCalibrator;
    }

    @Override
    public GuidedManager getGuidedManager() {
        return guidedManager;
    }

    @Override
    public TerrainPointHolder getMissionManager() {
        return missionManager;
    }

    @Override
    public MissionProtocolManager getMissionProtocol() {
        return missionProtocol;
    }

    @Override
    public HeartbeatWatch createStateHandler(Handler handler) {
        return new ApmHeartbeatWatch(this, handler);
    }

    @Override
    public void processMessage2(MAVLinkMessage msg) {
        //组件：1，68，0
        int compid = msg.compid;
        // Only components 1, 68 and 0 are accepted. A message from any other component, for
        // example compid 190, is dropped before every stage, including the base class handler.
        if (compid != 1 && compid != 68 && compid != 0) {
            return;
        }

        //参数
        ParameterManager paramManager = this.parameterManager;
        if (msg.msgid == msg_param_value.MAVLINK_MSG_ID_PARAM_VALUE) {
            msg_param_value paramValue = (msg_param_value) msg;
            String paramId = paramValue.getParam_Id();
            MessageTracker tracker = paramManager.requestTracker;
            // The tracker keys pending requests two ways. The exact parameter name delivers the
            // received value. A "request_" + name key is completed with 0.0 instead. Removing the
            // runnable's scheduled callback before posting it means a queued delayed run is
            // cancelled and the request runs once, now, with the updated value.
            MessageTracker.TrackedMessage request = tracker.pendingMessages.remove(paramId);
            if (request != null) {
                tracker.handler.removeCallbacks(request);
                request.updateValue(paramValue.param_value);
                tracker.handler.post(request);
            } else {
                request = tracker.pendingMessages.remove("request_" + paramId);
                if (request != null) {
                    tracker.handler.removeCallbacks(request);
                    request.updateValue(0.0F);
                    tracker.handler.post(request);
                }
            }
            CacheHelper helper = CacheHelper.INSTANCE;
            // The para config sees every PARAM_VALUE from an accepted component, whether or not a
            // read is in progress. The checks below decide only whether the parameter manager
            // records it.
            helper.getParaConfig().processMessage(paramId, paramValue.param_value);
            // A value is recorded only if its name was explicitly requested (remove both tests for
            // and consumes that entry) or a full refresh is running. Unsolicited values stop after
            // the tracker and cache update.
            if (paramManager.pendingNames.remove(paramId) || paramManager.refreshing.get()) {
                DAParameter parameter = new DAParameter(paramId, paramValue.param_value, paramValue.param_type);
                MyLogger.kLog().d("参数信息：paramName:" + paramId + " param_value:" + paramValue.param_value
                        + " param_type:" + paramValue.param_type);
                paramManager.onParameterReceived(parameter);
                int paramIndex = paramValue.param_index;
                // Lower-casing with Locale.US makes lookups case-insensitive and independent of
                // the device locale, where a default-locale lower-case could turn "I" into a
                // different character. A repeated name overwrites the entry, so the map size
                // counts distinct parameters.
                paramManager.parameters.put(parameter.getName().toLowerCase(Locale.US), parameter);
                // An index of -1 is treated as a lone reply rather than part of a full list.
                // Progress is reported as 0 of 1 and the read finishes immediately, with no timers
                // touched.
                if (paramIndex == -1) {
                    if (paramManager.parameterListener != null) {
                        CalibrationStepper progressTimer = paramManager.progressTimer;
                        ParamValueTask task = new ParamValueTask(paramManager, parameter, 0, 1);
                        Handler timerHandler = progressTimer.handler;
                        if (timerHandler != null) {
                            timerHandler.post(task);
                        }
                    }
                    paramManager.onReadFinished();
                } else {
                    // Indexes of 3000 or more are stored in the parameters map but not marked in
                    // receivedIndexes, so any lookup by index sees them as not received.
                    if (paramIndex < 3000) {
                        paramManager.receivedIndexes.append(paramIndex, true);
                    }
                    paramManager.paramCount = paramValue.param_count;
                    int size = paramManager.parameters.size();
                    int paramCount = paramValue.param_count;
                    if (paramManager.parameterListener != null) {
                        CalibrationStepper progressTimer = paramManager.progressTimer;
                        ParamValueTask task = new ParamValueTask(paramManager, parameter, size, paramCount);
                        Handler timerHandler = progressTimer.handler;
                        if (timerHandler != null) {
                            timerHandler.post(task);
                        }
                    }
                    // Progress uses distinct names received against the drone's reported count.
                    // Example: param_count 600 and 450 stored gives remaining 150. Both timers are
                    // re-armed, and because 150 < 200 with more than 200 stored, readParaStep
                    // moves from 0 to 1. When 600 are stored, remaining is 0 and the else branch
                    // sets step 2 and finishes.
                    int remaining = paramValue.param_count - paramManager.parameters.size();
                    if (remaining > 0) {
                        CalibrationStepper timeoutTimer = paramManager.timeoutTimer;
                        // Re-arming on every value pushes the deadline forward, so the timeout
                        // fires only after delayMillis of silence, not a fixed time after the read
                        // began.
                        timeoutTimer.postDelayed(timeoutTimer.delayMillis);
                        CalibrationStepper progressTimer = paramManager.progressTimer;
                        progressTimer.postDelayed(progressTimer.delayMillis);
                        if (remaining < 200 && paramManager.parameters.size() > 200
                                && helper.getParaConfig().readParaStep == 0) {
                            helper.getParaConfig().readParaStep = 1;
                        }
                    } else {
                        paramManager.timeoutTimer.cancel();
                        helper.getParaConfig().readParaStep = 2;
                        // compareAndSet lets only the value that completes a refresh cancel the
                        // progress timer. Later values still reach onReadFinished when their names
                        // were pending.
                        if (paramManager.refreshing.compareAndSet(true, false)) {
                            paramManager.progressTimer.cancel();
                            paramManager.refreshing.set(false);
                        }
                        paramManager.onReadFinished();
                    }
                }
            }
            // Parameter messages never reach the later stages or the base class.
            return;
        }

        //日志
        LogDownloadTask logTask = this.logTask;
        // LOG_ENTRY and LOG_DATA are consumed here only while a log profile (refresh or download)
        // is active. Otherwise they fall through the FTP and mission checks to the general switch
        // and the base class.
        if (!ProfilesTypeEnum.NONE.equals(logTask.profileType.get())) {
            if (msg.msgid == msg_log_entry.MAVLINK_MSG_ID_LOG_ENTRY) {
                logTask.timeoutTimer.cancel();
                msg_log_entry logEntry = (msg_log_entry) msg;
                int numLogs = logEntry.num_logs;
                // A count of zero means the drone has no logs, so the refresh ends with an empty
                // list.
                if (numLogs == 0) {
                    logEntry.toString();
                    logTask.updateState(ProfilesStateEnum.STATUS_END);
                } else {
                    if (logEntry.id >= numLogs) {
                        logEntry.toString();
                    }
                    LogDownloadTask.LogListState entryList = logTask.listState;
                    entryList.totalLogs = logEntry.num_logs;
                    int id = logEntry.id;
                    DALogEntry entry = new DALogEntry(id, logEntry.time_utc, logEntry.size);
                    // Entries are keyed by their real id, but receivedIds stores an id equal to
                    // the total at slot 0. Example: num_logs 5 with ids 1..5 marks slots 1..4 and
                    // slot 0. Ids 0..4 would mark 0..4 directly.
                    int index = id == entryList.totalLogs ? 0 : id;
                    // A duplicate id overwrites its entry and leaves the size unchanged, so
                    // completion waits for the total count of distinct ids. The retry counter is
                    // cleared because a valid entry arrived.
                    entryList.entries.put(id, entry);
                    entryList.receivedIds.append(index, true);
                    entryList.retries = 0;
                    logTask.setStateWithDetails(ProfilesStateEnum.STATUS_PROGRESS, "", entryList.entries.size(),
                            entryList.totalLogs, 1);
                    boolean hasMore;
                    if (entryList.entries.size() >= entryList.totalLogs) {
                        logTask.updateState(ProfilesStateEnum.STATUS_END);
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    // resetRetries is called only while entries are still outstanding. Once
                    // STATUS_END is set, the cycle is not re-armed.
                    if (hasMore) {
                        logTask.resetRetries();
                    }
                }
                return;
            }
            if (msg.msgid == msg_log_data.MAVLINK_MSG_ID_LOG_DATA) {
                msg_log_data logData = (msg_log_data) msg;
                LogDownloadTask.LogDownloadState downloader = logTask.downloadState;
                // Data for a different log id is not written. Only the retry cycle is re-armed.
                if (logData.id != downloader.logId) {
                    logTask.resetRetries();
                    logData.toString();
                } else {
                    long ofs = logData.ofs;
                    // An offset beyond the expected log size is discarded, and the retry cycle is
                    // re-armed.
                    if (ofs <= downloader.logSize) {
                        RandomAccessFile logFile = downloader.logFile;
                        if (logFile == null) {
                            logTask.updateState(ProfilesStateEnum.STATUS_ERR);
                        } else if (ofs / downloader.chunkSize == downloader.burstIndex) {
                            boolean written;
                            try {
                                // Seeking to the frame's own offset places out-of-order frames
                                // correctly. A resent frame rewrites the same bytes instead of
                                // appending.
                                logFile.seek(ofs);
                                RandomAccessFile out = downloader.logFile;
                                short[] data = logData.data;
                                short count = logData.count;
                                SimpleDateFormat dateFormat = DateUtils.FORMAT;
                                // The count is clamped to the array length so a bad count cannot
                                // index past data. The 0xff mask keeps the low 8 bits of each
                                // unsigned byte carried in a short.
                                int min = Math.min(count, data.length);
                                byte[] bytes = new byte[min];
                                for (int index = 0; index < min; index++) {
                                    bytes[index] = (byte) (data[index] & 0xff);
                                }
                                out.write(bytes);
                                written = true;
                            } catch (Exception e1) {
                                e1.getMessage();
                                written = false;
                            }
                            if (!written) {
                                logTask.updateState(ProfilesStateEnum.STATUS_ERR);
                            } else {
                                downloader.retries = 0;
                                // 每帧 90 字节
                                int frame = (int) ((logData.ofs - downloader.burstIndex * downloader.chunkSize) / 90L);
                                if (frame <= downloader.chunksInBurst) {
                                    downloader.receivedChunks[frame] = true;
                                }
                                logTask.resetRetries();
                                boolean[] received = downloader.receivedChunks;
                                int frameCount = downloader.chunksInBurst;
                                // Checks the first, last and middle frames as a quick test before
                                // scanning the whole array. With 10 frames per burst that is
                                // indexes 0, 9 and 5. The full loop starts at 1 because index 0 is
                                // already known to be set.
                                if (received[0] && received[frameCount - 1] && received[frameCount / 2]) {
                                    boolean complete = true;
                                    for (int index = 1; index < downloader.chunksInBurst; index++) {
                                        if (!downloader.receivedChunks[index]) {
                                            complete = false;
                                            break;
                                        }
                                    }
                                    if (complete) {
                                        // Bursts are numbered from 0, so the burst with index
                                        // totalBursts - 1 is the last. Example: logSize 2000 and
                                        // chunkSize 900 give totalBursts 3, and finishing burst 2
                                        // closes the download. Otherwise the next burst is
                                        // requested.
                                        if (downloader.burstIndex + 1L == downloader.totalBursts) {
                                            logTask.finish();
                                        } else {
                                            downloader.requestNextBurst();
                                        }
                                    } else {
                                        logTask.resetRetries();
                                    }
                                } else {
                                    logTask.resetRetries();
                                }
                            }
                        } else {
                            logTask.resetRetries();
                        }
                    } else {
                        logTask.resetRetries();
                        logData.toString();
                    }
                }
                // LOG_DATA is consumed whenever a log profile is active, even when it was
                // discarded above.
                return;
            }
        }

        //FTP
        FtpTask ftpTask = this.ftpTask;
        // Every FTP message returns from this method, even when no FTP profile is active, so none
        // reaches the mission stage or the base class.
        if (msg.msgid == msg_file_transfer_protocol.MAVLINK_MSG_ID_FILE_TRANSFER_PROTOCOL) {
            if (!ProfilesTypeEnum.NONE.equals(ftpTask.profileType.get())) {
                short[] payload = ((msg_file_transfer_protocol) msg).payload;
                // The short array is copied into a MAVLinkPayload so the header can be read field
                // by field in wire order: a 16-bit sequence number, six single bytes, then a
                // 32-bit offset, 12 bytes in all before the data. Clearing the buffer first makes
                // writing start at position 0.
                MAVLinkPayload reader = new MAVLinkPayload();
                reader.index = 0;
                ((Buffer) reader.payload).clear();
                for (int index = 0; index < payload.length; index++) {
                    reader.putUnsignedByte(payload[index]);
                }
                FtpTask.FtpPayloadHeader packet = new FtpTask.FtpPayloadHeader();
                packet.seq_number = reader.getUnsignedShort();
                packet.session = reader.getUnsignedByte();
                packet.opcode = reader.getUnsignedByte();
                packet.size = reader.getUnsignedByte();
                packet.req_opcode = reader.getUnsignedByte();
                packet.burst_complete = reader.getUnsignedByte();
                packet.padding = reader.getUnsignedByte();
                packet.offset = reader.getUnsignedInt();
                // The data bytes are copied into packet.payload and also turned into a string, one
                // char per byte.
                StringBuilder builder = new StringBuilder(packet.size);
                for (int index = 0; index < packet.size; index++) {
                    packet.payload[index] = reader.getUnsignedByte();
                    builder.append((char) packet.payload[index]);
                }
                packet.dataStr = builder.toString();
                packet.toString();
                // A reply is handled only if it echoes the sequence number and opcode of the last
                // command this task sent. Stale or duplicated replies fall to the final else and
                // change nothing.
                if (ftpTask.seqNumber == packet.seq_number && ftpTask.lastOpcode == packet.req_opcode) {
                    if (FtpEnum.FTPOpcode.kRspNak.getKCmd() == packet.opcode) {
                        // For a NAK, the first data byte indexes the error-code enum. For
                        // kErrFailErrno, the second byte indexes the errno enum too, and both
                        // names go into errorMessage.
                        FtpEnum.FTPErrorCode code = FtpEnum.FTPErrorCode.values()[packet.payload[0]];
                        if (FtpEnum.FTPErrorCode.kErrFailErrno.equals(code)) {
                            FtpEnum.FTPErrorNo no = FtpEnum.FTPErrorNo.values()[packet.payload[1]];
                            ftpTask.errorMessage = "errorCode:" + code.name() + ",errNo:" + no.name();
                            packet.toString();
                            ftpTask.updateState(ProfilesStateEnum.STATUS_ERR);
                        } else {
                            ftpTask.errorMessage = "errorCode=" + code.name();
                            packet.toString();
                            // EOF is the normal end of a directory listing, not an error. A plain
                            // listing ends there. The list step of a remove either ends (nothing
                            // listed) or switches to the delete step at index 0. An EOF in any
                            // other profile is an error.
                            if (FtpEnum.FTPErrorCode.kErrEOF.equals(code)) {
                                if (ProfilesTypeEnum.FTP_LIST_DIRECTORY.equals(ftpTask.profileType.get())) {
                                    ftpTask.updateState(ProfilesStateEnum.STATUS_END);
                                } else if (ProfilesTypeEnum.FTP_REMOVE_DIRECTORY_1_LIST.equals(ftpTask.profileType.get())) {
                                    if (ftpTask.entries.size() < 1) {
                                        ftpTask.updateState(ProfilesStateEnum.STATUS_END);
                                    } else {
                                        ftpTask.profileType.set(ProfilesTypeEnum.FTP_REMOVE_DIRECTORY_2_DELETE);
                                        ftpTask.deleteIndex = 0;
                                        ftpTask.deleteNextFile();
                                    }
                                } else {
                                    ftpTask.updateState(ProfilesStateEnum.STATUS_ERR);
                                }
                            } else {
                                ftpTask.updateState(ProfilesStateEnum.STATUS_ERR);
                            }
                        }
                    } else if (FtpEnum.FTPOpcode.kRspAck.getKCmd() != packet.opcode) {
                        packet.toString();
                    } else {
                        // An ACK stops the timeout before the listing is parsed or the next delete
                        // is sent.
                        ftpTask.timeoutTimer.cancel();
                        switch (ftpTask.profileType.get()) {
                            case FTP_LIST_DIRECTORY:
                            case FTP_REMOVE_DIRECTORY_1_LIST: {
                                short size = packet.size;
                                int pos = 0;
                                // The listing is a run of entries, each a type byte followed by
                                // NUL-terminated text. Example: "Dsub\0Fa.bin\t512\0" yields
                                // directory "sub", then file "a.bin" with size "512". After each
                                // inner loop, pos points just past the terminating zero.
                                while (pos < size) {
                                    int next = pos + 1;
                                    short kind = packet.payload[pos];
                                    if (kind == 68) {
                                        //'D' 目录
                                        StringBuilder nameBuilder = new StringBuilder();
                                        while (true) {
                                            pos = next + 1;
                                            short ch = packet.payload[next];
                                            if (ch == 0) {
                                                break;
                                            }
                                            nameBuilder.append((char) ch);
                                            next = pos;
                                        }
                                        ftpTask.entries.add(ftpTask.new FtpFileInfo(nameBuilder.toString(),
                                                ftpTask.currentPath, true, "0"));
                                    } else if (kind == 70) {
                                        //'F' 文件：名称\t大小
                                        StringBuilder nameBuilder = new StringBuilder();
                                        while (true) {
                                            pos = next + 1;
                                            short ch = packet.payload[next];
                                            if (ch == 0) {
                                                break;
                                            }
                                            nameBuilder.append((char) ch);
                                            next = pos;
                                        }
                                        // File text is "name<TAB>size". The size stays a string
                                        // and is passed to FtpFileInfo as is.
                                        String[] parts = nameBuilder.toString().split("\t");
                                        ftpTask.entries.add(ftpTask.new FtpFileInfo(parts[0], ftpTask.currentPath,
                                                false, parts[1]));
                                    } else if (kind == 83) {
                                        //'S' 跳过
                                        while (true) {
                                            pos = next;
                                            if (kind == 0) {
                                                break;
                                            }
                                            next = pos + 1;
                                            kind = packet.payload[pos];
                                        }
                                        // A skipped entry still adds a placeholder with an empty
                                        // name. entries.size() is the offset of the next listing
                                        // request, so every entry on the drone must be counted to
                                        // keep that offset aligned.
                                        ftpTask.entries.add(ftpTask.new FtpFileInfo("", ftpTask.currentPath, true, "0"));
                                    } else {
                                        // Unknown type bytes: the text after the type byte becomes
                                        // a file name, and the type byte itself is not appended. A
                                        // zero byte, such as padding, gives an empty name and adds
                                        // nothing.
                                        StringBuilder nameBuilder = new StringBuilder();
                                        while (true) {
                                            pos = next;
                                            if (kind == 0) {
                                                break;
                                            }
                                            next = pos + 1;
                                            kind = packet.payload[pos];
                                            if (kind != 0) {
                                                nameBuilder.append((char) kind);
                                            }
                                        }
                                        if (!TextUtils.isEmpty(nameBuilder.toString())) {
                                            ftpTask.entries.add(ftpTask.new FtpFileInfo(nameBuilder.toString(),
                                                    ftpTask.currentPath, false, "0"));
                                        }
                                    }
                                }
                                // entries accumulates across pages, so this ends the profile only
                                // when the very first page yields nothing.
                                if (ftpTask.entries.size() == 0) {
                                    ftpTask.updateState(ProfilesStateEnum.STATUS_END);
                                    break;
                                }
                                // Asks for the next page starting at the number of entries already
                                // collected. Paging continues until the drone answers with an EOF
                                // NAK.
                                ftpTask.sendFtpCommand(FtpEnum.FTPOpcode.kCmdListDirectory, ftpTask.entries.size(),
                                        ftpTask.currentPath);
                                ftpTask.resetRetries();
                                break;
                            }
                            // Each ACK to a delete triggers the next one. deleteNextFile walks the
                            // list collected in step 1.
                            case FTP_REMOVE_DIRECTORY_2_DELETE:
                                ftpTask.deleteNextFile();
                                break;
                            case FTP_CREATE_DIRECTORY:
                                ftpTask.updateState(ProfilesStateEnum.STATUS_END);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    packet.toString();
                }
            }
            return;
        }

        //航点
        MissionProtocolManager protocol = missionProtocol;
        boolean missionHandled = false;
        switch (protocol.type.get()) {
            case READ_REQUEST:
                // The count reply starts the read. Stored items are cleared, the timeout is
                // restarted, item 0 is requested, and the state moves to READING_WP.
                if (msg.msgid == msg_mission_count.MAVLINK_MSG_ID_MISSION_COUNT) {
                    msg.toString();
                    protocol.itemCount = ((msg_mission_count) msg).count;
                    protocol.items.clear();
                    protocol.restartTimeout();
                    CommandHelper.WaypointRequests.requestWaypoint(protocol.drone, 0);
                    protocol.type.set(ProfilesTypeEnum.READING_WP);
                    missionHandled = true;
                }
                break;
            case READING_WP:
                if (msg.msgid == msg_mission_item_int.MAVLINK_MSG_ID_MISSION_ITEM_INT) {
                    protocol.restartTimeout();
                    msg.toString();
                    msg_mission_item_int missionItemInt = (msg_mission_item_int) msg;
                    int seq = missionItemInt.seq;
                    // Only a sequence number above the last one accepted is stored. A duplicate or
                    // earlier item is ignored, and the next request is still sent for
                    // items.size().
                    if (seq > protocol.lastSeq) {
                        protocol.lastSeq = seq;
                        protocol.items.add(MissionMessages.toMissionItem(missionItemInt));
                    }
                    // Items are requested in order by how many are held. Example: count 4 requests
                    // 0, 1, 2, 3. After the fourth item, size 4 is no longer below 4, so the read
                    // completes.
                    if (protocol.items.size() < protocol.itemCount) {
                        CommandHelper.WaypointRequests.requestWaypoint(protocol.drone, protocol.items.size());
                        missionHandled = true;
                        break;
                    }
                    protocol.timeoutTimer.cancel();
                    protocol.type.set(ProfilesTypeEnum.NONE);
                    // On completion the timeout is cancelled, the state returns to NONE and an ack
                    // with type 0 is sent before the received list is parsed.
                    msg_mission_ack missionAck = new msg_mission_ack();
                    VehicleBase vehicle = (VehicleBase) protocol.drone;
                    HeartbeatWatch target = vehicle.stateHandler;
                    missionAck.target_system = target.sysid;
                    missionAck.target_component = target.compid;
                    missionAck.type = 0;
                    vehicle.link.sendMessage(missionAck, null);
                    TerrainPointHolder holder = protocol.drone.getMissionManager();
                    List<msg_mission_item> receivedItems = protocol.items;
                    if (receivedItems != null) {
                        // The first received item (sequence 0) is dropped before parsing. The
                        // holder's entries are replaced wholesale, then MISSION_RECEIVED is raised
                        // and listeners are notified.
                        receivedItems.remove(0);
                        holder.entries.clear();
                        holder.entries.addAll(MissionItemParser.parse(holder, receivedItems));
                        ((VehicleBase) holder.drone).onDroneEvent(DroneInterfaces.DroneEventsType.MISSION_RECEIVED);
                        holder.notifyMissionUpdate(false);
                    }
                    missionHandled = true;
                }
                break;
            case WRITING_WP_COUNT:
                // There is no break here, so the first request after the count both moves the
                // state to WRITING_WP and is answered in the same call.
                protocol.type.set(ProfilesTypeEnum.WRITING_WP);
            case WRITING_WP: {
                int msgid = msg.msgid;
                if (msgid != msg_mission_request.MAVLINK_MSG_ID_MISSION_REQUEST && msgid != msg_mission_request_int.MAVLINK_MSG_ID_MISSION_REQUEST_INT) {
                    break;
                }
                msg.toString();
                protocol.restartTimeout();
                int seq;
                if (msg.msgid == msg_mission_request.MAVLINK_MSG_ID_MISSION_REQUEST) {
                    seq = ((msg_mission_request) msg).seq;
                } else {
                    seq = ((msg_mission_request_int) msg).seq;
                }
                protocol.requestedSeq = seq;
                // The item is found by the requested sequence number, so items must be held at
                // their sequence positions. A null slot is answered with a default
                // MISSION_ITEM_INT.
                msg_mission_item missionItem = protocol.items.get(seq);
                msg_mission_item_int missionItemInt;
                if (missionItem == null) {
                    missionItemInt = new msg_mission_item_int();
                } else {
                    // Degrees become integer degrees × 1e7, truncated toward zero. Example: 22.5
                    // becomes 225000000. The other fields are copied as they are.
                    missionItemInt = new msg_mission_item_int(missionItem.param1, missionItem.param2,
                            missionItem.param3, missionItem.param4, (int) (missionItem.x * 1E07),
                            (int) (missionItem.y * 1E07), missionItem.z, missionItem.seq, missionItem.command,
                            missionItem.target_system, missionItem.target_component, missionItem.frame,
                            missionItem.current, missionItem.autocontinue, missionItem.mission_type,
                            missionItem.sysid, missionItem.compid, true);
                }
                VehicleBase vehicle = (VehicleBase) protocol.drone;
                HeartbeatWatch target = vehicle.stateHandler;
                missionItemInt.target_system = target.sysid;
                missionItemInt.target_component = target.compid;
                vehicle.link.sendMessage(missionItemInt, null);
                // After the last item is sent, the state waits for the ack. Example: 5 items and a
                // request for sequence 4 gives 4 + 1 >= 5.
                if (protocol.requestedSeq + 1 >= protocol.items.size()) {
                    protocol.type.set(ProfilesTypeEnum.WAITING_WRITE_ACK);
                }
                missionHandled = true;
                break;
            }
            case WAITING_WRITE_ACK:
                // Any MISSION_ACK in this state ends the upload: the timeout is cancelled,
                // MISSION_SENT is raised and the state resets to NONE. The ack's type field is not
                // checked.
                if (msg.msgid == msg_mission_ack.MAVLINK_MSG_ID_MISSION_ACK) {
                    msg.toString();
                    protocol.timeoutTimer.cancel();
                    TerrainPointHolder holder = protocol.drone.getMissionManager();
                    msg_mission_ack missionAck = (msg_mission_ack) msg;
                    ((VehicleBase) holder.drone).onDroneEvent(DroneInterfaces.DroneEventsType.MISSION_SENT);
                    protocol.type.set(ProfilesTypeEnum.NONE);
                    missionHandled = true;
                }
                break;
            default:
                break;
        }
        if (!missionHandled) {
            int msgid = msg.msgid;
            // Messages 46 and 42 are marked as handled even when no mission state used them. They
            // skip the general switch below but still reach the base class.
            missionHandled = msgid == 46 || msgid == 42;
        }

        if (!missionHandled) {
            // The IMU calibrator sees every message not consumed above, before the switch.
            imuCalibrator.processMessage(msg);
            switch (msg.msgid) {
                case msg_raw_imu.MAVLINK_MSG_ID_RAW_IMU: {
                    msg_raw_imu rawImu = (msg_raw_imu) msg;
                    DroneVariable variable = sensorHandler;
                    // Raw IMU readings only raise a MAGNETOMETER event here. The values themselves
                    // are not read in this class.
                    variable.drone.onDroneEvent(DroneInterfaces.DroneEventsType.MAGNETOMETER);
                    break;
                }
                case msg_statustext.MAVLINK_MSG_ID_STATUSTEXT:
                    handleStatusText((msg_statustext) msg);
                    break;
                case msg_mount_status.MAVLINK_MSG_ID_MOUNT_STATUS:
                    mountController.onMountStatus((msg_mount_status) msg);
                    break;
                case msg_camera_feedback.MAVLINK_MSG_ID_CAMERA_FEEDBACK:
                    mountController.onCameraFeedback((msg_camera_feedback) msg);
                    break;
                case msg_rc_channels.MAVLINK_MSG_ID_RC_CHANNELS:
                    rcHandler.onRcChannels((msg_rc_channels) msg);//rssi
                    break;
                case msg_rc_channels_raw.MAVLINK_MSG_ID_RC_CHANNELS_RAW:
                    rcHandler.onRcChannelsRaw((msg_rc_channels_raw) msg);
                    break;
                case msg_servo_output_raw.MAVLINK_MSG_ID_SERVO_OUTPUT_RAW:
                    rcHandler.onServoOutputRaw((msg_servo_output_raw) msg);
                    break;
                case msg_vfr_hud.MAVLINK_MSG_ID_VFR_HUD:
                    handleVfrHud((msg_vfr_hud) msg);
                    break;
                case msg_radio.MAVLINK_MSG_ID_RADIO: {
                    msg_radio radio = (msg_radio) msg;
                    // All radio figures are handed to updateRadio in one call. Developer test bit
                    // 5 also posts the received rssi as a test event.
                    updateRadio(radio.rxerrors, radio.fixed, radio.rssi, radio.remrssi,
                            radio.txbuf, radio.noise, radio.remnoise);
                    if (CacheHelper.INSTANCE.getDeveloperTestBit().get(5)) {
                        EventBus.getDefault().post(new TestEvent("H12-接收:", "id 166;rssi " + radio.rssi));
                    }
                    break;
                }
                case msg_named_value_int.MAVLINK_MSG_ID_NAMED_VALUE_INT:
                    handleNamedValue((msg_named_value_int) msg);
                    break;
                case msg_autopilot_version.MAVLINK_MSG_ID_AUTOPILOT_VERSION: {
                    // the answer to checkBoardInfo's request (and to the drone SDK's): the drone's identity, its SN
                    // read from it; posted the first time a connection gets it and when it changes
                    msg_autopilot_version version = (msg_autopilot_version) msg;
                    // Arrays.equals treats two nulls as equal and null against an array as
                    // unequal. The first reply after startup, when no uid2 is cached, is therefore
                    // stored and announced. Later identical replies post nothing.
                    if (!Arrays.equals(version.uid2, CacheHelper.INSTANCE.getUid2())) {
                        CacheHelper.INSTANCE.setUid2(version.uid2);
                        EventBus.getDefault().post(new NotificationUpdateUid2Event(true, version.vendor_id, version.product_id, version.uid));
                    }
                    break;
                }
                case 8: {
                    // Once this reply caches a nonzero board id, checkBoardInfo stops re-sending
                    // the identify request. The version string it carries follows the same path as
                    // a firmware-version status text.
                    msg_app_identify_auth_key authKey = (msg_app_identify_auth_key) msg;
                    handleFirmwareVersion(authKey.getVersion());
                    CacheHelper.INSTANCE.setBoardId(authKey.apj_board_id);
                    LogUtils.INSTANCE.test("收到版本信息 " + authKey);
                    break;
                }
                case msg_app_sky_cam_inf.MAVLINK_MSG_ID_APP_SKY_CAM_INF: {
                    msg_app_sky_cam_inf msg_app_sky_cam_inf = (msg_app_sky_cam_inf) msg;
                    VehicleState state = this.state;
                    int allPic = msg_app_sky_cam_inf.item_picture;
                    // CAM_PICTURE_COUNT is raised only when the picture count changes.
                    if (state.pictureCount != allPic) {
                        state.pictureCount = allPic;
                        state.drone.onDroneEvent(DroneInterfaces.DroneEventsType.CAM_PICTURE_COUNT);
                    }
                    break;
                }
                case msg_app_to_fc_save_param_set.MAVLINK_MSG_ID_APP_TO_FC_SAVE_PARAM_SET: {
                    msg_app_to_fc_save_param_set msg_app_save = (msg_app_to_fc_save_param_set) msg;
                    LogUtils.INSTANCE.test("飞控升级及恢复 收到 " + msg_app_save);
                    // Codes 11, 12 and 66 are handled specially. A successful 11 zeroes the notify
                    // counter. 12 and 66 post a fixed SaveParamEvent once per debounce window. Any
                    // other code forwards its ack and result in the event and then asks for the
                    // save status with argument 6.
                    if (msg_app_save.reset_factory == 11) {
                        if (msg_app_save.isSuccess()) {
                            CacheHelper.INSTANCE.setNotifySuccessCount(0);
                        }
                    } else if (msg_app_save.reset_factory == 12) {
                        if (canSaveParam12 && msg_app_save.isSuccess()) {
                            canSaveParam12 = false;
                            EventBus.getDefault().post(new SaveParamEvent(12, 1, 1));
                            LibKit.INSTANCE.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    canSaveParam12 = true;
                                }
                            }, 5000L);
                        }
                    } else if (msg_app_save.reset_factory == 66) {
                        if (canSaveParam66 && msg_app_save.isSuccess()) {
                            canSaveParam66 = false;
                            EventBus.getDefault().post(new SaveParamEvent(66, 1, 1));
                            LibKit.INSTANCE.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    canSaveParam66 = true;
                                }
                            }, 1000L);
                        }
                    } else {
                        EventBus.getDefault().post(new SaveParamEvent(msg_app_save.reset_factory, msg_app_save.ack, msg_app_save.result));
                        CommandHelper.requestParamSaveStatus(this, 6);
                    }
                    break;
                }
                case msg_app_data_switch_image_information.MAVLINK_MSG_ID_APP_DATA_SWITCH_IMAGE_INFORMATION: {
                    msg_app_data_switch_image_information msg_app_data_switch_image_information = (msg_app_data_switch_image_information) msg;
                    // The tip event is posted only when both ack and result are 0.
                    if (msg_app_data_switch_image_information.ack == 0 && msg_app_data_switch_image_information.result == 0) {
                        EventBus.getDefault().post(new TipsFCClose4GVideoEvent());
                    }
                    break;
                }
                case msg_app_data_transmission_information.MAVLINK_MSG_ID_APP_DATA_TRANSMISSION_INFORMATION: {
                    msg_app_data_transmission_information msg_app_data_transmission_information = (msg_app_data_transmission_information) msg;
                    // Only param1 == 1 is processed. param3 is a bit field, bits 0 to 4, one flag
                    // each. Example: param3 21 (binary 10101) sets data link, data server and
                    // video server true, and SBUS and video link false. The version string is
                    // param6.param7.param8, for example "1.2.3".
                    if (msg_app_data_transmission_information.param1 == 1) {//仅1为天空端
                        CacheHelper.INSTANCE.setInfo4GSkyDataLink((msg_app_data_transmission_information.param3 & 0x1) == 1);
                        CacheHelper.INSTANCE.setInfo4GSkyDataSbus(((msg_app_data_transmission_information.param3 >> 1) & 0x1) == 1);
                        CacheHelper.INSTANCE.setInfo4GSkyDataServer(((msg_app_data_transmission_information.param3 >> 2) & 0x1) == 1);
                        CacheHelper.INSTANCE.setInfo4GSkyVideoLink(((msg_app_data_transmission_information.param3 >> 3) & 0x1) == 1);
                        CacheHelper.INSTANCE.setInfo4GSkyVideoServer(((msg_app_data_transmission_information.param3 >> 4) & 0x1) == 1);
                        String version = msg_app_data_transmission_information.param6 + "." + msg_app_data_transmission_information.param7 + "." + msg_app_data_transmission_information.param8;
                        CacheHelper.INSTANCE.setInfo4GVersion(version);
                        LogUtils.INSTANCE.test("4G天空端信息 "
                                + "串口:" + CacheHelper.INSTANCE.getInfo4GSkyDataLink() + ","
                                + "4G Sbus:" + CacheHelper.INSTANCE.getInfo4GSkyDataSbus() + ","
                                + "数传服务器:" + CacheHelper.INSTANCE.getInfo4GSkyDataServer() + ","
                                + "图传网口:" + CacheHelper.INSTANCE.getInfo4GSkyVideoLink() + ","
                                + "图传服务器:" + CacheHelper.INSTANCE.getInfo4GSkyVideoServer() + ","
                                + "软件版本:" + version);
                    }
                    break;
                }
                case msg_app_sky_mcu_sn.MAVLINK_MSG_ID_APP_SKY_MCU_SN: {
                    msg_app_sky_mcu_sn msg_app_sky_mcu_sn = (msg_app_sky_mcu_sn) msg;
                    break;
                }
                case msg_meminfo.MAVLINK_MSG_ID_MEMINFO:
                    // Free memory is reported only with developer test bit 6 set. F4 and H7 boards
                    // get a percentage, computed with a board-specific divisor, plus kilobytes.
                    // Other boards get kilobytes with the enum name. Locale.ENGLISH keeps the
                    // decimal point a dot.
                    if (CacheHelper.INSTANCE.getDeveloperTestBit().get(6)) {
                        msg_meminfo msg_meminfo = (msg_meminfo) msg;
                        BoardIdEnum boardIdEnum = CacheHelper.INSTANCE.getBoardIdEnum();
                        if (boardIdEnum.isF4()) {
                            EventBus.getDefault().post(new TestEvent("内存:", String.format(Locale.ENGLISH, "%.2f%%,%d kb(F4-%d)", msg_meminfo.freemem32 / 1331.2f,
                                    msg_meminfo.freemem32 / 1024L, CacheHelper.INSTANCE.getBoardId())));
                        } else if (boardIdEnum.isH7()) {
                            EventBus.getDefault().post(new TestEvent("内存:", String.format(Locale.ENGLISH, "%.2f%%,%d kb(H7-%d)", msg_meminfo.freemem32 / 10485.76f,
                                    msg_meminfo.freemem32 / 1024L, CacheHelper.INSTANCE.getBoardId())));
                        } else {
                            EventBus.getDefault().post(new TestEvent("内存:", String.format(Locale.ENGLISH, "%d kb(%s-%d)",
                                    msg_meminfo.freemem32 / 1024L, boardIdEnum.name(), CacheHelper.INSTANCE.getBoardId())));
                        }
                    }
                    break;
                case msg_open_drone_id_arm_status.MAVLINK_MSG_ID_OPEN_DRONE_ID_ARM_STATUS: {
                    // Only the arm status carries data. It is cached and posted as a string with
                    // code 12918. The other Open Drone ID replies below post their own fixed code
                    // with all-zero fields.
                    short status12918 = ((msg_open_drone_id_arm_status) msg).status;
                    CacheHelper.INSTANCE.setMArmStatus12918(status12918);
                    EventBus.getDefault().post(new RemoteIDEvent(12918, status12918 + "", "0", "0", "0", "0"));
                    break;
                }
                case msg_open_drone_id_basic_id.MAVLINK_MSG_ID_OPEN_DRONE_ID_BASIC_ID:
                    EventBus.getDefault().post(new RemoteIDEvent(12900, "0", "0", "0", "0", "0"));
                    break;
                case msg_open_drone_id_self_id.MAVLINK_MSG_ID_OPEN_DRONE_ID_SELF_ID:
                    EventBus.getDefault().post(new RemoteIDEvent(12903, "0", "0", "0", "0", "0"));
                    break;
                case msg_open_drone_id_system.MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM:
                    EventBus.getDefault().post(new RemoteIDEvent(12904, "0", "0", "0", "0", "0"));
                    break;
                case msg_open_drone_id_operator_id.MAVLINK_MSG_ID_OPEN_DRONE_ID_OPERATOR_ID:
                    EventBus.getDefault().post(new RemoteIDEvent(12905, "0", "0", "0", "0", "0"));
                    break;
                case msg_open_drone_id_system_update.MAVLINK_MSG_ID_OPEN_DRONE_ID_SYSTEM_UPDATE:
                    EventBus.getDefault().post(new RemoteIDEvent(12919, "0", "0", "0", "0", "0"));
                    break;
                case msg_app_to_fc_set_virtual_button.MAVLINK_MSG_ID_APP_TO_FC_SET_VIRTUAL_BUTTON: {
                    msg_app_to_fc_set_virtual_button msg_set_virtual_button = (msg_app_to_fc_set_virtual_button) msg;
                    // The virtual button reply is always posted. With test bit 4, the label is the
                    // current epoch milliseconds with the first 7 digits removed; for a 13-digit
                    // value that leaves the last 6.
                    EventBus.getDefault().post(new VirtualButtonEvent(msg_set_virtual_button.status, msg_set_virtual_button.ack, msg_set_virtual_button.time));
                    if (CacheHelper.INSTANCE.getDeveloperTestBit().get(4)) {
                        EventBus.getDefault().post(new TestEvent((System.currentTimeMillis() + "").substring(7), "虚拟按键 status=" + msg_set_virtual_button.status + ";ack=" + msg_set_virtual_button.ack + ";time=" + msg_set_virtual_button.time));
                    }
                    break;
                }
                case msg_app_fc_to_data_transmission_t.MAVLINK_MSG_ID_APP_FC_TO_DATA_TRANSMISSION: {
                    msg_app_fc_to_data_transmission_t msg_app_fc_to_data_transmission_t = (msg_app_fc_to_data_transmission_t) msg;
                    EventBus.getDefault().post(new TestEvent((System.currentTimeMillis() + "").substring(7), "测试 " + msg_app_fc_to_data_transmission_t));
                    break;
                }
                case msg_app_to_fc_set_motor_stop_emergency.MAVLINK_MSG_ID_APP_TO_FC_SET_MOTOR_STOP_EMERGENCY: {
                    msg_app_to_fc_set_motor_stop_emergency msg_app_to_fc_set_motor_stop_emergency = (msg_app_to_fc_set_motor_stop_emergency) msg;
                    // The emergency status is cached only on success. A pending motor-test request
                    // is then closed: its timer is cancelled, the event is posted unless the index
                    // is 2, and the index goes back to -1 so a new request is accepted.
                    if (msg_app_to_fc_set_motor_stop_emergency.isSuccess()) {
                        CacheHelper.INSTANCE.setEmergencyStatus(msg_app_to_fc_set_motor_stop_emergency.status);
                    }
                    if (motorTestIndex > -1) {
                        motorTestTimer.cancel();
                        if (motorTestIndex != 2)
                            EventBus.getDefault().post(new EmergencyStopEvent(msg_app_to_fc_set_motor_stop_emergency.status, msg_app_to_fc_set_motor_stop_emergency.ack, msg_app_to_fc_set_motor_stop_emergency.result));
                        motorTestIndex = -1;
                    }
                    break;
                }
                case 190:
                case 191:
                case 192:
                    LogUtils.INSTANCE.test("MagnetometerCalibration " + msg);
                    // Messages 190, 191 and 192 are logged and handed to the magnetometer
                    // calibrator.
                    magnetometerCalibrator.processMessage(msg);
                    break;
                default:
                    break;
            }
        }
        // Reached by every message that passed the component filter and was not returned from
        // above, including those handled in the switch.
        super.processMessage2(msg);
    }

    //板卡信息、H12信号、UID未取到时定时重发请求
    public final void checkBoardInfo() {
        boolean isNeedReSend = false;
        long boardId = CacheHelper.INSTANCE.getBoardId();

        if (boardId == 0L) {
            LogUtils.INSTANCE.test("请求版本信息");
            msg_app_identify_auth_key msg_app_identify_auth_key = new msg_app_identify_auth_key();
            this.link.sendMessage(msg_app_identify_auth_key, null);
            isNeedReSend = true;
        }
        if (CacheHelper.INSTANCE.getReadH12SignalCnt() < 10) {
            CacheHelper.INSTANCE.setReadH12SignalCnt(boardInfoRetries);
            link.requestRadioStatus();
            isNeedReSend = true;
        }
        if (CacheHelper.INSTANCE.getUid2() == null) {
            // Asks for message id 148 while uid2 is still unknown.
            CommandHelper.MessageRequests.request(this, 148, null);
            isNeedReSend = true;
        }

        if (isNeedReSend) {
            boardInfoTimer.schedule();
        }
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing. The appended
     * separator stops a sibling such as ".../downloadLog2/x" from matching ".../downloadLog". An
     * IOException counts as outside, so the caller never opens the file.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * -1.0 means "no value" for either argument. Each altitude raises ALTITUDE only when it
     * changes, so one call can raise the event twice.
     */
    public void updateAltitude(double relative, double absolute) {
        if (relative != -1.0) {
            DAAltitude altitude = this.altitude;
            if (altitude.altitude != relative) {
                altitude.altitude = relative;
                onDroneEvent(DroneInterfaces.DroneEventsType.ALTITUDE);
            }
        }
        if (absolute != -1.0) {
            DAAltitude altitude = this.altitude;
            if (altitude.mslAltitude != absolute) {
                altitude.mslAltitude = absolute;
                onDroneEvent(DroneInterfaces.DroneEventsType.ALTITUDE);
            }
        }
    }

    public final void handleStatusText(msg_statustext msg) {
        String messageString = msg.getText();

        if (TextUtils.isEmpty(messageString))
            return;

        // A status text containing "ID is locked" posts Open Drone ID code 12900 with every field
        // "1". The text is still processed further below.
        if (messageString != null && messageString.contains("ID is locked")) {
            EventBus.getDefault().post(new RemoteIDEvent(12900, "1", "1", "1", "1", "1"));
        }

        // Firmware version texts are diverted to handleFirmwareVersion and are not logged or
        // spoken.
        if (SurveyProcessor.isFirmwareVersion(messageString)) {
            handleFirmwareVersion(messageString);
            return;
        }

        short severity = msg.severity;
        //严重级别 5、6、7 不处理
        if (severity == 5 || severity == 6 || severity == 7) {
            return;
        }
        int messageType;

        switch (severity) {
            case 0:
            case 1:
            case 2:
            case 3:
                messageType = 6;
                break;
            case 4:
                messageType = 5;
                break;
            case 5:
                messageType = 2;
                break;
            case 6:
                messageType = 4;
                break;
            default:
                messageType = 3;
                break;
        }

        VehicleState state = this.state;
        boolean isPlayTts = false;
        if (!TextUtils.isEmpty(messageString)) {
            // If the text matches a known spoken message, AUTOPILOT_WARNING is raised only when it
            // differs from the current one. ttsTimer is restarted on every match, so repeats keep
            // the warning alive. Matched texts are not logged.
            DATTSInfo ttsInfo = TTSMessageEnum.getMessageById(messageType, messageString);
            if (ttsInfo != null) {
                if (!ttsInfo.equals(state.ttsInfo)) {
                    state.ttsInfo = ttsInfo;
                    state.drone.onDroneEvent(DroneInterfaces.DroneEventsType.AUTOPILOT_WARNING);
                }
                state.ttsTimer.postDelayed(state.ttsTimer.delayMillis);
                isPlayTts = true;
            }
        }

        if (!isPlayTts) {
            // Unmatched texts are logged with CRLF pairs removed.
            logMessage(messageType, messageString.replaceAll("\r\n", ""));
        }

        // Texts containing "test999" are also posted as numbered test events, whatever their
        // severity mapping.
        if (messageString.contains("test999")) {
            EventBus.getDefault().post(new TestEvent("飞控打印:" + CacheHelper.INSTANCE.addTestIndex(), LogUtilsKt.concatStrings("=", messageString)));
        }
    }

    public final void handleFirmwareVersion(String messageString) {
        FirmwareInfo firmwareInfo = this.firmwareInfo;
        String version = firmwareInfo.version;
        // FIRMWARE is raised, and the SN check run, only when the string differs from the stored
        // one. A SaveEvent is posted when the sysid config says the normalised version needs the
        // SN saved.
        if (version == null || !version.equals(messageString)) {
            firmwareInfo.version = messageString;
            firmwareInfo.drone.onDroneEvent(DroneInterfaces.DroneEventsType.FIRMWARE);
            String ver = CacheHelper.INSTANCE.initFirmwareVersion(messageString);
            boolean needVer = CacheHelper.INSTANCE.getSysidConfig().needSaveSn(ver);
            LogUtils.INSTANCE.test("needSaveSn :" + needVer + ",ver :" + ver + ",Sysid :" + CacheHelper.INSTANCE.getSysidConfig());
            if (needVer) {
                EventBus.getDefault().post(new SaveEvent());
            }
        }
        firmwareVersion = VersionInfo.parse(messageString);
    }

    public void handleVfrHud(msg_vfr_hud msg) {
        // A null message is ignored.
        if (msg == null)
            return;

        double altitude = msg.alt;
        double groundSpeed = msg.groundspeed;
        double airSpeed = msg.airspeed;
        double climb = msg.climb;

        // -1.0 altitude means no reading. Otherwise the HUD altitude raises ALTITUDE only on
        // change.
        if (altitude != -1.0) {
            DAAltitude alt = this.altitude;
            if (alt.hudAltitude != altitude) {
                alt.hudAltitude = altitude;
                onDroneEvent(DroneInterfaces.DroneEventsType.ALTITUDE);
            }
        }

        DASpeed speed = this.speed;
        // The three speeds are compared together. Any change overwrites all three and raises a
        // single SPEED event.
        if (speed.groundSpeed != groundSpeed || speed.airSpeed != airSpeed || speed.verticalSpeed != climb) {
            speed.groundSpeed = groundSpeed;
            speed.airSpeed = airSpeed;
            speed.verticalSpeed = climb;
            onDroneEvent(DroneInterfaces.DroneEventsType.SPEED);
        }
        if (CacheHelper.INSTANCE.getDeveloperTestBit().get(3)) {
            EventBus.getDefault().post(new TestEvent("速度-接收:", "as=" + airSpeed + ";gs=" + groundSpeed + ";vs=" + climb));
            EventBus.getDefault().post(new TestEvent("高度(#74)-接收:", "Hud高度=" + altitude));
        }
    }

    public final void handleNamedValue(msg_named_value_int msg) {
        String name = msg.getName();
        // Only the "ARMMASK" name is handled. Other names are ignored.
        switch (name) {
            case "ARMMASK":
                boolean isArmReady;
                DVApmModes apmMode = state.apmMode;
                // Only copter modes are evaluated. The current mode number picks one bit of the
                // mask. Example: mode number 4 tests bit 16. A value of 0x14 has it set and logs
                // READY TO ARM, while 0x0B does not and logs UNREADY FOR ARMING.
                if (DVApmModes.isCopter(apmMode.getType())) {
                    int bitsOfArm = 1 << ((int) apmMode.getNumber());
                    isArmReady = (msg.value & bitsOfArm) != 0;
                    if (isArmReady) {
                        logMessage(4, "READY TO ARM");
                    } else {
                        logMessage(4, "UNREADY FOR ARMING");
                    }
                }
                break;
        }
    }

    @Override
    public boolean rejectAction(Bundle data, CommandCallback know) {
        SurveyProcessor.postError(1002, know);
        return true;
    }

    @Override
    public boolean rejectRequest(Bundle data, CommandCallback know) {
        SurveyProcessor.postError(1002, know);
        return true;
    }

    @Override
    public boolean guidedTakeoff(Bundle data, CommandCallback know) {
        double altitude = data.getDouble("extra_altitude");
        GuidedManager guidedManager = this.guidedManager;
        if (FirmwareInfo.isCopter(guidedManager.drone.getType())) {
            guidedManager.coord = guidedManager.getCurrentPosition();
            guidedManager.altitude = altitude;
            guidedManager.state = 1;
            GuidedManager.changeToGuidedMode(guidedManager.drone, new TakeoffTask(guidedManager, altitude, know));
        } else if (know != null) {
            guidedManager.handler.post(new TakeoffFailTask(guidedManager, know));
        }
        return true;
    }

    @Override
    public void onSysStatus(msg_sys_status_h msg) {
        super.onSysStatus(msg);
    }

    @Override
    public DroneAttribute getAttribute(String type) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "com.raltatix.services.android.lib.attribute.MISSION": {
                    Mission mission = new Mission();
                    List<TerrainPointEntry> entries = missionManager.entries;
                    // The current waypoint is narrowed to short. Entries without a MissionItem are
                    // left out, so item positions can differ from entry positions.
                    mission.currentMissionItem = (short) missionStatus.currentWaypoint;
                    if (!entries.isEmpty()) {
                        for (TerrainPointEntry entry : entries) {
                            MissionItem item = entry.item;
                            if (item != null) mission.items.add(item);
                        }
                    }
                    return mission;
                }
                case "com.raltatix.services.android.lib.attribute.MAGNETOMETER_CALIBRATION_STATUS": {
                    MagnetometerCalibrationStatus status = new MagnetometerCalibrationStatus();
                    MagnetometerCalibrationManager manager = magnetometerCalibrator;
                    // One progress and one result are added for each calibration info, in the
                    // map's iteration order.
                    status.accepted = manager.accepted.get();
                    for (MagnetometerCalibrationManager.CalibrationInfo info : manager.calibrationInfos.values()) {
                        status.addProgress(SurveyProcessor.toCalibrationProgress(info.progress));
                        status.addResult(SurveyProcessor.toCalibrationResult(info.report));
                    }
                    return status;
                }
                case "com.raltatix.services.android.lib.attribute.LOG_ENTRY": {
                    // The list is a copy of the received log entries, tagged with the log task's
                    // current profile type.
                    List<DALogEntry> logs = new ArrayList<>(logTask.listState.entries.values());
                    return new DALogEntries(logs, logTask.profileType.get());
                }
                case "com.raltatix.services.android.lib.attribute.GUIDED_STATE": {
                    GuidedManager manager = guidedManager;
                    LatLong coord = manager.coord;
                    // Before any guided target is set, the coordinate is reported as 0,0 with the
                    // stored altitude.
                    LatLong point = coord == null ? new LatLong(0.0, 0.0) : coord;
                    return new DAGuidedState(manager.state, new LatLongAlt(point, manager.altitude));
                }
                default:
                    break;
            }
        }
        return super.getAttribute(type);
    }

    @Override
    public void onDroneEvent(DroneInterfaces.DroneEventsType event) {
        // The base class sees the event first. Then, on a first or restored heartbeat, the retry
        // counter is reset, a camera info request is sent with ack and result 1, an emergency-stop
        // query is sent with the quiet index 2, the H12 counter is zeroed, and the board-info
        // chain is started.
        super.onDroneEvent(event);
        switch (event) {
            case HEARTBEAT_FIRST:
            case HEARTBEAT_RESTORED:
                boardInfoRetries = 0;
                msg_app_sky_cam_inf msg_app_sky_cam_inf = new msg_app_sky_cam_inf();
                msg_app_sky_cam_inf.ack = 1;
                msg_app_sky_cam_inf.result = 1;
                this.link.sendMessage(msg_app_sky_cam_inf, null);
                CommandHelper.sendMotorStopEmergency(this, 2);
                CacheHelper.INSTANCE.setReadH12SignalCnt(0);
                checkBoardInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean armVehicle(Bundle data, CommandCallback know) {
        // A missing extra reads as false, so a bare request disarms without the emergency flag.
        SurveyProcessor.arm(this, data.getBoolean("extra_arm"),
                data.getBoolean("extra_emergency_disarm"), know);
        return true;
    }

    @Override
    public boolean setVehicleMode(Bundle data, CommandCallback know) {
        // The class loader must be set before getParcelable so the Bundle can rebuild a
        // DAVehicleMode from a parcel written elsewhere.
        data.setClassLoader(DAVehicleMode.class.getClassLoader());
        DAVehicleMode droneMode = data.getParcelable("extra_vehicle_mode");
        SurveyProcessor.changeMode(this, droneMode, know);
        return true;
    }

    @Override
    public boolean executeAsyncAction(final Action action, final CommandCallback know) {
        final String type = action.type;
        Bundle data = action.data;
        if (data == null) {
            data = new Bundle();
        }
        switch (type) {
            case "com.raltatix.services.android.action.SET_VEHICLE_HOME": {//设置家点坐标
                LatLongAlt location = data.getParcelable("extra_vehicle_home_location");
                if (location != null) {
                    // Whatever the outcome of the home command, waypoint 0 is requested again so
                    // the app's copy is refreshed.
                    CommandHelper.VehicleCommands.setHome(this, location, new CmdCallback() {
                        @Override
                        public void onSuccess(String message) {
                            SurveyProcessor.postSuccess(know);
                            CommandHelper.WaypointRequests.requestWaypoint(ApmVehicle.this, 0);
                        }

                        @Override
                        public void onTimeout(String message) {
                            SurveyProcessor.postTimeout(know);
                            CommandHelper.WaypointRequests.requestWaypoint(ApmVehicle.this, 0);
                        }

                        @Override
                        public void onError(int code, String message) {
                            SurveyProcessor.postError(code, know);
                            CommandHelper.WaypointRequests.requestWaypoint(ApmVehicle.this, 0);
                        }
                    });
                } else {
                    SurveyProcessor.postError(1003, know);
                }
                break;
            }
            case "com.raltatix.services.android.action.CANCEL_MAGNETOMETER_CALIBRATION": {//取消磁力校准
                // The "extra_reason_type" extra, default 0, is passed as the cancel argument.
                int retryCount = data.getInt("extra_reason_type", 0);
                this.magnetometerCalibrator.cancelCalibration(retryCount);
                break;
            }
            case "com.raltatix.services.android.action.START_MAGNETOMETER_CALIBRATION": {//缺省值：重试；保存；延迟秒数
                // Defaults are no retry, save automatically, and no start delay.
                boolean retryOnFailure = data.getBoolean("extra_retry_on_failure", false);
                boolean saveAutomatically = data.getBoolean("extra_save_automatically", true);
                int delay = data.getInt("extra_start_delay", 0);
                MagnetometerCalibrationManager manager = this.magnetometerCalibrator;
                // Earlier per-compass results and the accepted flag are cleared before the start
                // command. Results from the previous run therefore cannot mix into the new status.
                manager.calibrationInfos.clear();
                manager.accepted.set(false);
                VehicleBase vehicle = (VehicleBase) manager.drone;
                msg_command_long startMsg = new msg_command_long();
                HeartbeatWatch target = vehicle.stateHandler;
                startMsg.target_system = target.sysid;
                startMsg.target_component = target.compid;
                // The flags travel as 1.0 or 0.0 in param2 and param3. A delay of 0 or less is
                // sent as 0.
                startMsg.command = 42424;
                startMsg.param1 = 0.0F;
                startMsg.param2 = retryOnFailure ? 1.0F : 0.0F;
                startMsg.param3 = saveAutomatically ? 1.0F : 0.0F;
                startMsg.param4 = delay > 0 ? delay : 0.0F;
                startMsg.param5 = 0.0F;
                startMsg.param6 = 0.0F;
                startMsg.param7 = 0.0F;
                vehicle.link.sendMessage(startMsg, null);
                break;
            }
            case "com.raltatix.services.android.action.ACCEPT_MAGNETOMETER_CALIBRATION": {//接受磁力校准
                MagnetometerCalibrationManager manager1 = this.magnetometerCalibrator;
                // The accepted flag is set locally before the accept command goes out, so the
                // status attribute reports acceptance immediately.
                manager1.accepted.set(true);
                VehicleBase vehicle = (VehicleBase) manager1.drone;
                msg_command_long acceptMsg = new msg_command_long();
                HeartbeatWatch target = vehicle.stateHandler;
                acceptMsg.target_system = target.sysid;
                acceptMsg.target_component = target.compid;
                acceptMsg.command = 42425;
                acceptMsg.param1 = 0.0F;
                acceptMsg.param2 = 0.0F;
                acceptMsg.param3 = 0.0F;
                acceptMsg.param4 = 0.0F;
                acceptMsg.param5 = 0.0F;
                acceptMsg.param6 = 0.0F;
                acceptMsg.param7 = 0.0F;
                vehicle.link.sendMessage(acceptMsg, null);
                break;
            }
            case "com.raltatix.services.android.action.START_IMU_CALIBRATION": {//开机校准陀螺仪（水平校准）；校准摇杆（MOT指南针校准）
                boolean isLevelCal = data.getBoolean("extra_LevelType", false);
                boolean isCompassMotCal = data.getBoolean("extra_compassMotType", false);
                ImuCalibrationManager calibrator = this.imuCalibrator;
                LogUtils.INSTANCE.test("校准 99999 startCalibration:isLevelCal = " + isLevelCal
                        + ",isCompassMotCal = " + isCompassMotCal + ",calibrating = " + calibrator.calibrating);
                calibrator.levelCal = isLevelCal;
                calibrator.compassMotCal = isCompassMotCal;
                AtomicReference<CommandCallback> callbackRef;
                // A full calibration is refused with 1010 if one is already running. While flying,
                // it returns silently and clears the calibrating flag. Level and compass-motor
                // modes are refused with 1009 while flying. Each kind stores its callback in its
                // own reference before startCalibration runs.
                if (!isLevelCal && !isCompassMotCal) {
                    if (calibrator.calibrating) {
                        if (know != null) {
                            try {
                                know.onError(1010, "");
                            } catch (RemoteException e) {
                                ErrorLogger.INSTANCE.error(e, e.getMessage(), new Object[0]);
                            }
                        }
                        return true;
                    }
                    if (((VehicleBase) calibrator.drone).state.flying) {
                        calibrator.calibrating = false;
                        return true;
                    }
                    calibrator.calibrating = true;
                    calibrator.message = "";
                    callbackRef = calibrator.callback;
                } else {
                    if (((VehicleBase) calibrator.drone).state.flying) {
                        if (know != null) {
                            try {
                                know.onError(1009, "");
                            } catch (RemoteException e) {
                                ErrorLogger.INSTANCE.error(e, e.getMessage(), new Object[0]);
                            }
                        }
                        return true;
                    }
                    callbackRef = calibrator.extraCallback;
                }
                callbackRef.set(know);
                calibrator.startCalibration();
                break;
            }
            case "com.raltatix.services.android.action.SEND_IMU_CALIBRATION_ACK": {//发送校准结果
                int level = data.getInt("extra_step");
                ImuCalibrationManager calibrator = this.imuCalibrator;
                MyLogger.kLog().d("校准：发送 ack " + level);
                // The ack is sent only during a calibration, except step 241, which is always
                // sent. The step number goes in the command field with result 0.
                if (calibrator.calibrating || level == 241) {
                    msg_command_ack commandAck = new msg_command_ack();
                    commandAck.command = level;
                    commandAck.result = 0;
                    ((VehicleBase) calibrator.drone).link.sendMessage(commandAck, null);
                    MyLogger.kLog().d("校准 send:" + commandAck);
                }
                break;
            }
            case "request_message": {//请求消息
                int messageId = data.getInt("request_message_key");
                CommandHelper.MessageRequests.request(this, messageId, know);
                break;
            }
            case "com.raltatix.services.android.action.START_MISSION": {//开始任务
                final boolean forceModeChange = data.getBoolean("extra_force_mode_change");
                final boolean forceArm = data.getBoolean("extra_force_arm");
                final MissionStartCallback callbackManager = new MissionStartCallback(this, know);
                MissionStartTask initModeAndPerformMission = new MissionStartTask(
                        this, forceModeChange, callbackManager, know);
                // An unarmed vehicle is armed first only when forceArm is set, and the mission
                // task then runs from ArmThenRunCallback. Without forceArm the request fails with
                // 1003. An armed vehicle runs the task immediately.
                if (!state.armed) {
                    if (forceArm) {
                        SurveyProcessor.arm(this, true, false/*非紧急锁桨*/,
                                new ArmThenRunCallback(initModeAndPerformMission, know));
                    } else {
                        SurveyProcessor.postError(1003, know);
                    }
                } else {
                    initModeAndPerformMission.run();
                }
                break;
            }
            case "com.raltatix.services.android.action.LOAD_WAYPOINTS"://刷新任务
                missionProtocol.loadWaypoints();
                break;
            case "com.raltatix.services.android.action.REFRESH_PARAMETERS"://刷新参数
                parameterManager.refreshParameters();
                break;
            case "com.raltatix.services.android.action.ACTION_READ_PARAMETER": {//读参数
                data.setClassLoader(DAParameters.class.getClassLoader());
                DAParameters parameters = data.getParcelable("extra_parameters");
                ParameterManager paramManager = this.parameterManager;
                for (DAParameter parameter : parameters.getParameters()) {
                    // Adding each name to pendingNames makes the PARAM_VALUE stage record the
                    // reply even when no refresh is running.
                    paramManager.pendingNames.add(parameter.getName());
                    CommandHelper.Params.readParameter(paramManager.drone, parameter.getName(), know);
                }
                break;
            }
            case "com.raltatix.services.android.action.WRITE_PARAMETERS": {//写参数
                data.setClassLoader(DAParameters.class.getClassLoader());
                DAParameters parameters1 = data.getParcelable("extra_parameters");
                if (parameters1 != null) {
                    List<DAParameter> list = parameters1.getParameters();
                    // The shared DroneApi list is replaced with the requested parameters before
                    // any write. An empty or null list clears it and reports 1011.
                    DroneApi api = DroneApi.getInstance();
                    api.parameters.clear();
                    if (list != null && !list.isEmpty()) {
                        api.parameters.addAll(list);
                    }
                    if (list == null || list.isEmpty()) {
                        if (know != null) {
                            try {
                                know.onError(1011, "");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {//下发参数
                        int total = list.size();
                        ParameterManager paramManager = this.parameterManager;
                        // The one-element array is passed to every CommandCallbackManager in this
                        // batch along with the total, so all of them share a single counter. Each
                        // name is also added to pendingNames so the echoed value is recorded.
                        int[] calelTimes = new int[1];
                        for (DAParameter parameter : list) {
                            CommandCallbackManager callbackManager1 = new CommandCallbackManager(calelTimes, total, know);
                            paramManager.pendingNames.add(parameter.getName());
                            MyLogger.kLog().d("写参数信息1：paramName:" + parameter.getName() + " param_value:" + parameter.getValue() + " param_type:" + parameter.getType());
                            CommandHelper.Params.writeParameter(paramManager.drone, parameter.getName(), parameter.getType(), (float) parameter.getValue(), callbackManager1);
                        }
                    }
                }
                break;
            }
            case "com.raltatix.services.android.action.ACTION_CLEAR_MISSION": {//清除任务
                msg_mission_clear_all msgMissionClearAll = new msg_mission_clear_all();
                msgMissionClearAll.target_system = stateHandler.sysid;
                msgMissionClearAll.target_component = stateHandler.compid;
                // Mission type 255 is sent as given.
                msgMissionClearAll.mission_type = 255;
                link.sendMessage(msgMissionClearAll, null);
                break;
            }
            case "com.raltatix.services.android.action.EPM_COMMAND": {//是否投放
                boolean isRelease = data.getBoolean("com.raltatix.services.androidextra_epm_release");
                msg_command_long msg = new msg_command_long();
                msg.target_system = stateHandler.sysid;
                msg.target_component = stateHandler.compid;
                msg.command = 211;
                // Release sends 0 in param2. Anything else, including a missing extra, sends 1.
                msg.param2 = isRelease ? 0 : 1;
                link.sendMessage(msg, know);
                break;
            }
            case "com.raltatix.services.android.action.SET_ROI": {//设置经纬高
                LatLongAlt lasAlt = data.getParcelable("extra_set_roi_lat_long_alt");
                if (lasAlt != null)
                    CommandHelper.VehicleCommands.setRoi(this, lasAlt, know);
                break;
            }
            case "com.raltatix.services.android.action.SET_SERVO": {//舵机控制
                int channel = data.getInt("extra_servo_channel");
                int pwm = data.getInt("extra_servo_PWM");
                msg_command_long servoMsg = new msg_command_long();
                servoMsg.target_system = stateHandler.sysid;
                servoMsg.target_component = stateHandler.compid;
                servoMsg.command = 183;
                servoMsg.param1 = channel;
                servoMsg.param2 = pwm;
                link.sendMessage(servoMsg, know);
                break;
            }
            case "com.raltatix.services.android.action.MOTOR_TEST": {
                int motorNum = data.getInt("extra_motor_test_para_motor");
                // Values of 1000 and up drive a virtual button with status and ack both set to
                // motorNum - 1000. Example: 1003 sends 3.
                if (motorNum >= 1000) {//底盘各通道控制
                    msg_app_to_fc_set_virtual_button msg_app_to_fc_set_virtual_button = new msg_app_to_fc_set_virtual_button();
                    msg_app_to_fc_set_virtual_button.status = (short) (motorNum - 1000);
                    msg_app_to_fc_set_virtual_button.ack = (short) (motorNum - 1000);
                    link.sendMessage(msg_app_to_fc_set_virtual_button, null);
                } else if (motorNum >= 100) {
                    // 100 to 999 send an emergency-stop request with index motorNum - 100 and
                    // start the 500 ms timer. A second request while one is pending is dropped
                    // with a busy toast, except 102.
                    if (motorTestIndex < 0) {
                        motorTestIndex = motorNum - 100;
                        CommandHelper.sendMotorStopEmergency(this, motorTestIndex);
                        motorTestTimer.schedule();
                    } else {
                        if (motorNum != 102)
                            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_operation_loading2);
                    }
                } else {
                    int throttle = data.getInt("extra_motor_test_para_throttle");
                    int timeout = data.getInt("extra_motor_test_para_timeout");
                    int motorCount = data.getInt("extra_motor_test_para_motor_count");
                    // Rover and boat firmware map directions 1 to 4 and stop 5 onto motor tests:
                    // non-special rovers use motor 1 for forward and back and motor 2 for turns,
                    // with the sign of throttle giving the direction. Special rovers always send
                    // motor 3 and post a direction task 50 ms later. Other firmware passes
                    // motorNum through.
                    if (CacheHelper.INSTANCE.getAppConfig().isRoverOrBoatFirmware) {
                        boolean isRoverSpecial = CacheHelper.INSTANCE.isRoverSpecial();
                        switch (motorNum) {
                            case 1:
                                if (isRoverSpecial) {
                                    CommandHelper.VehicleCommands.sendMotorTest(this, 3, throttle, timeout, motorCount);
                                    handler.postDelayed(new RoverForwardTask(this, throttle, timeout, motorCount), 50L);
                                } else {
                                    CommandHelper.VehicleCommands.sendMotorTest(this, 1, throttle, timeout, motorCount);
                                }
                                break;
                            case 2:
                                if (isRoverSpecial) {
                                    CommandHelper.VehicleCommands.sendMotorTest(this, 3, -throttle, timeout, motorCount);
                                    handler.postDelayed(new RoverBackwardTask(this, throttle, timeout, motorCount), 50L);
                                } else {
                                    CommandHelper.VehicleCommands.sendMotorTest(this, 1, -throttle, timeout, motorCount);
                                }
                                break;
                            case 3:
                                if (isRoverSpecial) {
                                    CommandHelper.VehicleCommands.sendMotorTest(this, 3, -throttle, timeout, motorCount);
                                    handler.postDelayed(new RoverLeftTask(this, throttle, timeout, motorCount), 50L);
                                } else {
                                    CommandHelper.VehicleCommands.sendMotorTest(this, 2, -throttle, timeout, motorCount);
                                }
                                break;
                            case 4:
                                if (isRoverSpecial) {
                                    CommandHelper.VehicleCommands.sendMotorTest(this, 3, throttle, timeout, motorCount);
                                    handler.postDelayed(new RoverRightTask(this, throttle, timeout, motorCount), 50L);
                                } else {
                                    CommandHelper.VehicleCommands.sendMotorTest(this, 2, throttle, timeout, motorCount);
                                }
                                break;
                            case 5:
                                if (isRoverSpecial) {
                                    CommandHelper.VehicleCommands.sendMotorTest(this, 3, 0, 0, 0);
                                    handler.postDelayed(new RoverSpecialStopTask(this), 50L);
                                } else {
                                    CommandHelper.VehicleCommands.sendMotorTest(this, 1, 0, 0, 0);
                                    handler.postDelayed(new RoverStopTask(this), 50L);
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        CommandHelper.VehicleCommands.sendMotorTest(this, motorNum, throttle, timeout, motorCount);
                    }
                }
                break;
            }
            case "com.raltatix.services.android.action.SET_RELAY": {
                int relayNum = data.getInt("extra_relay_number");
                boolean isOn = data.getBoolean("extra_is_relay_on");
                msg_command_long relayMsg = new msg_command_long();
                relayMsg.target_system = stateHandler.sysid;
                relayMsg.target_component = stateHandler.compid;
                relayMsg.command = 181;
                relayMsg.param1 = relayNum;
                //1打开 0为关闭
                relayMsg.param2 = isOn ? 1 : 0;
                link.sendMessage(relayMsg, know);
                break;
            }
            case "com.raltatix.services.android.action.TRIGGER_CAMERA": {//触发相机
                final msg_digicam_control msg_digicam_control = new msg_digicam_control();
                msg_digicam_control.target_system = stateHandler.sysid;
                msg_digicam_control.target_component = stateHandler.compid;
                msg_digicam_control.shot = 1;
                link.sendMessage(msg_digicam_control, null);
                break;
            }
            case "com.raltatix.services.android.action.SELF_DECLARATION": {
                int type1 = data.getInt("extra_self_declaration_declaration_type");
                String content = data.getString("extra_self_declaration_declaration");
                msg_open_drone_id_self_id msgSelfId = new msg_open_drone_id_self_id();
                msgSelfId.target_system = stateHandler.sysid;
                msgSelfId.target_component = stateHandler.compid;
                msgSelfId.description_type = (short) type1;
                // The description is zeroed first so any leftover bytes are zero. The copy is then
                // clamped to the field length, and longer text is cut off.
                Arrays.fill(msgSelfId.description, (byte) 0);

                byte[] buffer = content.getBytes();
                // 检查长度，防止越界
                int length = Math.min(buffer.length, msgSelfId.description.length);

                for (int index = 0; index < length; index++) {
                    msgSelfId.description[index] = (byte) (buffer[index] & 0xff);
                }
                link.sendMessage(msgSelfId, know);
                break;
            }
            case "com.raltatix.services.android.action.OPERATOR_ID": {
                int type2 = data.getInt("extra_operator_id_type");
                String operator = data.getString("extra_operator_id");
                msg_open_drone_id_operator_id msgOperatorId = new msg_open_drone_id_operator_id();
                msgOperatorId.target_system = stateHandler.sysid;
                msgOperatorId.target_component = stateHandler.compid;
                msgOperatorId.operator_id_type = (short) type2;
                Arrays.fill(msgOperatorId.operator_id, (byte) 0);

                byte[] buffer1 = operator.getBytes();
                // 检查长度，防止越界
                int length1 = Math.min(buffer1.length, msgOperatorId.operator_id.length);
                for (int index = 0; index < length1; index++) {
                    msgOperatorId.operator_id[index] = (byte) (buffer1[index] & 0xff);
                }
                link.sendMessage(msgOperatorId, know);
                break;
            }
            case "com.raltatix.services.android.action.AIRCRAFT_ID": {
                int ua_type = data.getInt("extra_aircraft_id_ua_type");
                int id_type = data.getInt("extra_aircraft_id_id_type");
                String uas_id = data.getString("extra_aircraft_id_uas_id");//序列号
                msg_open_drone_id_basic_id msgAircraftId = new msg_open_drone_id_basic_id();
                msgAircraftId.target_system = stateHandler.sysid;
                msgAircraftId.target_component = stateHandler.compid;
                msgAircraftId.ua_type = (short) ua_type;
                msgAircraftId.id_type = (short) id_type;

                byte[] bytes = uas_id.getBytes();
                // The same zero-then-clamp copy, but into a short array. Each byte is masked to
                // 0..255 so non-ASCII bytes do not become negative.
                Arrays.fill(msgAircraftId.uas_id, (short) 0);
                int max_length = Math.min(bytes.length, msgAircraftId.uas_id.length);
                for (int index = 0; index < max_length; index++) {
                    msgAircraftId.uas_id[index] = (short) (bytes[index] & 0xff);
                }
                link.sendMessage(msgAircraftId, know);
                break;
            }
            case "com.raltatix.services.android.action.SYSTEM_INFOS": {
                Double operator_latitude = data.getDouble("extra_system_infos_operator_latitude");
                Double operator_longitude = data.getDouble("extra_system_infos_operator_longitude");
                Float operator_altitude_geo = data.getFloat("extra_system_infos_operator_altitude_geo");

                msg_open_drone_id_system msg_open_drone_id_system = new msg_open_drone_id_system();
                msg_open_drone_id_system.target_system = stateHandler.sysid;
                msg_open_drone_id_system.target_component = stateHandler.compid;
                // Coordinates become integer degrees × 1e7, truncated. Missing extras read as 0.0,
                // so the boxed values are never null.
                msg_open_drone_id_system.operator_latitude = (int) (operator_latitude * 1e7);
                msg_open_drone_id_system.operator_longitude = (int) (operator_longitude * 1e7);
                msg_open_drone_id_system.operator_altitude_geo = operator_altitude_geo;
                // 以 2019-01-01 00:00:00 UTC 为起点的秒数
                long timestamp = (System.currentTimeMillis() - 1546300800000L) / 1000L;
                msg_open_drone_id_system.timestamp = (int) timestamp;
                link.sendMessage(msg_open_drone_id_system, know);
                break;
            }
            case "com.raltatix.services.android.action.SYSTEM_UPDATE_INFOS": {
                Double operator_latitude1 = data.getDouble("extra_system_update_infos_operator_latitude");
                Double operator_longitude1 = data.getDouble("extra_system_update_infos_operator_longitude");
                Float operator_altitude_geo1 = data.getFloat("extra_system_update_infos_operator_altitude_geo");
                msg_open_drone_id_system_update msgSystemUpdate = new msg_open_drone_id_system_update();
                msgSystemUpdate.target_system = stateHandler.sysid;
                msgSystemUpdate.target_component = stateHandler.compid;
                msgSystemUpdate.operator_latitude = (int) (operator_latitude1 * 1e7);
                msgSystemUpdate.operator_longitude = (int) (operator_longitude1 * 1e7);
                msgSystemUpdate.operator_altitude_geo = operator_altitude_geo1;
                long timestamp1 = (System.currentTimeMillis() - 1546300800000L) / 1000L;
                msgSystemUpdate.timestamp = (int) timestamp1;
                link.sendMessage(msgSystemUpdate, know);
                break;
            }
            case "com.raltatix.services.android.action.HEART_TEST": {
                data.getInt("extra_heart_test_type");
                data.getString("extra_heart_test_id");
                msg_heartbeat heartbeat = new msg_heartbeat();
                // Sends a heartbeat with type 6 and autopilot 0, forced to MAVLink 1 framing. The
                // test extras are read but do not change it.
                heartbeat.type = 6;
                heartbeat.autopilot = 0;
                heartbeat.isMavlink2 = false;
                link.sendMessage(heartbeat, know);
                break;
            }
            case "com.raltatix.services.android.action.VIO_MODE_ID_INFOS": {
                int modeid = data.getInt("extra_vio_mode_id");
                LogUtils.INSTANCE.test("cxc-executeAsyncAction-ACTION_VIO_MODE_ID_INFOS-modeid= " + modeid);
                msg_app_set_fc_vio_transmission msg_app_set_fc_vio_transmission = new msg_app_set_fc_vio_transmission();
                msg_app_set_fc_vio_transmission.sysid = stateHandler.sysid;
                msg_app_set_fc_vio_transmission.compid = stateHandler.compid;
                // Only 0 and 1 pass through. Any other mode id is sent as 0 in both fields.
                msg_app_set_fc_vio_transmission.enable = modeid == 0 || modeid == 1 ? (short) modeid : 0; //0为关闭设置 1为开启设置；
                msg_app_set_fc_vio_transmission.ack = modeid == 0 || modeid == 1 ? (short) modeid : 0;
                link.sendMessage(msg_app_set_fc_vio_transmission, know);
                break;
            }
            case "com.raltatix.services.android.action.REFRESH_LOG_REQUEST_LIST": {//刷新日志列表
                LogDownloadTask logTask = this.logTask;
                // compareAndSet starts the refresh only if no other log profile is active, so a
                // second tap during a download does nothing. The list state is reset before the
                // request for ids 0 through 65535 is sent.
                if (logTask.profileType.compareAndSet(ProfilesTypeEnum.NONE, ProfilesTypeEnum.LOG_REFRESH)) {
                    LogDownloadTask.LogListState entryList = logTask.listState;
                    entryList.totalLogs = -1;
                    entryList.retries = 0;
                    entryList.receivedIds.clear();
                    entryList.entries.clear();
                    logTask.updateState(ProfilesStateEnum.STATUS_START);
                    logTask.sendLogRequestList(logTask.drone, 0, 65535);
                    logTask.resetRetries();
                }
                break;
            }
            case "com.raltatix.services.android.action.SEND_GUIDED_POINT": {
                data.setClassLoader(LatLong.class.getClassLoader());
                boolean force = data.getBoolean("extra_force_guided_point");
                LatLong point = data.getParcelable("extra_guided_point");
                GuidedManager manager = guidedManager;
                // In guided mode the target simply moves. Outside it, the point is sent only when
                // forced, and any exception is logged.
                if (manager.isGuidedMode()) {
                    manager.changeCoord(point);
                } else if (force) {
                    try {
                        manager.forceGuidedCoordinate(point, know);
                    } catch (Exception e) {
                        ErrorLogger.INSTANCE.error(e, e.getMessage(), new Object[0]);
                    }
                }
                break;
            }
            case "com.raltatix.services.android.action.SET_MISSION": {
                data.setClassLoader(Mission.class.getClassLoader());
                Mission mission = data.getParcelable("extra_mission");
                boolean pushToDrone = data.getBoolean("extra_push_to_drone");
                TerrainPointHolder holder = missionManager;
                // The mission passes through the terrain manager first. MissionLoadCallback then
                // loads it into the holder and pushes it to the drone when requested.
                org.britevel.services.android.impl.terrain.TerrainManager.getInstance().applyTerrain(mission, holder,
                        new MissionLoadCallback(holder, pushToDrone, know));
                break;
            }
            case "com.raltatix.services.android.action.gimbal.SET_GIMBAL_ORIENTATION": {
                float pitch = data.getFloat("gimbal_pitch");
                float roll = data.getFloat("gimbal_roll");
                float yaw = data.getFloat("gimbal_yaw");
                msg_mount_control mountControl = new msg_mount_control();
                mountControl.target_system = stateHandler.sysid;
                mountControl.target_component = stateHandler.compid;
                // Angles are sent multiplied by 100 and truncated. Example: pitch -45.5 becomes
                // -4550.
                mountControl.input_a = (int) (pitch * 100.0F);
                mountControl.input_b = (int) (roll * 100.0F);
                mountControl.input_c = (int) (yaw * 100.0F);
                link.sendMessage(mountControl, know);
                break;
            }
            case "com.raltatix.services.android.action.DOWNLOAD_LOG_REQUEST_DATA": {//下载日志
                data.setClassLoader(DALogEntry.class.getClassLoader());
                DALogEntry requested = data.getParcelable("extra_LogEntry");
                if (requested != null) {
                    LogDownloadTask logTask = this.logTask;
                    DALogEntry current = logTask.downloadState.entry;
                    current.id = requested.id;
                    current.timeUtc = requested.timeUtc;
                    current.size = requested.size;
                    current.downloadedSize = requested.downloadedSize;
                    current.resuming = requested.resuming;
                    current.sizeLabel = null;
                    // A download starts only when no other log profile is active. The frames per
                    // burst come from the log config, which is told whether the firmware is at or
                    // above the compared VersionInfo.
                    if (logTask.profileType.compareAndSet(ProfilesTypeEnum.NONE, ProfilesTypeEnum.LOG_DOWNLOAD)) {
                        LogDownloadTask.LogDownloadState downloader = logTask.downloadState;
                        VehicleBase vehicle = (VehicleBase) logTask.drone;
                        boolean newFirmware = VersionInfo.parse(vehicle.firmwareInfo.version).compareTo(new VersionInfo(2, 1, 7)) >= 0;
                        downloader.windowSize = logTask.logConfig.getRequestFrameNum(newFirmware);
                        logTask.timeoutTimer.delayMillis = logTask.logConfig.getReceiveTimeoutMs();
                        int frameNum = downloader.windowSize;
                        // 每帧 90 字节
                        int chunkSize = downloader.chunkSize = frameNum * 90;
                        downloader.receivedChunks = new boolean[frameNum];
                        DALogEntry entry = downloader.entry;
                        downloader.logId = entry.id;
                        // Example: log size 2000 with windowSize 10 gives chunkSize 900,
                        // lastOffset 1999, totalBursts 1999 / 900 + 1 = 3, and frames 1999 / 90 +
                        // 1 = 23.
                        long lastOffset = (downloader.logSize = entry.size) - 1L;
                        downloader.totalBursts = (int) (lastOffset / chunkSize) + 1;
                        long frames = lastOffset / 90L + 1L;
                        downloader.totalSize = frames;
                        downloader.step = 1;
                        // Multiplies step by 10 and divides the frame count by it until the count
                        // fits in an int. totalSize has already been stored unscaled.
                        for (; frames > 2147483647L; frames /= (long) (downloader.step *= 10)) {}
                        // -1 places the burst index before burst 0. The resume formula below uses
                        // the same convention: one less than the burst that holds the last
                        // downloaded byte.
                        downloader.burstIndex = -1L;
                        downloader.retries = 0;
                        String fileName = downloader.entry.getFileName();
                        Boolean resume = downloader.entry.resuming;
                        SimpleDateFormat dateFormat = DateUtils.FORMAT;
                        File dir = new File(BaseDirectoryPath.getPublicDataPath(), "/downloadLog/");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File logFile = new File(dir, fileName);
                        boolean insideDir = isInsideDirectory(dir, logFile);
                        // An existing file is deleted only for a fresh download. A resume keeps it
                        // and overwrites from the resume point.
                        if (insideDir && logFile.exists() && !resume) {
                            logFile.delete();
                        }
                        RandomAccessFile file = null;
                        if (insideDir) {
                            try {
                                file = new RandomAccessFile(logFile, "rw");
                            } catch (Exception e) {
                                ExceptionPrinter.print(e, new StringBuilder("GetBufferedOutputStreamFromFile Exception:"), "e");
                            }
                        }
                        downloader.logFile = file;
                        // An empty log or an unopened file ends in STATUS_ERR with no request
                        // sent.
                        if (downloader.logSize > 0L && file != null) {
                            CacheHelper helper = CacheHelper.INSTANCE;
                            if (helper.getDownloadLogCfg().isBluetooth()) {
                                helper.setBleDownloadLog(true);
                            }
                            EvnoRix evnoRix = vehicle.link;
                            // The link's heartbeat is turned off under its own lock for the length
                            // of the download.
                            synchronized (evnoRix) {
                                evnoRix.connection.setHeartbeatEnabled(false);
                            }
                            logTask.resetRetries();
                            DALogEntry resumeEntry = downloader.entry;
                            if (resumeEntry.resuming) {
                                // Example: 2000 bytes already downloaded with chunkSize 900 gives
                                // 1999 / 900 - 1 = 1.
                                downloader.burstIndex = (resumeEntry.downloadedSize - 1L) / downloader.chunkSize - 1L;
                            }
                            helper.getBoardId();
                            downloader.requestNextBurst();
                        } else {
                            logTask.updateState(ProfilesStateEnum.STATUS_ERR);
                        }
                    }
                }
                break;
            }
            case "com.raltatix.services.android.lib.drone.action.control.action.LOOK_AT_TARGET": {
                boolean force = data.getBoolean("extra_force_guided_point");
                LatLongAlt target = data.getParcelable("extra_look_at_target");
                // In guided mode the ROI is set directly. Otherwise it is set only when forced,
                // after switching to guided mode through LookAtTargetTask.
                if (guidedManager.isGuidedMode()) {
                    CommandHelper.VehicleCommands.setRoi(this, target, know);
                } else if (force) {
                    GuidedManager.changeToGuidedMode(this, new LookAtTargetTask(this, target, know));
                }
                break;
            }
            case "com.raltatix.services.android.lib.drone.action.control.action.ACTION_REBOOT": {
                msg_command_long rebootMsg = new msg_command_long();
                rebootMsg.target_system = stateHandler.sysid;
                rebootMsg.target_component = stateHandler.compid;
                rebootMsg.command = 246;
                // Both reboot actions use command 246. A normal reboot sends param1 1. The
                // bootloader variant sends 3 with MAVLink 2 framing.
                rebootMsg.param1 = 1.0F;
                link.sendMessage(rebootMsg, know);
                break;
            }
            case "com.raltatix.services.android.lib.drone.action.control.action.ACTION_REBOOT_BOOTLOADER": {
                msg_command_long rebootMsg = new msg_command_long();
                rebootMsg.target_system = stateHandler.sysid;
                rebootMsg.target_component = stateHandler.compid;
                rebootMsg.command = 246;
                rebootMsg.isMavlink2 = true;
                rebootMsg.param1 = 3.0F;
                link.sendMessage(rebootMsg, know);
                break;
            }
            case "com.raltatix.services.android.action.ACTION_K_CMD_REMOVE_DIRECTORY": {
                FtpTask ftpTask = this.ftpTask;
                // Remove works in two steps: list /APM/LOGS into entries, then delete them one by
                // one as the FTP stage receives ACKs. compareAndSet refuses to start while another
                // FTP profile runs.
                if (ftpTask.profileType.compareAndSet(ProfilesTypeEnum.NONE, ProfilesTypeEnum.FTP_REMOVE_DIRECTORY_1_LIST)) {
                    ftpTask.entries.clear();
                    ftpTask.sendFtpCommand(FtpEnum.FTPOpcode.kCmdListDirectory, 0L, "/APM/LOGS");
                    ftpTask.updateState(ProfilesStateEnum.STATUS_START);
                    ftpTask.resetRetries();
                }
                break;
            }
            case "com.raltatix.services.android.action.ACTION_K_CMD_LIST_DIRECTORY": {
                FtpTask ftpTask = this.ftpTask;
                if (ftpTask.profileType.compareAndSet(ProfilesTypeEnum.NONE, ProfilesTypeEnum.FTP_LIST_DIRECTORY)) {
                    ftpTask.entries.clear();
                    ftpTask.sendFtpCommand(FtpEnum.FTPOpcode.kCmdListDirectory, 0L, "/APM/LOGS");
                    ftpTask.updateState(ProfilesStateEnum.STATUS_START);
                    ftpTask.resetRetries();
                }
                break;
            }
            case "com.raltatix.services.android.action.gimbal.SET_GIMBAL_MOUNT_MODE":
            case "com.raltatix.services.android.action.gimbal.RESET_GIMBAL_MOUNT_MODE": {
                // The mode defaults to 3. If the drone has no MNT_MODE parameter, a
                // mount-configure message carries the mode. Otherwise the parameter is written
                // with type 1 and no callback.
                int mountMode = data.getInt("gimbal_mount_mode", 3);
                ErrorLogger.INSTANCE.debug("Setting gimbal mount mode: %d", new Object[]{mountMode});
                if (this.parameterManager.getParameter("MNT_MODE") == null) {
                    msg_mount_configure mountConfigure = new msg_mount_configure();
                    mountConfigure.target_system = stateHandler.sysid;
                    mountConfigure.target_component = stateHandler.compid;
                    mountConfigure.mount_mode = (short) (byte) mountMode;
                    mountConfigure.stab_pitch = 0;
                    mountConfigure.stab_roll = 0;
                    mountConfigure.stab_yaw = 0;
                    link.sendMessage(mountConfigure, know);
                } else {
                    CommandHelper.Params.writeParameter(this, "MNT_MODE", 1, mountMode, null);
                }
                break;
            }
            case "com.raltatix.services.android.action.SET_GUIDED_ALTITUDE": {
                double altitude = data.getDouble("extra_altitude");
                GuidedManager manager = guidedManager;
                int guidedState = manager.state;
                // Altitude changes are accepted only after a guided takeoff (state 1, which moves
                // to 2) or in state 2. Any other state ignores the request and still returns true.
                if (guidedState != 1) {
                    if (guidedState != 2) {
                        return true;
                    }
                } else {
                    manager.state = 2;
                }
                manager.altitude = altitude;
                GuidedManager.sendGuidedPoint(manager.drone, manager.coord, altitude);
                break;
            }
            default:
                // Action types not listed here are passed to the base class, and its result is
                // returned.
                return super.executeAsyncAction(action, know);
        }
        return true;
    }
}
