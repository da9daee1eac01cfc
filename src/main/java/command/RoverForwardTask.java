package command;

import app.command.CommandHelper;
import app.drone.CameraPacket;

/**
 * The second half of a special rover's forward test: 50 ms after the steering channel was set, drives
 * motor channel 1 at +throttle.
 */
public class RoverForwardTask implements Runnable {
    public final CameraPacket drone;
    public final int throttle;
    public final int timeout;
    public final int count;

    public RoverForwardTask(CameraPacket drone, int throttle, int timeout, int count) {
        this.drone = drone;
        this.throttle = throttle;
        this.timeout = timeout;
        this.count = count;
    }

    @Override
    public void run() {
        // Same call as the backward test with the sign flipped; timeout and count pass through
        // unchanged.
        CommandHelper.VehicleCommands.sendMotorTest(drone, 1, throttle, timeout, count);
    }
}
