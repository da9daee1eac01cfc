package command;

import app.command.CommandHelper;
import app.drone.CameraPacket;

/**
 * The second half of a special rover's right test: 50 ms after the steering channel was set, drives
 * motor channel 2 at +throttle.
 */
public class RoverRightTask implements Runnable {
    public final CameraPacket drone;
    public final int throttle;
    public final int timeout;
    public final int count;

    public RoverRightTask(CameraPacket drone, int throttle, int timeout, int count) {
        this.drone = drone;
        this.throttle = throttle;
        this.timeout = timeout;
        this.count = count;
    }

    @Override
    public void run() {
        // Positive throttle on channel 2; the left test sends the same value negated.
        CommandHelper.VehicleCommands.sendMotorTest(drone, 2, throttle, timeout, count);
    }
}
