package org.britevel.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On-screen joystick for the gimbal: a ring with a knob that follows the finger inside it and
 * springs back to the centre when released. Each move reports the knob's angle in degrees (0 to
 * the right, counter-clockwise) and its strength from 0 at the centre to 100 at the ring; the
 * release reports (0, 0). The snap listener hears the direction the knob points to when it
 * changes (1 up, 2 down, 3 left, 4 right, 5 up-left, 6 down-left, 7 up-right, 8 down-right; a
 * knob within a fifth of the ring counts as no direction) and 13 when the knob is released.
 */
public class RCJoystickView extends View {

    /** Gets the knob's angle and strength on every move. */
    public interface OnMoveListener {
        void onMove(float angle, float strength);
    }

    /** Gets the knob's direction code when it changes, and 13 on release. */
    public interface OnSnapListener {
        void onSnap(int direction, float degrees);
    }

    /** Gets the knob's angle and radius (0 to 100) on every move. */
    public interface JoystickListener {
        void onJoystickMoved(float angle, float radius);
    }

    /** Receiver of the gimbal moves a joystick listener derives from the knob. */
    public interface PtzActionListener {
    }

    /**
     * The same code as GestureDetectorView.GESTURE_STOP.
     */
    public static final int SNAP_RELEASED = 13;

    public OnMoveListener moveListener;
    public OnSnapListener snapListener;
    public JoystickListener joystickListener;

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Knob offset from the centre, in pixels. */
    public float knobX, knobY;
    /**
     * 0 means the knob points in no direction.
     */
    public int lastDirection = 0;

    public RCJoystickView(Context context) {
        this(context, null);
    }

    public RCJoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.FILL);
        // Translucent black ring (alpha 0x50) under a mostly opaque white knob.
        ringPaint.setColor(Color.parseColor("#50000000"));
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(Color.parseColor("#C0FFFFFF"));
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    public void setOnSnapListener(OnSnapListener listener) {
        this.snapListener = listener;
    }

    public void setJoystickListener(JoystickListener listener) {
        this.joystickListener = listener;
    }

    /** Radius of the ring the knob's centre may travel in. */
    public float travel() {
        // Example: in a 200 x 200 view the knob's centre travels up to 75 pixels.
        return Math.min(getWidth(), getHeight()) / 2f * 0.75f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, outer, ringPaint);
        // The knob radius is 0.25 of the ring and its centre travels 0.75 of it, so at full travel
        // the knob's edge just meets the ring's edge.
        canvas.drawCircle(cx + knobX, cy + knobY, outer * 0.25f, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Measured from the view's centre, not the touch-down point, so the knob jumps
                // under the finger on touch-down.
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                float travel = travel();
                float distance = (float) Math.hypot(dx, dy);
                // The knob stops at the ring when the finger goes past it.
                if (distance > travel && distance > 0) {
                    // Both axes are scaled by the same factor, so the angle is kept.
                    dx = dx * travel / distance;
                    dy = dy * travel / distance;
                    distance = travel;
                }
                knobX = dx;
                knobY = dy;
                invalidate();
                // Screen y grows downward, so it is negated for a counter-clockwise angle.
                float angle = (float) Math.toDegrees(Math.atan2(-dy, dx));
                if (angle < 0) {
                    angle += 360f;
                }
                // Example: 30 pixels out of a 75-pixel travel gives strength 40. A view of size 0
                // gives 0.
                float strength = travel > 0 ? distance / travel * 100f : 0f;
                dispatch(angle, strength);
                // Below 20 (a fifth of the travel) the knob has no direction.
                int direction = strength < 20f ? 0 : GestureDetectorView.directionOf(angle);
                if (direction != lastDirection) {
                    lastDirection = direction;
                    // Moving back toward the centre clears lastDirection without notifying the
                    // snap listener.
                    if (direction != 0 && snapListener != null) {
                        snapListener.onSnap(direction, angle);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = 0;
                knobY = 0;
                invalidate();
                // Both listeners get (0, 0). The snap listener then always gets 13, even if no
                // direction was reported.
                dispatch(0f, 0f);
                lastDirection = 0;
                if (snapListener != null) {
                    snapListener.onSnap(SNAP_RELEASED, 0f);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The joystick listener receives the strength as its radius.
     */
    public void dispatch(float angle, float strength) {
        if (moveListener != null) {
            moveListener.onMove(angle, strength);
        }
        if (joystickListener != null) {
            joystickListener.onJoystickMoved(angle, strength);
        }
    }
}
