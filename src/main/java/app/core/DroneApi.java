/*
 * Turns each drone operation into an Action: a string action name plus a Bundle of keyed extras.
 * It hands that Action either to MiscHelper.sendAction, together with the shared drone and an
 * optional CmdCallback, or straight to drone.executeAction with no callback. One lazily created
 * instance holds the application's Drone, read once from AppController when the instance is built.
 * Building complex mission items runs off the caller's thread: buildComplexMissionItems hands a
 * MissionUploadTask to the drone's executor, and the results come back through the drone's
 * handler. The static post helpers likewise deliver file results to a FileCallback by posting a
 * ResultTask on that same handler.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;

import com.IxbeNex.common.msg_app_data_transmission_information;
import com.IxbeNex.common.msg_app_to_fc_save_param_set;
import com.raltatix.services.android.lib.coordinate.LatLong;
import com.raltatix.services.android.lib.drone.mission.item.MissionItem;
import com.raltatix.services.android.lib.drone.property.DALogEntry;
import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;
import com.raltatix.services.android.lib.gcs.follow.FollowLocationSource;
import com.raltatix.services.android.lib.gcs.follow.FollowType;
import com.raltatix.services.android.lib.model.action.Action;
import com.galbedex.tower.basekit.utils.LogUtils;

import com.galbedex.rcsdk.util.Logger2;
import app.ui.dispatch.MiscHelper;
import callback.FileCallback;
import callback.MissionCallback;
import command.CmdCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * This class processes all the drone commands
 */
public final class DroneApi {
    /**
     * Stays null until the first getInstance call creates it.
     */
    public static DroneApi instance;
    /**
     * Read from AppController while the instance is being constructed, so AppController must
     * already hold its drone by the first getInstance call; if AppController later swaps its
     * drone, this field keeps the old reference.
     */
    public final Drone drone = AppController.getInstance().drone;
    public final List<DAParameter> parameters = new ArrayList<>();
    /** Set once a video page has asked its link to connect (initConnect). */
    public volatile boolean connecting;

    /**
     * The method is synchronized on DroneApi.class, so concurrent first calls still end up sharing
     * one instance.
     */
    public static synchronized DroneApi getInstance() {
        if (instance == null) {
            synchronized (DroneApi.class) {
                if (instance == null) {
                    instance = new DroneApi();
                }
            }
        }
        return instance;
    }

    public void setConnecting(boolean connecting) {
        // The field is volatile, so a value stored here on one thread is seen by readers on other
        // threads.
        this.connecting = connecting;
    }

    /**
     * SetVehicle Mode (i.e. AutoPilot / GPS 2D /
     * Takeoff ,Land, RTL ect
     */
    public void setVehicleMode(DAVehicleMode newMode, CmdCallback completeCallback) {
        Bundle params = new Bundle();
        // The mode travels as a Parcelable under extra_vehicle_mode; the completion callback
        // passes through unchanged to MiscHelper.sendAction.
        params.putParcelable("extra_vehicle_mode", newMode);

        LogUtils.INSTANCE.test("cxc-VehicleApi-setVehicleMode-newMode= " + newMode + " params= " + params);
        MiscHelper.sendAction("com.raltatix.services.android.action.SET_VEHICLE_MODE", params, drone, completeCallback);
    }

    /**
     * This is how we start the mission
     *
     * @param force_mode_change force mode change
     * @param arm               if force_arm
     */
    public void startMission(boolean force_mode_change, boolean arm, CmdCallback completeCallback) {
        Bundle params = new Bundle();
        // Both flags are always put in the bundle, so a false value is sent explicitly rather than
        // left out.
        params.putBoolean("extra_force_mode_change", force_mode_change);
        params.putBoolean("extra_force_arm", arm);
        MiscHelper.sendAction("com.raltatix.services.android.action.START_MISSION", params, drone, completeCallback);
    }

    public void arm(boolean arm) {
        // Shorthand for a non-emergency arm or disarm with no completion callback.
        armVehicle(arm, false, null);
    }

    /**
     * arm or disarm aircraft
     *
     * @param arm        true is arm and false is disarm
     * @param emergency  the drone will disarm immediately
     * @param armActions armActions
     */
    public void armVehicle(boolean arm, boolean emergency, CmdCallback armActions) {
        Bundle params = new Bundle();
        params.putBoolean("extra_arm", arm);
        // The emergency flag goes into the bundle whether arm is true or false.
        params.putBoolean("extra_emergency_disarm", emergency);

        MiscHelper.sendAction("com.raltatix.services.android.action.ARM", params, drone, armActions);
    }

    /**
     * Event:Send Calibration Data
     */
    public void sendImuCalibrationAck(int step) {
        // The step number is wrapped in a single-int bundle by MiscHelper; with a null callback
        // the caller gets no completion result.
        MiscHelper.sendAction("com.raltatix.services.android.action.SEND_IMU_CALIBRATION_ACK",
                MiscHelper.newBundleWithInt("extra_step", step), drone, null);
    }

    /**
     * Event:   CalibrateCompass
     */
    public void startCompassCalibration(CmdCallback completeCallback) {
        Bundle args = new Bundle();
        // Compass and level calibration share the START_IMU_CALIBRATION action; only which boolean
        // key is set to true (extra_compassMotType here, extra_LevelType in startLevelCalibration)
        // tells the two requests apart.
        args.putBoolean("extra_compassMotType", true);

        MiscHelper.sendAction("com.raltatix.services.android.action.START_IMU_CALIBRATION", args, drone, completeCallback);
    }

    /**
     * Event:   CalibrateLevel
     */
    public void startLevelCalibration(CmdCallback completeCallback) {
        Bundle args = new Bundle();
        args.putBoolean("extra_LevelType", true);

        MiscHelper.sendAction("com.raltatix.services.android.action.START_IMU_CALIBRATION", args, drone, completeCallback);
    }

    /**
     * Event:   CalibrateMagnetometer
     */
    public void startMagnetometerCalibration(boolean retry, boolean saveAutomatically, int autoRebootDelay) {
        Bundle args = new Bundle();
        args.putBoolean("extra_retry_on_failure", retry);
        args.putBoolean("extra_save_automatically", saveAutomatically);
        // autoRebootDelay is sent under the extra_start_delay key.
        args.putInt("extra_start_delay", autoRebootDelay);

        // Unlike the other calibration methods, this one calls drone.executeAction directly rather
        // than MiscHelper.sendAction and takes no callback.
        drone.executeAction(new Action("com.raltatix.services.android.action.START_MAGNETOMETER_CALIBRATION", args), null);
    }

    /*
     * Stop MagnetometerCalibration
     *
     * @param reason reason type
     * */
    public void cancelMagnetometerCalibration(int reason) {
        // The reason code is wrapped in a one-int bundle; no callback is passed, so no completion
        // is reported.
        MiscHelper.sendAction("com.raltatix.services.android.action.CANCEL_MAGNETOMETER_CALIBRATION", MiscHelper.newBundleWithInt("extra_reason_type", reason), drone, null);
    }

    /**
     * Event:  Read parameters
     */
    public void readParameter(DAParameters params, CmdCallback completeCallback) {
        Bundle args = new Bundle();
        // Reading and writing both send a DAParameters Parcelable under the same extra_parameters
        // key; only the action name differs.
        args.putParcelable("extra_parameters", params);
        MiscHelper.sendAction("com.raltatix.services.android.action.ACTION_READ_PARAMETER", args, drone, completeCallback);
    }

    /**
     * Event: Refresh parameters
     */
    public void refreshParameters() {
        // Sends no extras and no callback, so the caller cannot tell when the refresh ends.
        drone.executeAction(new Action("com.raltatix.services.android.action.REFRESH_PARAMETERS"), null);
    }

    /**
     * Event:  Write parameters
     */
    public void writeParametersWithCallback(DAParameters params, CmdCallback completeCallback) {
        Bundle args = new Bundle();
        args.putParcelable("extra_parameters", params);
        MiscHelper.sendAction("com.raltatix.services.android.action.WRITE_PARAMETERS", args, drone, completeCallback);
    }

    /**
     * Event:  Write parameters
     */
    public void writeParameters(DAParameters params) {
        Bundle args = new Bundle();
        args.putParcelable("extra_parameters", params);
        // Same payload as writeParametersWithCallback, but executed directly, with no result
        // reported back.
        drone.executeAction(new Action("com.raltatix.services.android.action.WRITE_PARAMETERS", args), null);
    }


    /**
     * Event: Fly to the point
     *
     * @param latLong the point
     */
    public void sendGuidedPoint(LatLong latLong, boolean force) {
        Bundle args = new Bundle();
        // The force flag travels alongside the point; no callback is taken, so delivery is
        // fire-and-forget.
        args.putBoolean("extra_force_guided_point", force);
        args.putParcelable("extra_guided_point", latLong);
        MiscHelper.sendAction("com.raltatix.services.android.action.SEND_GUIDED_POINT", args, drone, null);
    }


    public void gotoWaypoint(int index, CmdCallback completeCallback) {
        // The index is the mission item position, sent in a one-int bundle.
        MiscHelper.sendAction("com.raltatix.services.android.action.GOTO_WAYPOINT",
                MiscHelper.newBundleWithInt("extra_mission_item_index", index), drone, completeCallback);
    }


    /**
     * Build complex mission items on the drone's executor
     */
    public <T extends MissionItem> void buildComplexMissionItems(final MissionItem.ComplexItem<T>[] items, final MissionCallback<T> callback) {
        // A null callback is rejected before the items are checked, so this throws even for an
        // empty array.
        if (callback == null)
            throw new IllegalArgumentException("Callback must be non-null.");
        // Null or empty input returns at once, without building anything and without calling the
        // callback.
        if (items == null || items.length == 0)
            return;

        MissionUploadTask task = new MissionUploadTask(this, items, callback);
        ExecutorService executor = drone.executor;
        // With no executor on the drone, the task is dropped and the callback never fires.
        if (executor != null)
            executor.execute(task);
    }

    public void enableFollowMe(FollowType type) {
        Bundle args = new Bundle();
        args.putParcelable("extra_follow_type", type);
        // The location source is fixed to INTERNAL; callers choose only the follow type.
        args.putParcelable("extra_location_source", FollowLocationSource.INTERNAL);
        drone.executeAction(new Action("com.raltatix.services.android.action.ENABLE_FOLLOW_ME", args), null);
    }

    public void enableReturnToMe(boolean enabled, CmdCallback completeCallback) {
        Bundle args = new Bundle();
        args.putBoolean("extra_is_return_to_me_enabled", enabled);
        MiscHelper.sendAction("com.raltatix.services.android.action.ENABLE_RETURN_TO_ME", args, drone, completeCallback);
    }

    /**
     * Event:  ClearLocalMission
     */
    public void clearMission() {
        drone.executeAction(new Action("com.raltatix.services.android.action.ACTION_CLEAR_MISSION"), null);
    }

    /**
     * Event:  loadWaypoint
     */
    public void loadWaypoints() {
        drone.executeAction(new Action("com.raltatix.services.android.action.LOAD_WAYPOINTS"), null);
    }

    public DroneApi sendPtzCommand(byte[] cmd) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("extra_send_ptz_cmd_key", cmd);
        drone.executeAction(new Action(".action.SEND_PTZ_CMD", bundle), null);
        // The command bytes are sent exactly as given; returning this lets calls be chained.
        return this;
    }

    /**
     * Join or leave network streaming
     */
    public DroneApi sendAlmeRel(boolean NetworkStatus) {
        Bundle bundle = new Bundle();
        // true sends the message id of JOINCHANNEL and false sends that of LEAVE; only the int
        // from getMsgid goes into the bundle.
        bundle.putInt("extra_open_4g_live_key", (NetworkStatus ? com.galbedex.tower.basekit.model.NETEASECMDId.JOINCHANNEL : com.galbedex.tower.basekit.model.NETEASECMDId.LEAVE).getMsgid());
        drone.executeAction(new Action(".action.SEND_ALMEREL", bundle), null);
        return this;
    }

    /**
     * Send signal quality notification
     */
    public void sendSignalQuality(int rssi, int signal) {
        Bundle bundle = new Bundle();
        // Fills a data-transmission message with ack and result set to 1 and param1 set to 4, puts
        // rssi and signal in param2 and param3, and sends the whole object as a Serializable.
        msg_app_data_transmission_information appDataTransmissionInformation = new msg_app_data_transmission_information();
        appDataTransmissionInformation.ack = 1;
        appDataTransmissionInformation.result = 1;
        appDataTransmissionInformation.param1 = (long) 4;
        appDataTransmissionInformation.param2 = rssi;
        appDataTransmissionInformation.param3 = signal;
        bundle.putSerializable("extra_send_signal_signal_key", appDataTransmissionInformation);
        drone.executeAction(new Action(".action.ACTION_SEND_SIGNAL_QUALITY", bundle), null);
    }


    /**
     * Event: Send the set Servo command
     *
     * @param channel int  PWM output channel.
     * @param pwm     int  PWM value
     */
    public void setServo(int channel, int pwm, CmdCallback completeCallback) {
        // The Bundle is presized for its two int extras.
        Bundle params = new Bundle(2);
        params.putInt("extra_servo_channel", channel);
        params.putInt("extra_servo_PWM", pwm);
        MiscHelper.sendAction("com.raltatix.services.android.action.SET_SERVO", params, drone, completeCallback);
    }

    /**
     * Event: Save or restore flight controller parameters
     */
    public boolean saveFcParams(int reset_factory) {
        boolean executeAction;
        Bundle args = new Bundle();
        msg_app_to_fc_save_param_set doFcSaveParamSet = new msg_app_to_fc_save_param_set();
        // The cast narrows to short, so values outside the short range wrap around; ack and result
        // both start at 0.
        doFcSaveParamSet.reset_factory = (short) reset_factory;
        doFcSaveParamSet.ack = 0;
        doFcSaveParamSet.result = 0;
        args.putSerializable("fc_backup_param_key", doFcSaveParamSet);
        Logger2.log("飞控升级及恢复 doFcSaveParamSet ", reset_factory, LogUtils.INSTANCE);
        // This is the only method here that hands drone.executeAction's boolean result back to its
        // caller.
        executeAction = drone.executeAction(new Action("FC_BACKUP_PARAM", args), null);
        return executeAction;
    }

    /**
     * Event:RefreshLog
     */
    public void refreshLogRequestList() {
        // While the drone reports busy, the request is dropped silently, so the caller cannot tell
        // a skipped refresh from a sent one.
        if (drone.isBusy()) {
            return;
        }
        drone.executeAction(new Action("com.raltatix.services.android.action.REFRESH_LOG_REQUEST_LIST"), null);
    }

    /**
     * Event:DownloadLog
     */
    public void downloadLogData(DALogEntry entry) {
        // Same busy guard as refreshLogRequestList: a busy drone means no download request is
        // sent.
        if (drone.isBusy()) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("extra_LogEntry", entry);
        drone.executeAction(new Action("com.raltatix.services.android.action.DOWNLOAD_LOG_REQUEST_DATA", args), null);
    }

    public void sendFcUpgradeCompleted() {
        drone.executeAction(new Action(".action.ACTION_SEND_NOTIFICATION_FC_UPGRADE_COMPLETED"), null);
    }

    public void reboot(CmdCallback callback) {
        drone.executeAction(new Action("com.raltatix.services.android.lib.drone.action.control.action.ACTION_REBOOT"), null);
    }

    public void rebootBootloader(CmdCallback callback) {
        drone.executeAction(new Action("com.raltatix.services.android.lib.drone.action.control.action.ACTION_REBOOT_BOOTLOADER"), null);
    }

    /**
     * Event: Send ESC Data
     *
     * @param motorNumber   motor number
     * @param escPulseWidth throttle
     * @param escTimeout    timeout
     * @param escMotorCount motor count
     */
    public void runMotorTest(int motorNumber, int escPulseWidth, int escTimeout, int escMotorCount) {

        Bundle args = new Bundle();
        // The four ints map one-to-one onto the motor test extras, with escPulseWidth sent under
        // the throttle key.
        args.putInt("extra_motor_test_para_motor", motorNumber);
        args.putInt("extra_motor_test_para_throttle", escPulseWidth);
        args.putInt("extra_motor_test_para_timeout", escTimeout);
        args.putInt("extra_motor_test_para_motor_count", escMotorCount);
        drone.executeAction(new Action("com.raltatix.services.android.action.MOTOR_TEST", args), null);
    }

    public void removeDirectory() {
        drone.executeAction(new Action("com.raltatix.services.android.action.ACTION_K_CMD_REMOVE_DIRECTORY"), null);
    }

    public void startMotorTest(boolean start) {
        Bundle bundle = new Bundle();
        // start sends 1000 and stop sends 1001 in the motor number key; no throttle, timeout or
        // count extras are sent.
        bundle.putInt("extra_motor_test_para_motor", start ? 1000 : 1001);
        drone.executeAction(new Action("com.raltatix.services.android.action.MOTOR_TEST", bundle), null);
    }

    public void testMotorSpeed(boolean mMotorFourStartBtn, boolean mMotorEightStartBtn) {
        Bundle bundle = new Bundle();
        // The four-motor flag wins when both flags are true: (true, any) gives 102, (false, true)
        // gives 101, and (false, false) gives 100.
        bundle.putInt("extra_motor_test_para_motor", mMotorFourStartBtn ? 102 : mMotorEightStartBtn ? 101 : 100);
        drone.executeAction(new Action("com.raltatix.services.android.action.MOTOR_TEST", bundle), null);
    }

    public void setDataStreamRate(int rate, CmdCallback completeCallback) {

        // The rate goes in a one-int bundle, and the callback passes through unchanged to
        // MiscHelper.
        MiscHelper.sendAction("com.raltatix.services.android.lib.drone.action.state.action.UPDATE_VEHICLE_DATA_STREAM_RATE",
                MiscHelper.newBundleWithInt("extra_vehicle_data_stream_rate", rate), drone, completeCallback);
    }

    /**
     * Posts the result to the listener on the drone's handler
     *
     * @param listener    result listener
     * @param returnValue result value
     */
    public static void postIntCallback(DroneApi droneApi, final FileCallback listener, final int returnValue) {
        // A null listener means there is nothing to report; a missing handler also drops the
        // result silently.
        if (listener == null) {
            return;
        }
        Handler handler = droneApi.drone.handler;
        if (handler != null) {
            // The ResultTask runs on the handler's thread, so the listener is called there rather
            // than on the calling thread.
            handler.post(new ResultTask(droneApi, listener, returnValue));
        }
    }

    /**
     * Posts the result to the listener on the drone's handler
     *
     * @param listener result listener
     * @param objects  result value
     */
    public static void postObjectCallback(DroneApi droneApi, final Object objects, final FileCallback listener) {
        // Same guards as postIntCallback, but it carries an arbitrary object result instead of an
        // int.
        if (listener == null) {
            return;
        }
        Handler handler = droneApi.drone.handler;
        if (handler != null) {
            handler.post(new ResultTask(droneApi, listener, objects));
        }
    }
}
