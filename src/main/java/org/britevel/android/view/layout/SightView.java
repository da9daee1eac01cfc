package org.britevel.android.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The FPV sight: a cross with a gap at the middle of the video, shown while aiming (ranging,
 * auxiliary line); the Galbedex pages also anchor their mode popup on it.
 */
public class SightView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SightView(Context context) {
        this(context, null);
    }

    public SightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Arms reach half the smaller side, and the gap is a quarter of an arm. A 200×100 view
        // draws each line from 12.5 to 50 px from the centre.
        float arm = Math.min(getWidth(), getHeight()) / 2f;
        float gap = arm / 4f;
        canvas.drawLine(cx - arm, cy, cx - gap, cy, paint);
        canvas.drawLine(cx + gap, cy, cx + arm, cy, paint);
        canvas.drawLine(cx, cy - arm, cx, cy - gap, paint);
        canvas.drawLine(cx, cy + gap, cx, cy + arm, paint);
    }
}
