/*
 * Decodes a list of voltage readings from a reply. buildRequest and encode both return empty
 * arrays, so this codec only reads. The byte at header length + 1 gives the byte count, and each
 * reading takes two bytes.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils;

public final class VoltageArrayCodec implements MessageCodec<int[]> {
    @Override
    public byte[] buildRequest() {
        return new byte[0];
    }

    @Override
    public byte[] encode(int[] voltages) {
        return new byte[0];
    }

    @Override
    public int[] decode(byte[] bytes) {
        int size = bytes[DeviceConfig.INSTANCE.getHeader().length + 1];
        int startIndex = DeviceConfig.INSTANCE.getHeader().length + 2;


        // An odd count drops the last byte; for example, 7 gives 3 readings.
        int[] voltageArray = new int[size / 2];

        // two bytes per value, scaled and offset
        for (int i = 0; i < voltageArray.length; i++) {
            int start = i * 2 + startIndex;
            // Uses integer arithmetic, so a raw value of 1000 gives 1000 * 5 / 8 + 874 = 1499.
            voltageArray[i] = String2ByteArrayUtils.INSTANCE.bytes2int(new byte[]{0, 0, bytes[start], bytes[start + 1]}) * 5 / 8 + 874;
        }

        return voltageArray;


    }
}
