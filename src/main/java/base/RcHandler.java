/*
 * Copies PWM values from the RC input and servo output messages into two arrays held for each
 * vehicle, then raises RC_IN or RC_OUT on the vehicle so listeners read them again. The arrays are
 * filled in place and never replaced, so a reader that needs a snapshot must copy them.
 */
package base;

import com.IxbeNex.common.msg_rc_channels;
import com.IxbeNex.common.msg_rc_channels_raw;
import com.IxbeNex.common.msg_servo_output_raw;

import org.britevel.services.android.impl.core.drone.DroneInterfaces;

import app.drone.CameraPacket;
import core.DroneVariable;

/** The remote control's inputs (RC_CHANNELS, RC_CHANNELS_RAW) and the servo outputs, PWM per channel. */
public class RcHandler extends DroneVariable {
    /**
     * Room for 18 input channels, the number RC_CHANNELS carries.
     */
    public final int[] in = new int[18];
    /**
     * Room for the 16 servo outputs that SERVO_OUTPUT_RAW is read for here.
     */
    public final int[] out = new int[16];
    public int rssi;

    public RcHandler(CameraPacket drone) {
        super(drone);
    }

    public void onRcChannels(msg_rc_channels msg) {
        int[] values = {msg.chan1_raw, msg.chan2_raw, msg.chan3_raw, msg.chan4_raw, msg.chan5_raw, msg.chan6_raw,
                msg.chan7_raw, msg.chan8_raw, msg.chan9_raw, msg.chan10_raw, msg.chan11_raw, msg.chan12_raw,
                msg.chan13_raw, msg.chan14_raw, msg.chan15_raw, msg.chan16_raw, msg.chan17_raw, msg.chan18_raw};
        System.arraycopy(values, 0, in, 0, values.length);
        // The signal strength comes from whichever of the two input messages arrived last.
        rssi = msg.rssi;
        drone.onDroneEvent(DroneInterfaces.DroneEventsType.RC_IN);
    }

    public void onRcChannelsRaw(msg_rc_channels_raw msg) {
        int[] values = {msg.chan1_raw, msg.chan2_raw, msg.chan3_raw, msg.chan4_raw, msg.chan5_raw, msg.chan6_raw,
                msg.chan7_raw, msg.chan8_raw};
        // Each port covers eight channels: port 0 fills 0–7 and port 1 fills 8–15. Port 2 starts
        // at 16, and the length limit below keeps only its first two values. Port 3 and above
        // would start at 24, past the end, so they are written at offset 0 instead.
        int offset = msg.port * 8 < in.length ? msg.port * 8 : 0;
        // Without this limit, port 2's eight values would overrun the 18-slot array.
        System.arraycopy(values, 0, in, offset, Math.min(values.length, in.length - offset));
        rssi = msg.rssi;
        drone.onDroneEvent(DroneInterfaces.DroneEventsType.RC_IN);
    }

    public void onServoOutputRaw(msg_servo_output_raw msg) {
        int[] values = {msg.servo1_raw, msg.servo2_raw, msg.servo3_raw, msg.servo4_raw, msg.servo5_raw, msg.servo6_raw,
                msg.servo7_raw, msg.servo8_raw, msg.servo9_raw, msg.servo10_raw, msg.servo11_raw, msg.servo12_raw,
                msg.servo13_raw, msg.servo14_raw, msg.servo15_raw, msg.servo16_raw};
        System.arraycopy(values, 0, out, 0, values.length);
        drone.onDroneEvent(DroneInterfaces.DroneEventsType.RC_OUT);
    }
}
