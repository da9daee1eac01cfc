/*
 * Recognizes a reply to a given command by the byte just after the device header.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.async.AsyncRequestHandler2;
import com.galbedex.rcsdk.async.DeviceConfig;

public final class ResponseMatcher implements AsyncRequestHandler2.Predicate2<byte[]> {
    public final byte command;

    public ResponseMatcher(byte b) {
        this.command = b;
    }

    @Override
    public boolean onHandle(byte[] data) {
        // With a 2-byte header, this checks index 2.
        return data[DeviceConfig.INSTANCE.getHeader().length] == command;
    }
}
