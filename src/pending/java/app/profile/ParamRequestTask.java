package app.profile;

import com.IxbeNex.common.msg_param_request_read;

import app.drone.CameraPacket;
import app.drone.GenericDrone;

public class ParamRequestTask implements Runnable {

    public final ParameterManager eventProcessor;
    public final int paramIndex;

    public ParamRequestTask(ParameterManager eventProcessor, int paramIndex) {
        this.eventProcessor = eventProcessor;
        this.paramIndex = paramIndex;
    }

    @Override
    public void run() {
        // Reads the manager's drone at run time, so the request goes to the drone current when the
        // task executes.
        CameraPacket drone = this.eventProcessor.drone;
        int target = this.paramIndex;
        msg_param_request_read msg = new msg_param_request_read();
        msg.target_system = ((GenericDrone) drone).identity.sysId;
        msg.target_component = ((GenericDrone) drone).identity.compId;
        // The index is narrowed to a 16-bit short, so indexes above 32767 wrap to negative values.
        msg.param_index = (short) target;
        ((GenericDrone) drone).linkClient.sendMessage(msg, null);
    }
}
