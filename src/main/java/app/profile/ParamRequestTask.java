/*
 * Sends one MAVLink param_request_read when run, addressed to the system and component ids of the
 * ParameterManager's drone.
 */
package app.profile;

import com.IxbeNex.common.msg_param_request_read;

import app.drone.CameraPacket;
import base.VehicleBase;

public class ParamRequestTask implements Runnable {

    public final ParameterManager eventProcessor;
    public final int paramIndex;

    public ParamRequestTask(ParameterManager eventProcessor, int paramIndex) {
        this.eventProcessor = eventProcessor;
        this.paramIndex = paramIndex;
    }

    @Override
    public void run() {
        CameraPacket drone = this.eventProcessor.drone;
        int target = this.paramIndex;
        msg_param_request_read msg = new msg_param_request_read();
        msg.target_system = ((VehicleBase) drone).stateHandler.sysid;
        msg.target_component = ((VehicleBase) drone).stateHandler.compid;
        // The index is narrowed to 16 bits, so 70000, for example, is sent as 4464.
        msg.param_index = (short) target;
        ((VehicleBase) drone).link.sendMessage(msg, null);
    }
}
