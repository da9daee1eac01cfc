package org.britevel.android.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame drawn over the video around the target being detected or tracked, given as a
 * fraction of the picture; clearTarget() takes it away.
 */
public class DetectionTargetView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF target;

    public DetectionTargetView(Context context) {
        this(context, null);
    }

    public DetectionTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.GREEN);
    }

    /** The target's box, each edge a fraction (0..1) of the picture's width or height. */
    public void setTarget(RectF fractionOfPicture) {
        // Copied in and out, so a caller changing its RectF later does not move the frame.
        target = fractionOfPicture == null ? null : new RectF(fractionOfPicture);
        invalidate();
    }

    public RectF getTarget() {
        return target == null ? null : new RectF(target);
    }

    public void clearTarget() {
        target = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF t = target;
        if (t == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Fractions scale to this view: left 0.25 on an 800px-wide view draws at 200. The frame
        // matches the picture only where the view has the picture's size.
        canvas.drawRect(t.left * w, t.top * h, t.right * w, t.bottom * h, paint);
    }
}
