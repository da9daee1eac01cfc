package org.britevel.android.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The layer over the video that takes the user's gestures; it lets them through to the gimbal
 * control only while gimbal control is enabled (the video page enables it in the maximised window
 * when gesture control is on), and otherwise takes no touch.
 */
public class FPVInteractionWidget extends FrameLayout {
    private boolean gimbalControlEnabled;

    public FPVInteractionWidget(Context context) {
        this(context, null);
    }

    public FPVInteractionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGimbalControlEnabled(boolean enabled) {
        // Takes effect from the next touch event.
        gimbalControlEnabled = enabled;
    }

    public boolean isGimbalControlEnabled() {
        return gimbalControlEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While off, returns false without dispatching: neither this layer nor its children take
        // the touch, so it goes to the views beneath.
        return gimbalControlEnabled && super.dispatchTouchEvent(ev);
    }
}
