package org.britevel.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Touch layer over the gimbal video. A one-finger drag steers the gimbal: the move listener gets
 * the drag's angle in degrees (0 right, counter-clockwise) and its strength from 0 to 100 (100 at
 * half the view's smaller side), and the gesture listener gets the drag's direction as a code (1 up, 2 down, 3 left, 4 right, 5 up-left, 6 down-left, 7 up-right,
 * 8 down-right) with its angle in degrees (0 right, counter-clockwise). Two fingers zoom: 9 when
 * they spread, 10 when they close. Lifting the fingers sends 13 (stop). A code is sent once, when
 * the gesture changes to it.
 */
public class GestureDetectorView extends FrameLayout {

    /** Gets the angle and strength of a one-finger drag; (0, 0) when the finger lifts. */
    public interface OnMoveListener {
        void onMove(float angle, float strength);
    }

    /** Gets each change of gesture as a code and an angle. */
    public interface GestureListener {
        void onPtzGesture(int gesture, float degrees);
    }

    public static final int GESTURE_STOP = 13;
    public static final int GESTURE_ZOOM_SPREAD = 9;
    public static final int GESTURE_ZOOM_CLOSE = 10;

    public OnMoveListener moveListener;
    public GestureListener gestureListener;

    public final int touchSlop;
    public float downX, downY;
    public float startSpan;
    /**
     * 0 means nothing has been reported since the last touch-down.
     */
    public int lastGesture = 0;

    public GestureDetectorView(Context context) {
        this(context, null);
    }

    public GestureDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Moves no larger than this, in pixels, count as no gesture.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    public void setGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Cleared on each touch-down, so the first gesture of a new touch is always
                // reported.
                lastGesture = 0;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The start span is taken only when the second finger lands; a third finger does
                // not reset it.
                if (event.getPointerCount() == 2) {
                    startSpan = span(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // Measured from the span at the second finger's landing, not the previous
                    // move, using the first two pointers only.
                    float change = span(event) - startSpan;
                    if (Math.abs(change) > touchSlop) {
                        report(change > 0 ? GESTURE_ZOOM_SPREAD : GESTURE_ZOOM_CLOSE, 0f);
                    }
                } else if (lastGesture != GESTURE_ZOOM_SPREAD && lastGesture != GESTURE_ZOOM_CLOSE) {
                    // The drag is measured from the first finger's down point.
                    onDrag(event.getX() - downX, event.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A stop is sent only if some gesture was reported during this touch.
                if (lastGesture != 0) {
                    report(GESTURE_STOP, 0f);
                }
                if (moveListener != null) {
                    // The move listener always gets (0, 0) on lift, even after a zoom or a tap.
                    moveListener.onMove(0f, 0f);
                }
                lastGesture = 0;
                return true;
            default:
                return true;
        }
    }

    public void onDrag(float dx, float dy) {
        // A drag still within the slop reports nothing to either listener.
        if (Math.hypot(dx, dy) <= touchSlop) {
            return;
        }
        // Screen y grows downward, so it is negated for a counter-clockwise angle.
        float degrees = (float) Math.toDegrees(Math.atan2(-dy, dx));
        if (degrees < 0) {
            degrees += 360f;
        }
        // Example: in a 200 x 100 view half is 50, so a 25-pixel drag gives strength 50. A view of
        // size 0 skips the move listener, but the direction is still reported.
        float half = Math.min(getWidth(), getHeight()) / 2f;
        if (moveListener != null && half > 0) {
            moveListener.onMove(degrees, Math.min(100f, (float) Math.hypot(dx, dy) / half * 100f));
        }
        report(directionOf(degrees), degrees);
    }

    /** Eight sectors of 45 degrees, each centred on its direction. */
    public static int directionOf(float degrees) {
        // degrees is in [0, 360). Example: 350 gives 372.5 % 360 = 12.5, sector 0, right. 30 gives
        // 52.5 / 45, sector 1, up-right. 22.5 falls in sector 1.
        int sector = (int) (((degrees + 22.5f) % 360f) / 45f);
        switch (sector) {
            case 0: return 4;  // right
            case 1: return 7;  // up-right
            case 2: return 1;  // up
            case 3: return 5;  // up-left
            case 4: return 3;  // left
            case 5: return 6;  // down-left
            case 6: return 2;  // down
            default: return 8; // down-right
        }
    }

    public void report(int gesture, float degrees) {
        // Repeats are dropped, so the listener gets the angle only when the code changes.
        if (gesture == lastGesture) {
            return;
        }
        lastGesture = gesture;
        if (gestureListener != null) {
            gestureListener.onPtzGesture(gesture, degrees);
        }
    }

    public static float span(MotionEvent event) {
        // The distance between the first two pointers, in pixels.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
