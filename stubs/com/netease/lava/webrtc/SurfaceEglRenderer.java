// Stand-in for the NetEase RTC SDK's webrtc renderer of a view's surface (GL; nothing is drawn): it
// tells the view's events of the first frame and of each change of frame size or rotation.
package com.netease.lava.webrtc;

public class SurfaceEglRenderer extends EglRenderer {
    private RendererCommon.RendererEvents events;
    private boolean firstFrameRendered;
    private int rotatedWidth;
    private int rotatedHeight;
    private int rotation;

    public SurfaceEglRenderer(String name) {
        super(name);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events, int[] configAttributes,
                     RendererCommon.GlDrawer drawer) {
        this.events = events;
        firstFrameRendered = false;
        rotatedWidth = 0;
        rotatedHeight = 0;
        rotation = 0;
        super.init(sharedContext, configAttributes, drawer);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // Unlike webrtc's renderer, frames never reach super.onFrame here, so nothing is drawn and
        // no frame listener is called.
        if (events == null) {
            return;
        }
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            events.onFirstFrameRendered();
        }
        if (frame.getRotatedWidth() != rotatedWidth || frame.getRotatedHeight() != rotatedHeight
                || frame.getRotation() != rotation) {
            rotatedWidth = frame.getRotatedWidth();
            rotatedHeight = frame.getRotatedHeight();
            rotation = frame.getRotation();
            boolean upright = rotation % 180 == 0;
            events.onFrameResolutionChanged(upright ? rotatedWidth : rotatedHeight,
                    upright ? rotatedHeight : rotatedWidth, rotation);
        }
    }
}
