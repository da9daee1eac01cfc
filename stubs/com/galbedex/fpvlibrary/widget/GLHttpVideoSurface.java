// Stand-in for the FPV library's OpenGL I420 video surface (a GLSurfaceView with a YUV shader):
// no GL renderer runs here; it keeps the video size and the last picture handed to it.
package com.galbedex.fpvlibrary.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class GLHttpVideoSurface extends View {
    private int videoWidth;
    private int videoHeight;
    private byte[] lastFrame;

    public GLHttpVideoSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
    }

    public void renderI420(byte[] yuv, int width, int height) {
        lastFrame = yuv;
        videoWidth = width;
        videoHeight = height;
    }

    /** The new picture size, applied on the owner's (UI) handler. */
    public void setVideoSize(int width, int height, Handler owner) {
        videoWidth = width;
        videoHeight = height;
    }

    public void resetView(Handler owner) {
        lastFrame = null;
    }

    /** GLSurfaceView's render modes: 0 draws when a picture comes, 1 continuously. */
    private int renderMode = 1;

    public void setRenderMode(int mode) { renderMode = mode; }
    public int getRenderMode() { return renderMode; }
    public int getVideoWidth() { return videoWidth; }
    public int getVideoHeight() { return videoHeight; }
    public byte[] getLastFrame() { return lastFrame; }
}
