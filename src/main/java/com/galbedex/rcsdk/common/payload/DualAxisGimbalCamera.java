package com.galbedex.rcsdk.common.payload;

import com.galbedex.rcsdk.common.PayloadIndexType;
import com.galbedex.rcsdk.common.pipeline.Pipeline;

import org.jetbrains.annotations.NotNull;

/**
 * Payload the dual-axis gimbal camera on a serial port. Its command set is not in the tree: it carries raw data both ways through
 * BasePayload (writeData, the comm listener and the interceptor) and handles the base buttons.
 */
public final class DualAxisGimbalCamera extends BasePayload {

    /**
     * The connection id is passed to BasePayload as given; this class keeps no state of its own.
     */
    public DualAxisGimbalCamera(@NotNull PayloadIndexType payloadIndexType, @NotNull Pipeline pipeline, @NotNull String connectId) {
        super(payloadIndexType, pipeline, connectId);
    }

    @Override
    @NotNull
    public PayloadType getPayloadType() {
        // Fixed per class: this constant, not the port or pipeline, tells the payload models
        // apart.
        return PayloadType.DUAL_AXIS_GIMBAL_CAMERA;
    }

    /** Replies reach the app through the comm listener only; no command here waits on them. */
    @Override
    public void onReadData(@NotNull byte[] data) {
    }
}
