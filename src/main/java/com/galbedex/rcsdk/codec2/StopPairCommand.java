/*
 * Stop-pairing command: only G-series and TC3 device types get a CommandCodec text command with
 * the stop action, and every other type gets an empty array. encode ignores its argument and
 * returns the buildRequest bytes, and decode always returns a new EmptyMsg.
 */
package com.galbedex.rcsdk.codec2;

import com.galbedex.rcsdk.async.CommandCodec;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.codec.MessageCodec;
import com.galbedex.rcsdk.common.EmptyMsg;

public final class StopPairCommand implements MessageCodec<EmptyMsg> {

    @Override
    public byte[] buildRequest() {
        switch (DeviceRegistry.INSTANCE.getDeviceType()) {
            case G20:
            case G30:
            case G12:
            case G16:
            case TC3: {
                String action = "CMD_AIRLINK_STOP_PAIR";
                return CommandCodec.INSTANCE.encodeArgs(action);
            }
        }
        return new byte[0];
    }

    @Override
    public byte[] encode(EmptyMsg data) {
        return buildRequest();
    }

    @Override
    public EmptyMsg decode(byte[] bytes) {
        return new EmptyMsg();
    }
}
