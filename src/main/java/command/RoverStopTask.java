package command;

import app.command.CommandHelper;
import app.drone.CameraPacket;

/** The second half of a rover's stop: 50 ms after the throttle channel, stops the steering channel (2). */
public class RoverStopTask implements Runnable {
    public final CameraPacket drone;

    public RoverStopTask(CameraPacket drone) {
        this.drone = drone;
    }

    @Override
    public void run() {
        // All zeros on channel 2 stop steering after the throttle channel.
        CommandHelper.VehicleCommands.sendMotorTest(drone, 2, 0, 0, 0);
    }
}
