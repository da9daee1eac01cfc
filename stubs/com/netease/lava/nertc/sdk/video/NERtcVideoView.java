// Stand-in for the NERtc SDK's video view (an EGL SurfaceView renderer, native, not served): it
// takes the frames handed to it and draws nothing; it keeps the size of the last one.
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.netease.lava.webrtc.VideoFrame;

public class NERtcVideoView extends SurfaceView {
    private int frameWidth;
    private int frameHeight;

    public NERtcVideoView(Context context) {
        super(context);
    }

    public NERtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One picture to show. */
    public void onFrame(VideoFrame frame) {
        if (frame != null) {
            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
        }
    }

    private int scalingType;

    /** How a picture fills the view (fit, fill, balanced). */
    public void setScalingType(int scalingType) {
        this.scalingType = scalingType;
    }

    public int getScalingType() { return scalingType; }

    public int getFrameWidth() { return frameWidth; }
    public int getFrameHeight() { return frameHeight; }
}
