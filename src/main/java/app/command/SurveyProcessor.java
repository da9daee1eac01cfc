package app.command;

import com.IxbeNex.common.msg_command_long;
import com.IxbeNex.common.msg_mag_cal_progress;
import com.IxbeNex.common.msg_mag_cal_report;
import com.IxbeNex.common.msg_set_mode;
import com.raltatix.services.android.lib.drone.calibration.magnetometer.MagnetometerCalibrationProgress;
import com.raltatix.services.android.lib.drone.calibration.magnetometer.MagnetometerCalibrationResult;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;

import java.util.regex.Pattern;

import app.drone.CameraPacket;
import base.VehicleBase;
import command.CommandCallback;

/**
 * The vehicle side's helpers for answering clients (success, error codes, timeouts), arming, mode
 * changes, the firmware version text and the compass calibration's progress and results.
 */
public final class SurveyProcessor {
    /** "ArduCopter V4.3.2 (...)", "APM:Copter V3.6", "ArduPlane V4.1.0", "ArduRover V4.2", "PX4 ..." and the like. */
    private static final Pattern FIRMWARE = Pattern.compile("^(Ardu|APM:|PX4|Galbedex|ArduSub|Blimp|AntennaTracker)\\S*\\s+V?\\d+\\.\\d+.*");

    private SurveyProcessor() {
    }

    public static void postSuccess(CommandCallback callback) {
        // Code 0 is success in post; the message is always empty.
        CommandHelper.post(callback, 0, "");
    }

    public static void postError(int code, CommandCallback callback) {
        // Codes must be positive; 0 would be read as success and a negative code as a timeout.
        CommandHelper.post(callback, code, "");
    }

    public static void postTimeout(CommandCallback callback) {
        // -1 is a timeout in post.
        CommandHelper.post(callback, -1, "");
    }

    /** Whether a status text is the firmware's version banner. */
    public static boolean isFirmwareVersion(String text) {
        // Leading and trailing white space is trimmed before matching; null is never a version.
        return text != null && FIRMWARE.matcher(text.trim()).matches();
    }

    /**
     * MAV_CMD_COMPONENT_ARM_DISARM; an emergency disarm sends the force code (21196) that stops the
     * motors even in flight.
     */
    public static void arm(CameraPacket drone, boolean arm, boolean emergencyDisarm, CommandCallback callback) {
        VehicleBase vehicle = (VehicleBase) drone;
        msg_command_long msg = new msg_command_long();
        msg.target_system = vehicle.stateHandler.sysid;
        msg.target_component = vehicle.stateHandler.compid;
        // 400 is MAV_CMD_COMPONENT_ARM_DISARM.
        msg.command = 400;
        msg.param1 = arm ? 1 : 0;
        // The force code goes only with a disarm; arming ignores emergencyDisarm.
        msg.param2 = !arm && emergencyDisarm ? 21196 : 0;
        vehicle.link.sendMessage(msg, callback);
    }

    /** SET_MODE with the mode's custom number. */
    public static void changeMode(CameraPacket drone, DAVehicleMode mode, CommandCallback callback) {
        if (mode == null) {
            // A null mode sends nothing and reports error 1003.
            postError(1003, callback);
            return;
        }
        VehicleBase vehicle = (VehicleBase) drone;
        msg_set_mode msg = new msg_set_mode();
        // SET_MODE names only the target system; it has no component field.
        msg.target_system = vehicle.stateHandler.sysid;
        msg.base_mode = 1; // MAV_MODE_FLAG_CUSTOM_MODE_ENABLED
        msg.custom_mode = mode.getMode();
        vehicle.link.sendMessage(msg, callback);
    }

    public static MagnetometerCalibrationProgress toCalibrationProgress(msg_mag_cal_progress progress) {
        if (progress == null) {
            return null;
        }
        return new MagnetometerCalibrationProgress(progress.compass_id, progress.cal_status, progress.attempt,
                progress.completion_pct);
    }

    public static MagnetometerCalibrationResult toCalibrationResult(msg_mag_cal_report report) {
        if (report == null) {
            return null;
        }
        // Any non-zero autosaved counts as saved; the offsets go in x, y, z order.
        return new MagnetometerCalibrationResult(report.compass_id, report.cal_status, report.autosaved != 0,
                report.fitness, new float[]{report.ofs_x, report.ofs_y, report.ofs_z});
    }
}
