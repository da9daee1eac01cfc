/*
 * Runnable holding one target and one boolean. The constructor used fixes the static call that run
 * makes: the encoder constructor sets type 0 and the session constructor sets type 1.
 */
package app.tasks;

import android.media.MediaCodec;

import androidx.camera.core.VideoCapture;

import com.netease.yunxin.lite.video.device.cameracapture.core.Camera2Session;

public final class CaptureTask implements Runnable {
    public final int type;
    public final Object target;
    public final boolean flag;

    public CaptureTask(Camera2Session capture, boolean flag) {
        type = 1;
        target = capture;
        this.flag = flag;
    }

    /**
     * The argument order is swapped compared with the session constructor. Only the types tell the
     * two overloads apart.
     */
    public CaptureTask(boolean needBlank, MediaCodec encoder) {
        type = 0;
        flag = needBlank;
        target = encoder;
    }


    @Override
    public final void run() {
        switch (type) {
            case 0:
                VideoCapture.c(flag, (MediaCodec) target);
                return;
            // Type 1 lands here, and only the session constructor sets it.
            default:
                Camera2Session.b((Camera2Session) target, flag);
                return;
        }
    }
}
