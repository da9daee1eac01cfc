/*
 * Pairs a DeviceStatus with a byte buffer, starting with a fresh status and a zeroed 1024-byte
 * array. Both setters reject null and store the given reference as is.
 */
package com.galbedex.rcsdk.async;

import kotlin.jvm.internal.Intrinsics;

public final class StatusPacket {

    private DeviceStatus status = new DeviceStatus();

    private byte[] buffer = new byte[1024];

    public final void setStatus(DeviceStatus value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.status = value;
    }

    public final void setBuffer(byte[] value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.buffer = value;
    }

    public final byte[] getBuffer() {
        return this.buffer;
    }

    public final DeviceStatus getStatus() {
        return this.status;
    }
}
