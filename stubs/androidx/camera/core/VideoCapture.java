// Stand-in for camerax 1.0's legacy VideoCapture use case, which the served camerax 1.5.3 no longer has: its posted steps under their renamed names; no video encoder stands behind it.
package androidx.camera.core;

import android.media.MediaCodec;
import android.util.Size;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public class VideoCapture {
    public static final int ERROR_ENCODER = 1;

    public interface OnVideoSavedCallback {
        void onVideoSaved(Object outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }

    /** The recording step: with no encoder here the recording ends at once with an encoder error. */
    @SuppressWarnings("unchecked")
    public static void e(VideoCapture videoCapture, OnVideoSavedCallback callback, String cameraId, Size size,
            CallbackToFutureAdapter.Completer<?> completer) {
        callback.onError(ERROR_ENCODER, "no video encoder for camera " + cameraId, null);
        ((CallbackToFutureAdapter.Completer<Object>) completer).set(null);
    }

    /** Keeps the recording's completer so the stop can complete it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object f(AtomicReference reference, CallbackToFutureAdapter.Completer completer) {
        reference.set(completer);
        return "startRecording";
    }

    /** Once the camera surface is closed, the encoder is released when asked to. */
    public static void c(boolean releaseEncoder, MediaCodec encoder) {
        if (releaseEncoder && encoder != null) {
            encoder.release();
        }
    }
}
