/*
 * Takes the video configuration read from a C10Pro payload, inverts both its vertical and
 * horizontal flip flags, and writes it back through the control's C10Pro payload. Failures are
 * ignored.
 */
package app.camera;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.C10Pro;
import com.galbedex.rcsdk.common.payload.VideoConfig;

public final class FlipConfigProCallback implements CompletionCallbackWith<VideoConfig> {
    public final GalbedexCameraControl2 control;

    @Override
    public void onSuccess(VideoConfig videoConfig) {
        // A null configuration, or a control with no C10Pro payload, leaves the camera unchanged.
        // For example, vFlip true and hFlip true are written back as both false.
        if (videoConfig != null) {
            videoConfig.setVFlip(!videoConfig.isVFlip());
            videoConfig.setHFlip(!videoConfig.isHFlip());
            C10Pro c10ProPayload = this.control.c10ProPayload;
            if (c10ProPayload != null) {
                c10ProPayload.setVideoConfig(videoConfig, null);
            }
        }
    }

    public FlipConfigProCallback(GalbedexCameraControl2 galbedexCameraControl2) {
        this.control = galbedexCameraControl2;
    }

    @Override
    public void onFailure(SkyException skyException) {
    }
}
