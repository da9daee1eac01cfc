package org.britevel.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the thermal video page: marks the hottest point (pointX, pointY, in view pixels) with
 * a cross and its temperature text. The caller sets the fields and invalidates.
 */
public class TemperatureView extends View {
    /**
     * Negative means no point: with the starting -1 nothing is drawn until the caller sets both
     * coordinates.
     */
    public int pointX = -1;
    public int pointY = -1;
    public String temperatureText;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TemperatureView(Context context) {
        this(context, null);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3f);
        paint.setTextSize(32f);
    }

    /** The temperature text's size in sp (the thermal page uses 10, 16 when its frame fills the screen). */
    public void setTextSize(int sp) {
        // Converts sp to pixels: 10 sp at a scaledDensity of 2 gives 20 px. The constructor's 32
        // is already in pixels, whatever the density.
        paint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    /** Turns the overlay on (continuous temperature reading) or off. */
    public void setStatus(boolean enabled) {
        setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pointX < 0 || pointY < 0) {
            return;
        }
        // Each arm reaches 15 px from the point. The text starts 20 px right of it and 20 px above
        // it, so it clears the cross.
        canvas.drawLine(pointX - 15, pointY, pointX + 15, pointY, paint);
        canvas.drawLine(pointX, pointY - 15, pointX, pointY + 15, paint);
        if (temperatureText != null) {
            canvas.drawText(temperatureText, pointX + 20, pointY - 20, paint);
        }
    }
}
