/*
 * Draws one motor as a square view whose side is the motor size, rounded up. Inside is a circle,
 * filled or outlined by `upward`, with a stroke colour chosen by `clockwise` alone. A 270-degree
 * arc with an arrowhead shows the spin direction, which `mirrored` reverses and `angleDegrees`
 * rotates. The label is centred over it all.
 */
package org.britevel.android.view.vehicle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * One motor of the frame view: a circle of the motor's size with its label in the middle and an arc
 * showing the propeller's turn (clockwise or not). A motor on the upper side of a coaxial pair is drawn
 * filled, one on the lower side outlined; mirrored flips the turn, angleDegrees rotates the arc.
 */
public class WDFrameMotor extends View {
    public final float size;
    public final float borderWidth;
    public final String label;
    public final boolean clockwise, upward, mirrored;
    public final float angleDegrees;
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final RectF arc = new RectF();

    public WDFrameMotor(Context context, float size, float borderWidth, float textSize, String label,
                        boolean clockwise, boolean upward, boolean mirrored, float angleDegrees) {
        super(context);
        this.size = size;
        this.borderWidth = borderWidth;
        this.label = label;
        this.clockwise = clockwise;
        this.upward = upward;
        this.mirrored = mirrored;
        this.angleDegrees = angleDegrees;
        circlePaint.setStrokeWidth(borderWidth);
        circlePaint.setColor(clockwise ? 0xFF238EFA : 0xFF4CAF50);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    /** Height of the label's text line. */
    public float getLabelHeight() {
        // Line height from the font metrics: an ascent of -30 and a descent of 8 give 38.
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always asks for the motor size: a size of 40.2
        // measures 41 by 41.
        int side = (int) Math.ceil(size);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = borderWidth / 2f;
        // Pulls the oval in by half the stroke, because a stroke is centred on its path and would
        // otherwise be clipped at the view's edge.
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        // The paint's style is switched on every draw, because the same paint is used for the
        // circle and then for the arc.
        circlePaint.setStyle(upward ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawOval(bounds, circlePaint);
        // the turn: a 270-degree arc inside the circle, open where the propeller heads
        circlePaint.setStyle(Paint.Style.STROKE);
        float inset = borderWidth * 2f;
        arc.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        // Mirroring inverts the direction: the arc turns clockwise when exactly one of `clockwise`
        // and `mirrored` is set.
        boolean turnsClockwise = clockwise != mirrored;
        canvas.save();
        canvas.rotate(angleDegrees, bounds.centerX(), bounds.centerY());
        // A clockwise arc runs from -45 through 270 degrees to 225, and the other from -135 back
        // 270 degrees to -45. Either way, before rotation the gap is the quarter centred straight
        // up, since y grows downward.
        canvas.drawArc(arc, turnsClockwise ? -45 : -135, turnsClockwise ? 270 : -270, false, circlePaint);
        // The end of the sweep just drawn, where the arrowhead sits: 225 degrees for clockwise and
        // -45 for the other direction.
        float endAngle = (float) Math.toRadians(turnsClockwise ? 225 : -45);
        float radius = arc.width() / 2f, dir = turnsClockwise ? 1f : -1f;
        float nx = (float) Math.cos(endAngle), ny = (float) Math.sin(endAngle);
        // (nx, ny) is the outward radius at the tip. (tx, ty) is the tangent pointing in the
        // direction of travel, flipped by `dir` for the anticlockwise sweep.
        float tx = -ny * dir, ty = nx * dir;
        float tipX = arc.centerX() + radius * nx, tipY = arc.centerY() + radius * ny;
        // The two head strokes point back from the tip, one angled outward and one inward, each 45
        // degrees off the path and about 1.4 times the inset long.
        canvas.drawLine(tipX, tipY, tipX - inset * (tx + nx), tipY - inset * (ty + ny), circlePaint);
        canvas.drawLine(tipX, tipY, tipX - inset * (tx - nx), tipY - inset * (ty - ny), circlePaint);
        // Restores the canvas before drawing the label, so the text stays upright whatever the
        // rotation.
        canvas.restore();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Moves the baseline by half of ascent plus descent so the glyphs sit centred vertically:
        // with an ascent of -30 and a descent of 8, the baseline lands 11 pixels below the centre.
        canvas.drawText(label == null ? "" : label, bounds.centerX(), bounds.centerY() - (metrics.ascent + metrics.descent) / 2f, textPaint);
    }
}
