package survey;

import com.IxbeNex.ardupilotmega.msg_ekf_status_report;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;

import org.britevel.services.android.impl.core.drone.variables.DVApmModes;

/** Turns logged MAVLink state into the drone attributes the action bar shows (TLog playback). */
public final class SurveyProcessor {

    private SurveyProcessor() {
    }

    /** The EKF report's flags (EKF_STATUS_FLAGS), kept in the GPS attribute. */
    public static Object toEkfStatus(msg_ekf_status_report report) {
        return report.flags;
    }

    public static DAVehicleMode toVehicleMode(DVApmModes mode) {
        return DAVehicleMode.getVehicleModeFromMode(mode.getNumber(), mode.getType());
    }
}
