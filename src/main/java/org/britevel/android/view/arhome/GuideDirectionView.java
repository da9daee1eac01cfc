package org.britevel.android.view.arhome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The arrow at the edge of the video that points the way to an AR point outside the camera's view
 * (AROverlayView sets the bearing relative to the camera, in degrees, or hides it with NaN).
 */
public class GuideDirectionView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private float relativeBearing = Float.NaN;

    public GuideDirectionView(Context context) {
        this(context, null);
    }

    public GuideDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Degrees clockwise from the camera's axis to the point; NaN hides the arrow. */
    public void setRelativeBearing(float degrees) {
        relativeBearing = degrees;
        invalidate();
    }

    public float getRelativeBearing() {
        return relativeBearing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Float.isNaN(relativeBearing)) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A quarter of the smaller half-size: a 400×200 view gives a centre of (200, 100) and a
        // size of 25.
        float size = Math.min(cx, cy) / 4f;
        // Saved and restored so the rotation does not reach later drawing on this canvas.
        canvas.save();
        // The arrow is built pointing up, so 0 degrees points up and 90 points right, turning
        // about the centre.
        canvas.rotate(relativeBearing, cx, cy);
        // Rebuilt on each draw, so it follows a change of view size.
        arrow.reset();
        arrow.moveTo(cx, cy - size);
        arrow.lineTo(cx + size / 2f, cy + size / 2f);
        arrow.lineTo(cx - size / 2f, cy + size / 2f);
        arrow.close();
        canvas.drawPath(arrow, paint);
        canvas.restore();
    }
}
