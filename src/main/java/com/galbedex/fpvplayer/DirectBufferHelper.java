package com.galbedex.fpvplayer;

import java.nio.ByteBuffer;

/** Direct buffers for handing decoded pictures to the callbacks. */
public final class DirectBufferHelper {
    private DirectBufferHelper() {
    }

    public static ByteBuffer createDirectBuffer(int size) {
        return ByteBuffer.allocateDirect(size);
    }

    /** A direct buffer is freed by the collector once unreferenced; it is only emptied here. */
    public static void deleteDirectBuffer(ByteBuffer buffer) {
        if (buffer != null) {
            // clear() only resets position and limit; the bytes are not zeroed.
            buffer.clear();
        }
    }
}
