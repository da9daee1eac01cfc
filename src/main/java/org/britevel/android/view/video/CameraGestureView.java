package org.britevel.android.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the video page that draws the finger's drag (start to current point) while the gimbal
 * is steered by gesture; reset clears it. Drawing is off until setEnAble(true).
 */
public class CameraGestureView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean enabled;
    private boolean drawing;
    private float startX;
    private float startY;
    private float endX;
    private float endY;

    public CameraGestureView(Context context) {
        this(context, null);
    }

    public CameraGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(4f);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setEnAble(Boolean enable) {
        // null counts as false; turning off also clears any drag on screen.
        enabled = Boolean.TRUE.equals(enable);
        if (!enabled) {
            reset();
        }
    }

    /** The drag from (x1, y1) to (x2, y2). */
    public void drawGesture(float x1, float y1, float x2, float y2) {
        // Ignored while off, so no drag appears before setEnAble(true).
        if (!enabled) {
            return;
        }
        startX = x1;
        startY = y1;
        endX = x2;
        endY = y2;
        drawing = true;
        invalidate();
    }

    public void drawMove(float x1, float y1, float x2, float y2) {
        // Same as drawGesture: each move redraws the whole drag.
        drawGesture(x1, y1, x2, y2);
    }

    public void reset() {
        // Only hides the drag; the coordinates stay until the next gesture.
        drawing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing) {
            // The larger circle marks the start, the smaller the current point; sizes are in
            // pixels.
            canvas.drawCircle(startX, startY, 12f, paint);
            canvas.drawLine(startX, startY, endX, endY, paint);
            canvas.drawCircle(endX, endY, 6f, paint);
        }
    }
}
