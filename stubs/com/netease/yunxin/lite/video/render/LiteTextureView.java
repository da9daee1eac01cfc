// Stand-in for the NetEase RTC SDK's TextureView video renderer (EGL; here it draws nothing).
// The static members are the SDK's posted steps under their renamed names; the stand-in has no
// native engine behind it, so a step that would reach the engine does nothing.
package com.netease.yunxin.lite.video.render;

import android.content.Context;
import android.view.TextureView;

import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.RendererCommon;

public class LiteTextureView extends TextureView {
    private boolean released;

    public LiteTextureView(Context context) {
        super(context);
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public static void b(LiteTextureView view, EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
    }
}
