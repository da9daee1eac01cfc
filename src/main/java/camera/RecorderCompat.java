/*
 * Deprecated entry points for attaching a MediaRecorder or its handler to a CameraVideoCapturer.
 * Both throw UnsupportedOperationException on every call, so nothing is ever attached and each
 * caller fails at the call.
 */
package camera;

import android.media.MediaRecorder;

import com.netease.yunxin.lite.video.device.cameracapture.core.CameraVideoCapturer;

public final class RecorderCompat {

    @Deprecated
    public static void addRecorder(CameraVideoCapturer cameraVideoCapturer, MediaRecorder mediaRecorder, CameraVideoCapturer.MediaRecorderHandler mediaRecorderHandler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }

    @Deprecated
    public static void setRecorderHandler(CameraVideoCapturer cameraVideoCapturer,
                                          CameraVideoCapturer.MediaRecorderHandler mediaRecorderHandler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }

}
