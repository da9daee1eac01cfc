/*
 * Builds a start-pairing message whose format depends on the device type from DeviceRegistry.
 * G-series and TC3 devices get a CommandCodec text command, H12 a binary RESET frame, H12Pro an AT
 * line, and H16 a one-word command. H30 and any other type get an empty array. buildRequest is
 * always empty, and decode ignores the reply.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.airlink.PairParam;

import java.nio.charset.StandardCharsets;

public final class PairAirlinkCommand implements MessageCodec<PairParam> {
    /**
     * Sent as the protocol argument of the text command; the no-argument constructor uses 1.
     */
    public final int code;

    public PairAirlinkCommand() {
        this(1);
    }

    public PairAirlinkCommand(int code) {
        this.code = code;
    }

    @Override
    public byte[] buildRequest() {
        return new byte[0];
    }

    @Override
    public byte[] encode(PairParam data) {
        switch (DeviceRegistry.INSTANCE.getDeviceType()) {
            case G20:
            case G30:
            case G12:
            case G16:
            case TC3: {
                String action = "CMD_AIRLINK_START_PAIR";
                String protocol = String.valueOf(code);
                // String.valueOf on a null reference gives the text "null", so a null data still
                // sends four arguments.
                String mac = String.valueOf(data == null ? null : data.getMac());
                String timeout = String.valueOf(data == null ? null : data.getTimeout());
                return CommandCodec.INSTANCE.encodeArgs(action, protocol, mac, timeout);
            }
            case H12:
                int index = 0;
                // Header, 0xee, length 5, the five bytes of "RESET" and the checksum make header +
                // 8 bytes, and the checksum is computed while its slot is still zero.
                byte[] byteArray = new byte[DeviceConfig.INSTANCE.getHeader().length + 8];
                int i = 0;
                while (index < DeviceConfig.INSTANCE.getHeader().length) {
                    byteArray[i++] = DeviceConfig.INSTANCE.getHeader()[index++];
                }
                byteArray[i++] = (byte) 0xee;
                byteArray[i++] = 5;
                byte[] resetByte = "RESET".getBytes(StandardCharsets.UTF_8);
                System.arraycopy(resetByte, 0, byteArray, i, resetByte.length);
                byteArray[byteArray.length - 1] = CodecUtils.instance.checksum(byteArray);

                return byteArray;
            case H12Pro: {
                return "AT+WPS\r\n".getBytes(StandardCharsets.UTF_8);
            }
            case H16:
                return CommandCodec.INSTANCE.encodeArgs("requestPairAir");
            case H30:
                return new byte[0];
        }
        return new byte[0];
    }

    @Override
    public PairParam decode(byte[] bytes) {
        // Returns a fixed PairParam whatever the bytes contain.
        return new PairParam("", 0, 2, null);
    }
}
