package org.britevel.android.fragments.video.asia;

import android.content.Context;
import android.util.AttributeSet;

import org.britevel.android.view.RCJoystickView;

/**
 * The Asia video page's gimbal track pad: the on-screen joystick, whose delegate hears each move
 * (the knob's angle and strength, (0, 0) on release).
 */
public class TrackView extends RCJoystickView {

    /** Hears each move of the pad. */
    public interface OnMoveListener extends RCJoystickView.OnMoveListener {
    }

    public TrackView(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one layout inflation uses.
     */
    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only forwards to setOnMoveListener. The narrower type keeps callers to this pad's listener.
     */
    public void setDelegate(OnMoveListener delegate) {
        setOnMoveListener(delegate);
    }
}
