/*
 * Draws one of two round icons in a square view. Mode 1 paints a light grey disc with a black
 * curved arrow, and mode 2 a white disc with a green check outline; any other mode draws nothing.
 * Every measure derives from size at construction, and the one Paint and Path are reconfigured
 * within each draw.
 */
package app.ui.clicks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class ToggleIconView extends View {

    public float centerX, centerY, radius, iconOffset, strokeWidth;
    public int size;
    public Paint paint;
    public int mode;

    // paths
    public Path path;
    public RectF bounds;

    public ToggleIconView(final Context context, final int mode, int size) {
        super(context);

        this.mode = mode;
        this.size = size;
        centerX = centerY = radius = size / 2f;
        paint = new Paint();
        path = new Path();
        strokeWidth = size / 50f;
        // iconOffset sets the arrow's scale: size 120 gives 10, so the arc box below spans x 60 to
        // 80 and y 50 to 70.
        iconOffset = size / 12f;

        // for curves
        bounds = new RectF(centerX, centerY - iconOffset, centerX + iconOffset * 2, centerY + iconOffset);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mode == 1) {
            // draw base circle
            paint.setAntiAlias(true);
            paint.setColor(0xEEDCDCDC);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, radius, paint);

            // draw curved return stroke
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            path.moveTo(centerX - iconOffset / 7, centerY + iconOffset);
            path.lineTo(centerX + iconOffset, centerY + iconOffset);
            // The line stops at the bottom point of the box's oval, so the arc starts where the
            // line ends. Sweeping -180 degrees from 90 runs up its right side to the top, from
            // (70,70) to (70,50) for size 120.
            path.arcTo(bounds, 90, -180);
            path.lineTo(centerX - iconOffset, centerY - iconOffset);
            canvas.drawPath(path, paint);

            // draw arrow head
            paint.setStyle(Paint.Style.FILL);
            // Reset so the triangle is not joined to the stroke. Its tip at centerX - iconOffset *
            // 1.6 points left at the end of the top line.
            path.reset();
            path.moveTo(centerX - iconOffset, (float) (centerY - iconOffset * 1.5));
            path.lineTo(centerX - iconOffset, (float) (centerY - iconOffset / 2.3));
            path.lineTo((float) (centerX - iconOffset * 1.6), centerY - iconOffset);
            path.close();
            canvas.drawPath(path, paint);
        }

        if (mode == 2) {
            // draw base circle
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, radius, paint);

            // draw check mark
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFF00CC00);
            paint.setStrokeWidth(strokeWidth);
            // For size 120 the closed outline runs through (40,60), about (54.3,75.6), (90,45.9)
            // and about (54.3,72.8), so the stroke has a thin double edge on its right arm.
            path.reset();
            path.moveTo(centerX - size / 6f, centerY);
            path.lineTo(centerX - size / 21.2f, centerY + size / 7.7f);
            path.lineTo(centerX + size / 4f, centerY - size / 8.5f);
            path.lineTo(centerX - size / 21.2f, centerY + size / 9.4f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size, size);
    }
}
