package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_sys_status;
import com.galbedex.yunlala.uavsdk.common.flightcontroller.SystemState;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

/** SYS_STATUS: voltage mV to V, current cA to A, load in tenths of a percent to percent. */
public class SystemStateConvert extends BaseMavLinkCmdConverter<SystemState> {
    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        return MAVLinkMessageHelper.createSListenerStartDataStream("SystemState");
    }

    @Override
    public SystemState formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        msg_sys_status msg = (msg_sys_status) mavLinkMessage;
        // For example, voltage_battery 12600 gives 12.6 V, current_battery 1530 gives 15.3 A and
        // load 455 gives 45.5 %. battery_remaining passes through unchanged.
        return new SystemState(msg.voltage_battery / 1000f, msg.current_battery / 100f, msg.battery_remaining, msg.load / 10f);
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(SystemState systemState) {
        return null;
    }
}
