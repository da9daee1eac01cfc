package org.britevel.android.newwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the circle its bounds hold (the user avatar in the flight screen's top bar).
 */
public class NewUICircleImageView extends ImageView {

    private final Path clip = new Path();

    public NewUICircleImageView(Context context) {
        this(context, null);
    }

    public NewUICircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUICircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The circle is centred with a radius of half the shorter side. For example, 120×80 gives
        // a radius of 40 at (60, 40). It is rebuilt on each draw, so size changes apply.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save/restore keeps the clip from reaching any drawing that follows on this canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
