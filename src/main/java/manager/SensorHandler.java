package manager;

import app.drone.CameraPacket;
import core.DroneVariable;

/** The vehicle's raw sensors (RAW_IMU): their readings tell the compass page the magnetometer is alive. */
public class SensorHandler extends DroneVariable {

    public SensorHandler(CameraPacket drone) {
        super(drone);
    }
}
