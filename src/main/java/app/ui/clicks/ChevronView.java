/*
 * Draws a white anti-aliased V-shaped stroke in a view that is size wide and size/2 tall; the
 * stroke width and centre are fixed at construction.
 */
package app.ui.clicks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class ChevronView extends View {

    public Paint paint;
    public Path path;
    public int size, centerX, centerY;
    public float strokeWidth;

    public ChevronView(Context context, int size) {
        super(context);
        this.size = size;
        this.centerX = this.centerY = size / 2;
        // Stroke width scales with the view, so a size of 60 gives 4 pixels.
        this.strokeWidth = size / 15f;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The outer points are inset by strokeWidth across and half of it down so the stroke stays
        // inside the view. The tip sits half a stroke above the centre, which is (30, 28) for size
        // 60.
        path.moveTo(strokeWidth, strokeWidth / 2);
        path.lineTo(centerX, centerY - strokeWidth / 2);
        path.lineTo(size - strokeWidth, strokeWidth / 2);

        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs, and integer division means a size of 61 measures 61 by 30.
        setMeasuredDimension(size, size / 2);
    }
}
