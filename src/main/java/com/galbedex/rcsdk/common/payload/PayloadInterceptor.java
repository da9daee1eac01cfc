package com.galbedex.rcsdk.common.payload;

/**
 * Sees each write to a payload before it reaches the pipeline; returning true keeps the bytes from
 * being sent.
 */
public interface PayloadInterceptor {
    /**
     * Returning false lets the same bytes go on to the pipeline.
     */
    boolean interceptWriteData(byte[] data);
}
