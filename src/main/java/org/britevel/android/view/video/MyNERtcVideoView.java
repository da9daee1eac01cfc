/*
 * A video view that renders each frame through its superclass and then tells an optional listener
 * that a frame arrived, without passing the frame on.
 */
package org.britevel.android.view.video;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.webrtc.VideoFrame;

public class MyNERtcVideoView extends NERtcVideoView {

    public VideoFrameListener frameListener;

    public MyNERtcVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        super.onFrame(frame);
        // The listener is called only after the superclass has handled the frame, and never for a
        // null frame.
        if(frameListener!=null && frame!=null){
            frameListener.onFrame();
        }
    }

    public void setVideoFrameListener(VideoFrameListener videoFrameListener) {
        frameListener = videoFrameListener;
    }

    public static interface VideoFrameListener{
        void onFrame();
    }
}
