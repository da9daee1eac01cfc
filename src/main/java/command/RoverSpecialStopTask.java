package command;

import app.command.CommandHelper;
import app.drone.CameraPacket;

/** The second half of a special rover's stop: 50 ms after the steering channel (3), stops the motor channel (1). */
public class RoverSpecialStopTask implements Runnable {
    public final CameraPacket drone;

    public RoverSpecialStopTask(CameraPacket drone) {
        this.drone = drone;
    }

    @Override
    public void run() {
        // Throttle, timeout and count all 0 stop channel 1 rather than run a test.
        CommandHelper.VehicleCommands.sendMotorTest(drone, 1, 0, 0, 0);
    }
}
