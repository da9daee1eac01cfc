/*
 * Reads and writes the modes of two rollers in a frame of the DeviceConfig header, marker 0xC7,
 * length 2, two value bytes and a checksum. buildRequest sends the read form, with 'R' and 1 in
 * the value positions. encode writes RollerModeValue values, and on G20 it sends only the first
 * roller. decode maps both value bytes back through RollerModeValue.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.remotecontroller.RollerMode;
import com.galbedex.rcsdk.common.remotecontroller.RollerModeValue;

public final class RollerModeCodec implements MessageCodec<RollerMode> {
    @Override
    public byte[] buildRequest() {
        byte[] byteArray = new byte[DeviceConfig.INSTANCE.getHeader().length + 5];

        int count = 0;

        for (int j = 0; j < DeviceConfig.INSTANCE.getHeader().length; j++) {
            byteArray[count++]= DeviceConfig.INSTANCE.getHeader()[j];
        }
        byteArray[count++]=(byte)0xC7;
        byteArray[count++]=2;
        byteArray[count++]='R';
        byteArray[count++]=1;
        byteArray[byteArray.length-1]= CodecUtils.instance.checksum(byteArray);
        return byteArray;
    }

    @Override
    public byte[] encode(RollerMode data) {
        if (data == null) return new byte[0];

        int count = 0;
        // The five bytes after the header are the marker, the length, two values and the checksum.
        byte[] byteArray = new byte[DeviceConfig.INSTANCE.getHeader().length + 3 + 2];


        for (int j = 0; j < DeviceConfig.INSTANCE.getHeader().length; j++) {
            byteArray[count++]= DeviceConfig.INSTANCE.getHeader()[j];
        }
        byteArray[count++]=(byte)0xC7;
        byteArray[count++]=2;

        switch (DeviceRegistry.INSTANCE.getDeviceType()) {

            case G20: {
                // this device has a single roller
                if (data.getRoller1() == RollerModeValue.UNKNOWN) return new byte[0];
                byteArray[count++] = (byte) data.getRoller1().getValue();
                // For G20 the second value byte is zero, so the frame keeps the same length as
                // with two rollers.
                byteArray[count++] = 0;
                byteArray[count++] = CodecUtils.instance.checksum(byteArray);
                return byteArray;

            }
            case H12:
            case H12Pro:
            case H30:
            case H16:
            case TC3:
            case G12:
            case G16:
            case G30:
            // Every other type, listed or not, needs both rollers known; UNKNOWN in either one
            // returns an empty array, so nothing is sent.
            default: {
                if(data.getRoller1() == RollerModeValue.UNKNOWN || data.getRoller2() == RollerModeValue.UNKNOWN) return new byte[0];
                byteArray[count++] = (byte) data.getRoller1().getValue();
                byteArray[count++] = (byte) data.getRoller2().getValue();
                // count has reached the last slot, and the checksum is computed while that slot
                // still holds zero.
                byteArray[count++] = CodecUtils.instance.checksum(byteArray);
                return byteArray;
            }
        }
    }

    @Override
    public RollerMode decode(byte[] bytes) {
        byte[] dataArray = new byte[2];
        // Values start two bytes after the header, past the marker and the length byte. Both bytes
        // are read for every device type.
        System.arraycopy(bytes, DeviceConfig.INSTANCE.getHeader().length + 2, dataArray, 0, dataArray.length);
        RollerMode mode = new RollerMode();

        mode.setRoller1(RollerModeValue.Companion.valueOf(dataArray[0]));
        mode.setRoller2(RollerModeValue.Companion.valueOf(dataArray[1]));

        return mode;
    }
}
