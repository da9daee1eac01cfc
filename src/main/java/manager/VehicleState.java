package manager;

import com.raltatix.services.android.lib.drone.property.DATTSInfo;
import com.raltatix.services.android.lib.drone.property.DAVehicleMode;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;
import org.britevel.services.android.impl.core.drone.variables.DVApmModes;

import app.command.CalibrationStepper;
import app.drone.CameraPacket;
import core.DroneVariable;

/**
 * The vehicle's state as its heartbeats tell it: armed, flying (MAV_STATE_ACTIVE), flight mode, the
 * spoken warning in force (dropped again 10 s after the last status text that raised it) and the
 * camera's picture count.
 */
public class VehicleState extends DroneVariable {
    public boolean armed;
    public boolean flying;
    public DVApmModes apmMode = DVApmModes.UNKNOWN;
    public DATTSInfo ttsInfo;
    public int pictureCount;
    public String statusText;
    public final CalibrationStepper ttsTimer;

    public VehicleState(CameraPacket drone, android.os.Handler handler) {
        super(drone);
        ttsTimer = new CalibrationStepper(handler, new Runnable() {
            @Override
            public void run() {
                if (ttsInfo != null) {
                    ttsInfo = null;
                    VehicleState.this.drone.onDroneEvent(DroneInterfaces.DroneEventsType.AUTOPILOT_WARNING);
                }
            }
        }, 10000L);
    }

    public void setArmed(boolean value) {
        if (armed != value) {
            armed = value;
            drone.onDroneEvent(DroneInterfaces.DroneEventsType.ARMING);
        }
    }

    public void setFlying(boolean value) {
        if (flying != value) {
            flying = value;
            drone.onDroneEvent(DroneInterfaces.DroneEventsType.STATE);
        }
    }

    public void setMode(DVApmModes mode) {
        if (!apmMode.equals(mode)) {
            apmMode = mode;
            drone.onDroneEvent(DroneInterfaces.DroneEventsType.MODE);
        }
    }

    public DAVehicleMode getVehicleMode() {
        return apmMode.toVehicleMode();
    }
}
