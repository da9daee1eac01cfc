/*
 * Packs three untyped arguments and an int selector into one Runnable, so that a camera,
 * video-call or YUV conversion step can be posted now and run later. run switches on type. Type 0
 * calls takePicture with the stored executor and callback, types 1 and 2 pass the three objects to
 * static helpers, and every other value goes to the texture view's static helper.
 */
package app.tasks;

import androidx.camera.core.ImageCapture;

import com.netease.lava.nertc.impl.NERtcSinkWrapper;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.WrapYuvConverter;
import com.netease.yunxin.lite.video.render.LiteTextureView;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class BoundCall implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The arguments are stored without casts. run casts them for the chosen type, so an object of
     * the wrong kind fails with ClassCastException only when run executes, not here.
     */
    public BoundCall(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // camerax's posted step: takePicture again on the main thread.
                ((ImageCapture) first).takePicture((Executor) second, (ImageCapture.OnImageCapturedCallback) third);
                return;
            case 1:
                NERtcSinkWrapper.D0((NERtcSinkWrapper) first, (String) second, (String) third);
                return;
            case 2:
                WrapYuvConverter.b((ByteBuffer) first, (ByteBuffer) second, (ByteBuffer) third);
                return;
            // Handles type 3 and every other value besides 0, 1 and 2.
            default:
                LiteTextureView.b((LiteTextureView) first, (EglBase.Context) second, (RendererCommon.RendererEvents) third);
        }
    }
}
