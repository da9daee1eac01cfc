/*
 * Static helpers over a CameraInternal. They expose its internal control and info objects as the
 * public CameraControl and CameraInfo types, wrap one camera in an ordered set, and hand back the
 * default camera config.
 */
package app.media.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraConfigs;
import androidx.camera.core.impl.CameraInternal;

import java.util.Collections;
import java.util.LinkedHashSet;

public final class CameraInternalUtils {

    @NonNull
    public static CameraControl getCameraControl(CameraInternal camera) {
        return camera.getCameraControlInternal();
    }

    @NonNull
    public static CameraInfo getCameraInfo(CameraInternal camera) {
        return camera.getCameraInfoInternal();
    }

    @NonNull
    public static LinkedHashSet<CameraInternal> createCameraSet(
            CameraInternal camera) {
        // A LinkedHashSet keeps iteration order, so the result holds this one camera as its only
        // element.
        return new LinkedHashSet<>(Collections.singleton(camera));
    }

    @NonNull
    public static CameraConfig emptyConfig(CameraInternal camera) {
        // The camera argument is not used. Every call returns the default (empty) config, which
        // this CameraX names CameraConfigs.defaultConfig().
        return CameraConfigs.defaultConfig();
    }

    public static void applyConfig(
            CameraInternal camera,
            @Nullable CameraConfig cameraConfig) {

    }
}
