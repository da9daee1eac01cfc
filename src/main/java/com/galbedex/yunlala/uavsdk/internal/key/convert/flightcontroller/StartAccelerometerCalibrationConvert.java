package com.galbedex.yunlala.uavsdk.internal.key.convert.flightcontroller;

import com.galbedex.MAVLink.Messages.MAVLinkMessage;
import com.galbedex.MAVLink.common.msg_command_long;
import com.galbedex.yunlala.uavsdk.common.EmptyMsg;
import com.galbedex.yunlala.uavsdk.internal.mavlink.MAVLinkMessageHelper;

public class StartAccelerometerCalibrationConvert
        extends BaseMavLinkCmdConverter<EmptyMsg> {


    @Override
    public MAVLinkMessage getCmdMAVLinkMessage() {
        msg_command_long msg = MAVLinkMessageHelper.createCommandLong();
        // Only param5 is 1, so the flight controller runs accelerometer calibration alone; all
        // other calibration types stay at 0.
        msg.command = 241;// MAV_CMD_PREFLIGHT_CALIBRATION
        //指定了要运行的校准类型。所有其他参数都设置为0=未校准，1=校准。
        //#0: Gyro calibration (未使用，忽略)
        msg.param1 = 0.0f;
        //#1: Magnetometer calibration (未使用，忽略)
        msg.param2 = 0.0f;
        //#2: Ground pressure calibration (未使用，忽略)
        msg.param3 = 0.0f;
        //#3: Remote control calibration (未使用，忽略)
        msg.param4 = 0.0f;
        //#4: Accelerometer  calibration （不参数需要传入一个有效值，否则不会进行校准）
        msg.param5 = 1.0f;
        //#5: Compass/Motor interference calibration (currently not supported) (未使用，忽略)
        msg.param6 = 0.0f;
        //#6: Airspeed calibration (currently not supported)
        msg.param7 = 0.0f;
        msg.confirmation = 0;
        return msg;
    }

    @Override
    public EmptyMsg formCmdMavLinkMessage(MAVLinkMessage mavLinkMessage) {
        // No reply data is parsed; any matching message just signals completion.
        return new EmptyMsg();
    }

    @Override
    public MAVLinkMessage toCmdMAVLinkMessage(EmptyMsg emptyMsg) {
        return null;
    }

}
