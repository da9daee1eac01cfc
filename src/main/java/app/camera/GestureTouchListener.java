/*
 * Routes raw touch events on a C12 video view into the fragment's gesture detector.
 */
package app.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GalbedexC12VideoFragment fragment;

    // Forwards every touch to the fragment's gesture detector and consumes it.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        GestureDetector gestureDetector = this.fragment.gestureDetector;
        // The detector is read on every touch without a null check, so the fragment must create it
        // before this listener is attached. Because true is always returned, the view's own click
        // handling never receives these events.
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    public GestureTouchListener(GalbedexC12VideoFragment galbedexC12VideoFragment) {
        this.fragment = galbedexC12VideoFragment;
    }
}
