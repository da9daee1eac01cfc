package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_heartbeat;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.FlightMode;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.FlyingState;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.Heartbeat;

/** The flight controller's heartbeat: mode (custom_mode), armed (base_mode bit 128), state. */
public class AircraftHeartbeatConvert extends BaseMavLinkCmdConverter<Heartbeat> {
    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        // the heartbeat comes once a second unasked
        return null;
    }

    @Override
    public Heartbeat formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        // The cast relies on the key's conditions matching only heartbeats.
        msg_heartbeat msg = (msg_heartbeat) mavLinkMessage;
        // For example, base_mode 209 has bit 128 set, so the vehicle is armed.
        boolean armed = (msg.base_mode & 128) != 0; // MAV_MODE_FLAG_SAFETY_ARMED
        return new Heartbeat(FlightMode.find((int) msg.custom_mode), armed, FlyingState.find(msg.system_status));
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(Heartbeat heartbeat) {
        // The heartbeat cannot be set: there is no message to send.
        return null;
    }
}
