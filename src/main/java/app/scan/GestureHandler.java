/*
 * Feeds a view's touch events to a scale detector and a gesture detector and passes two results to
 * an optional GestureCallback: pinch scale factors and confirmed single taps with their
 * coordinates. Other gestures are claimed or ignored without callbacks. Each forward checks
 * listener first, so it may be null or be set after construction.
 */
package app.scan;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns touch events into scale and single-tap callbacks.
 */
public class GestureHandler implements View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Assigned by the owner; while null, scale and tap events are consumed with no callback.
     */
    public GestureCallback listener;

    public final ScaleGestureDetector scaleDetector;

    public GestureDetector gestureDetector;

    public GestureHandler(Context context) {

        // The detector listeners are field initializers, which run before this constructor body,
        // so both are already set when passed here.
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(doubleTapListener);
    }

    public ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // The factor is relative to the previous scale event; returning true tells the
            // detector to start measuring the next factor from this event.
            float scale = scaleGestureDetector.getScaleFactor();
            if (listener != null)
                listener.onScale2(scale);
            return true;
        }
    };


    public GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            if (listener != null)
                listener.onTap(motionEvent.getX(), motionEvent.getY());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // Double taps are claimed but produce no callback.
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return true;
        }
    };


    //View.OnTouchListener
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The non-short-circuit | lets both detectors see every event; with || the gesture
        // detector would miss events whenever the scale detector returned true.
        return scaleDetector.onTouchEvent(motionEvent) | gestureDetector.onTouchEvent(motionEvent);
    }

    //GestureDetector.OnGestureListener
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // The plain gesture callbacks report not handled and do nothing; taps reach the owner
        // through doubleTapListener instead.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public interface GestureCallback {
        void onTap(float x, float y);

        void onScale2(float scale);
    }
}
