/*
 * Turns raw touch events into scale, drag and fling calls on the host, which must be an
 * ImageAttacher.AttacherAdapter because every callback is cast to that type. onTouchEvent feeds
 * each event to the ScaleGestureDetector first, then follows one active pointer: DOWN records the
 * start, MOVE reports drags once movement passes the touch slop, UP measures velocity and may
 * report a fling, and POINTER_UP hands tracking to another finger. After every event
 * activePointerIndex is recomputed so getActiveX and getActiveY read the right pointer next time.
 * The VelocityTracker lives from DOWN until UP or CANCEL.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureHandler {
    public final ScaleGestureDetector scaleDetector;
    /**
     * Both thresholds come from ViewConfiguration already scaled to the screen density.
     */
    public final float minFlingVelocity;
    public final float touchSlop;

    public float lastX;
    public float lastY;

    public VelocityTracker velocityTracker;
    public boolean isDragging;

    public int activePointerId = INVALID_POINTER_ID;
    /**
     * Index of the active pointer inside the current event; refreshed at the end of each
     * onTouchEvent.
     */
    public int activePointerIndex = 0;

    /**
     * Must be an ImageAttacher.AttacherAdapter, or the first scale, drag or fling throws
     * ClassCastException.
     */
    public GestureHost callback;

    public TouchGestureHandler(Context context, GestureHost callback) {
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        touchSlop = config.getScaledTouchSlop();
        this.callback = callback;
        ScaleGestureDetector.OnScaleGestureListener listener =
                new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scaleFactor = detector.getScaleFactor();

                        // Returning false leaves the event unhandled, so the detector keeps
                        // accumulating instead of taking this frame as its new baseline.
                        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                            return false;

                        if (scaleFactor >= 0) {
                            ((ImageAttacher.AttacherAdapter) TouchGestureHandler.this.callback).onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                        }
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        // Returning true lets the detector go on to deliver onScale calls for this
                        // gesture.
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {

                    }
                };
        scaleDetector = new ScaleGestureDetector(context, listener);
    }

    /**
     * Pointer id used while no pointer is active.
     */
    private static final int INVALID_POINTER_ID = -1;

    public final boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event before pointer tracking, so a two-finger move can
        // yield both scale and drag calls.
        scaleDetector.onTouchEvent(ev);
        final int action = ev.getAction();
        // Masking strips the pointer index bits so POINTER_UP matches for any finger.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);

                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                isDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                // Deltas are measured from the last reported position, not from the down position.
                final float dx = x - lastX;
                final float dy = y - lastY;

                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    ImageAttacher.AttacherAdapter adapter = (ImageAttacher.AttacherAdapter) callback;
                    adapter.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Movement is only fed to the tracker while dragging, so the fling velocity
                    // reflects the drag itself.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Cancel never flings; isDragging is left as is and reset on the next DOWN.
                activePointerId = INVALID_POINTER_ID;

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = INVALID_POINTER_ID;
                // A fling needs a started drag; a tap or a short touch only recycles the tracker.
                if (isDragging && null != velocityTracker) {
                    lastX = getActiveX(ev);
                    lastY = getActiveY(ev);

                    // Compute velocity in pixels per second
                    velocityTracker.addMovement(ev);
                    // Units of 1000 give velocities in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity(),
                            vY = velocityTracker.getYVelocity();

                    // If the velocity is at least minVelocity, perform a fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        ImageAttacher.AttacherAdapter adapter = (ImageAttacher.AttacherAdapter) callback;
                        adapter.onFling(vX, vY);
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // The finger that left is encoded in the action's pointer index bits.
                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);

                // Check if the pointer that left the screen is the one we want to track further
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new active pointer and adjust accordingly
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);

                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
            }
        }

        // With no active pointer it looks up id 0; findPointerIndex returns -1 when the id is
        // absent, which getActiveX and getActiveY handle.
        activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);

        return true;
    }

    public final float getActiveX(MotionEvent ev) {
        try {
            // An out-of-range or -1 index makes getX throw, and the fallback reads the event's
            // first pointer instead.
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    public final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean isScaling() {
        // True while a pinch is in progress, letting the host tell scaling apart from dragging.
        return scaleDetector.isInProgress();
    }
}
