/*
 * Start-pairing command with no payload: buildRequest picks the message format by device type, and
 * encode ignores its argument and returns the same bytes. G-series and TC3 devices get a
 * CommandCodec text command with an empty MAC and a fixed timeout of "30". H12 gets a binary RESET
 * frame, H16 a one-word command and H12Pro an AT line. H30 and any other type get an empty array.
 * decode always returns a new EmptyMsg.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CodecUtils;
import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.EmptyMsg;

import java.nio.charset.StandardCharsets;

public final class StartPairCommand implements MessageCodec<EmptyMsg> {
    /**
     * Sent as the protocol argument; the no-argument constructor uses 0, while PairAirlinkCommand
     * uses 1.
     */
    public final int code;

    public StartPairCommand() {
        this(0);
    }

    public StartPairCommand(int code) {
        this.code = code;
    }


    @Override
    public byte[] buildRequest() {
        switch (DeviceRegistry.INSTANCE.getDeviceType()) {
            case G20:
            case G30:
            case G12:
            case TC3:
            case G16: {
                String action = "CMD_AIRLINK_START_PAIR";
                String protocol = String.valueOf(code);
                String mac = "";
                String timeout = "30";

                return CommandCodec.INSTANCE.encodeArgs(action, protocol, mac, timeout);
            }
            case H12:
                int index = 0;
                // Header, 0xee, length 5, "RESET" and the checksum make header + 8 bytes.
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
            case H16:
                return CommandCodec.INSTANCE.encodeArgs("requestPairAir");
            case H12Pro: {
                return "AT+WPS\r\n".getBytes(StandardCharsets.UTF_8);
            }
            case H30:
                return new byte[0];
        }
        return new byte[0];
    }

    @Override
    public byte[] encode(EmptyMsg data) {
        // Any EmptyMsg, including null, gives the same bytes as buildRequest.
        return buildRequest();
    }

    @Override
    public EmptyMsg decode(byte[] bytes) {
        return new EmptyMsg();
    }
}
