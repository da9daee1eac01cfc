package manager;

import com.raltatix.services.android.lib.drone.property.DAVehicleMode;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import app.drone.CameraPacket;
import core.DroneVariable;

/** The vehicle's MAV_TYPE and firmware version text (from its heartbeat, status text or version message). */
public class FirmwareInfo extends DroneVariable {
    public int type;
    public String version;

    public FirmwareInfo(CameraPacket drone) {
        super(drone);
    }

    public void setType(int value) {
        // The TYPE event fires only on a real change, so repeated heartbeats with the same type
        // stay quiet. type starts at 0, so a first value of 0 fires nothing.
        if (type != value) {
            type = value;
            drone.onDroneEvent(DroneInterfaces.DroneEventsType.TYPE);
        }
    }

    public static boolean isCopter(int type) {
        // These helpers take any type code, not only this vehicle's, and classify it through
        // typeFamily.
        return DAVehicleMode.typeFamily(type) == DAVehicleMode.TYPE_COPTER;
    }

    public static boolean isPlane(int type) {
        return DAVehicleMode.typeFamily(type) == DAVehicleMode.TYPE_PLANE;
    }

    public static boolean isRover(int type) {
        return DAVehicleMode.typeFamily(type) == DAVehicleMode.TYPE_ROVER;
    }
}
