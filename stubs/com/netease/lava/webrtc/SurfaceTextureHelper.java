// Stand-in for the NetEase RTC SDK's webrtc SurfaceTexture helper (an OES texture fed by a camera or
// decoder; here none). The static members are its posted steps under their renamed names.
package com.netease.lava.webrtc;

public class SurfaceTextureHelper {
    private boolean listening;
    private boolean textureInUse;
    private boolean quitting;
    private boolean released;

    public void startListening() {
        listening = true;
    }

    public boolean isReleased() {
        return released;
    }

    /** Stop listening. */
    public static void d(SurfaceTextureHelper helper) {
        helper.listening = false;
    }

    /** A texture frame comes back: the texture is free again; a dispose asked for meanwhile ends it. */
    public static void e(SurfaceTextureHelper helper) {
        helper.textureInUse = false;
        if (helper.quitting) {
            helper.released = true;
        }
    }

    /** Dispose: ends the helper now, or once the texture in use comes back. */
    public static void g(SurfaceTextureHelper helper) {
        helper.quitting = true;
        if (!helper.textureInUse) {
            helper.released = true;
        }
    }

    /** Release. */
    public static void h(SurfaceTextureHelper helper) {
        helper.listening = false;
        helper.released = true;
    }
}
