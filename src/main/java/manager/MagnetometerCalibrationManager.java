package manager;

import com.IxbeNex.Messages.MAVLinkMessage;
import com.IxbeNex.common.msg_command_long;
import com.IxbeNex.common.msg_mag_cal_progress;
import com.IxbeNex.common.msg_mag_cal_report;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.drone.CameraPacket;
import base.VehicleBase;
import core.DroneVariable;

/** The compasses' onboard calibration: the last progress and report of each compass, and whether the results were accepted. */
public class MagnetometerCalibrationManager extends DroneVariable {
    public final ConcurrentHashMap<Integer, CalibrationInfo> calibrationInfos = new ConcurrentHashMap<>();
    public final AtomicBoolean accepted = new AtomicBoolean(false);

    public MagnetometerCalibrationManager(CameraPacket drone) {
        super(drone);
    }

    public static class CalibrationInfo {
        public msg_mag_cal_progress progress;
        public msg_mag_cal_report report;
    }

    private CalibrationInfo info(int compassId) {
        CalibrationInfo info = calibrationInfos.get(compassId);
        if (info == null) {
            info = new CalibrationInfo();
            calibrationInfos.put(compassId, info);
        }
        return info;
    }

    public void processMessage(MAVLinkMessage msg) {
        if (msg instanceof msg_mag_cal_progress) {
            msg_mag_cal_progress progress = (msg_mag_cal_progress) msg;
            info(progress.compass_id).progress = progress;
        } else if (msg instanceof msg_mag_cal_report) {
            msg_mag_cal_report report = (msg_mag_cal_report) msg;
            info(report.compass_id).report = report;
            if (report.autosaved != 0) {
                accepted.set(true);
            }
        } else {
            return;
        }
        drone.onDroneEvent(DroneInterfaces.DroneEventsType.MAGNETOMETER);
    }

    /** Cancels the calibration (MAV_CMD_DO_CANCEL_MAG_CAL); reason is passed on as the compass mask, 0 all. */
    public void cancelCalibration(int reason) {
        VehicleBase vehicle = (VehicleBase) drone;
        msg_command_long msg = new msg_command_long();
        msg.target_system = vehicle.stateHandler.sysid;
        msg.target_component = vehicle.stateHandler.compid;
        msg.command = 42426;
        msg.param1 = reason;
        vehicle.link.sendMessage(msg, null);
        calibrationInfos.clear();
        accepted.set(false);
    }
}
