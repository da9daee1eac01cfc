// Stand-in for the NetEase RTC SDK's webrtc renderer helpers: the events a renderer reports.
package com.netease.lava.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
