/*
 * Takes the video configuration read from a C10 payload, inverts both its vertical and horizontal
 * flip flags, and writes it back through the control's C10 payload. Failures are ignored.
 */
package app.camera;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.C10;
import com.galbedex.rcsdk.common.payload.VideoConfig;

public final class FlipConfigCallback implements CompletionCallbackWith<VideoConfig> {
    public final GalbedexCameraControl2 control;

    @Override
    public void onSuccess(VideoConfig videoConfig) {
        // A null configuration, or a control with no C10 payload, leaves the camera unchanged. For
        // example, vFlip false and hFlip true are written back as vFlip true and hFlip false.
        if (videoConfig != null) {
            videoConfig.setVFlip(!videoConfig.isVFlip());
            videoConfig.setHFlip(!videoConfig.isHFlip());
            C10 c10Payload = this.control.c10Payload;
            if (c10Payload != null) {
                c10Payload.setVideoConfig(videoConfig, null);
            }
        }
    }

    public FlipConfigCallback(GalbedexCameraControl2 galbedexCameraControl2) {
        this.control = galbedexCameraControl2;
    }

    @Override
    public void onFailure(SkyException skyException) {
    }
}
