/*
 * Converts a CoachMode, which is a mode value plus a switch choice, to and from a two-byte payload
 * under command byte 0xB8. Both directions use the same tables: mode characters 'M', 'S' and 'P',
 * and switch numbers 9 to 12. A frame built by encode therefore decodes to the same values
 * whenever both fields are known.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.remotecontroller.CoachMode;
import com.galbedex.rcsdk.common.remotecontroller.CoachModeValue;
import com.galbedex.rcsdk.common.remotecontroller.CoachSwitch;
import text.TextBuilder;

public final class CoachModeCodec implements MessageCodec<CoachMode> {
    @Override
    public byte[] buildRequest() {
        DeviceConfig config = DeviceConfig.instance;
        byte[] data = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xB8;
        data[index++] = 2;
        data[index++] = 'R';
        data[index++] = 1;
        data[index] = CodecUtils.instance.checksum(data);
        return data;
    }

    @Override
    public byte[] encode(CoachMode message) {
        if (message == null) {
            return new byte[]{};
        }
        int mode;
        // A null mode or a null switch makes this switch statement throw NullPointerException.
        switch (message.getCoachModeValue()) {
            case COACH:
                mode = 'M';
                break;
            case STUDENT:
                mode = 'S';
                break;
            // Every other mode value, PPM and UNKNOWN included, is sent as 'P', so an UNKNOWN mode
            // comes back from decode as PPM.
            default:
                mode = 'P';
                break;
        }
        DeviceConfig config = DeviceConfig.instance;
        byte[] data = new byte[config.getHeader().length + 5];
        int length = config.getHeader().length;
        int index = TextBuilder.writeHeader(config, 0, data, 0, length, length, 1);
        data[length] = (byte) 0xB8;
        data[index++] = 2;
        // Starts at 9, so a switch value outside SW1 to SW4 is sent as the SW1 code. For example,
        // UNKNOWN is encoded as 9 and decodes as SW1.
        int sw = 9;
        switch (message.getCoachSwitch()) {
            case SW1:
                sw = 9;
                break;
            case SW2:
                sw = 10;
                break;
            case SW3:
                sw = 11;
                break;
            case SW4:
                sw = 12;
                break;
        }
        data[index++] = (byte) mode;
        data[index++] = (byte) sw;
        data[index] = CodecUtils.instance.checksum(data);
        return data;
    }

    @Override
    public CoachMode decode(byte[] bytes) {
        CoachMode result = new CoachMode();
        byte[] data = new byte[2];
        // Takes the mode byte at H+2 and the switch byte at H+3 without checking the command byte.
        // A reply shorter than H+4 bytes makes System.arraycopy throw.
        System.arraycopy(bytes, DeviceConfig.instance.getHeader().length + 2, data, 0, data.length);
        int mode = data[0];
        switch (((char) mode)) {
            case 'P':
                result.setCoachModeValue(CoachModeValue.PPM);
                break;
            case 'M':
                result.setCoachModeValue(CoachModeValue.COACH);
                break;
            case 'S':
                result.setCoachModeValue(CoachModeValue.STUDENT);
                break;
            // Unrecognised codes map to UNKNOWN instead of failing, here and for the switch byte
            // below.
            default:
                result.setCoachModeValue(CoachModeValue.UNKNOWN);
                break;
        }

        switch (data[1]) {
            case 9:
                result.setCoachSwitch(CoachSwitch.SW1);
                break;
            case 10:
                result.setCoachSwitch(CoachSwitch.SW2);
                break;
            case 11:
                result.setCoachSwitch(CoachSwitch.SW3);
                break;
            case 12:
                result.setCoachSwitch(CoachSwitch.SW4);
                break;
            default:
                result.setCoachSwitch(CoachSwitch.UNKNOWN);
                break;
        }
        return result;
    }
}
