// Stand-in for the NetEase RTC SDK's SurfaceView video renderer (EGL; here it draws nothing).
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.yunxin.lite.video.render;

import android.content.Context;
import android.view.SurfaceView;

import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.yunxin.lite.video.watermark.LiteCanvasWatermarkConfig;

public class LiteSurfaceView extends SurfaceView {
    private boolean released;

    public LiteSurfaceView(Context context) {
        super(context);
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public static void b(LiteSurfaceView view, EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
    }

    public static void c(LiteSurfaceView view, LiteCanvasWatermarkConfig config) {
    }
}
