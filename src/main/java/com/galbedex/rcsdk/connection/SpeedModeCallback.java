/*
 * Turns a boolean device answer into a GLinkSpeedMode, updates the shared mode in AirLinkStatus
 * under its lock, and reports the stored mode back to the caller.
 */
package com.galbedex.rcsdk.connection;

import com.galbedex.rcsdk.common.airlink.GLinkSpeedMode;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import kotlin.jvm.internal.Intrinsics;

public final class SpeedModeCallback implements CompletionCallbackWith<Boolean> {
    public final AirLinkStatus airLinkStatus;

    public final CompletionCallbackWith<GLinkSpeedMode> callback;
    public SpeedModeCallback(AirLinkStatus airLinkStatus, CompletionCallbackWith<GLinkSpeedMode> callbackWith) {
        this.airLinkStatus = airLinkStatus;
        this.callback = callbackWith;
    }

    @Override
    public void onSuccess(Boolean mode) {
        synchronized (AirLinkStatus.getLock(airLinkStatus)) {
            GLinkSpeedMode speedMode;
            // TRUE maps to UPLOAD; FALSE or null map to NORMAL.
            speedMode = Intrinsics.areEqual(mode, Boolean.TRUE) ? GLinkSpeedMode.UPLOAD : GLinkSpeedMode.NORMAL;
            // Only a non-NORMAL stored mode is changed, and only to UPLOAD. Stored DOWNLOAD with
            // TRUE becomes UPLOAD, while stored NORMAL stays NORMAL.
            if (AirLinkStatus.getSpeedMode(airLinkStatus) != GLinkSpeedMode.NORMAL) {
                if (speedMode == GLinkSpeedMode.UPLOAD) {
                    AirLinkStatus.setSpeedMode(airLinkStatus, GLinkSpeedMode.UPLOAD);
                }
            }
        }
        this.callback.onSuccess(AirLinkStatus.getSpeedMode(airLinkStatus));
    }

    @Override
    public void onFailure(SkyException error) {
        // A failed query is not passed on; the caller gets the stored mode through onSuccess.
        this.callback.onSuccess(AirLinkStatus.getSpeedMode(airLinkStatus));
    }
}
