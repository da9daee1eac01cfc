/*
 * A circular progress dial that fills while the user holds a finger on it and resets when the
 * finger lifts. onMeasure sizes the view through measureDimension, with a default size of 150dp.
 * onSizeChanged derives the radius, center, arc bounds and text baselines from the measured size.
 * onDraw uses these to paint a track arc, a progress arc, the percentage and an optional title. A
 * touch-down schedules a repeating task on the shared Timer that raises progress until it reaches
 * 100; at that point the listener dialog is dismissed and its yes-callback runs. The Timer is
 * created and cancelled along with window attach and detach.
 */
package org.britevel.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galbedex.tower.basekit.utils.common.DensityUtil;
import com.galbedex.tower.basekit.utils.common.LibKit;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import com.galbedex.fly.R;
import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SlideToUnlockDialog;

public class SlidingDialProgress extends View {
    public int defaultSize = DensityUtil.dp2px(LibKit.INSTANCE.getContext(), 150f);
    public float radius;
    public float strokeWidth;
    public float highlightWidth;
    public RectF arcBounds = new RectF();
    public Point center = new Point();
    public TextPaint titlePaint;
    public Paint percentPaint;
    public Paint progressPaint;
    public Paint trackPaint;
    public CharSequence title;
    /**
     * Progress ranges from 0 to 100; it is changed on the Timer thread and read when drawing.
     */
    public int progress;
    public float percentTextSize;
    public float titleTextSize;
    public SlideListener listener;
    public float percentBaseline;
    public float titleBaseline;
    /**
     * onAttachedToWindow and onDetachedFromWindow replace and clear this shared Timer.
     */
    public Timer timer  = new Timer();
    public TimerTask progressTask;


    public SlidingDialProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置attrs属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlidingDialProgress);
        percentTextSize = array.getDimension(R.styleable.SlidingDialProgress_sdp_percentTextSize,15f);
        array.getInt(R.styleable.SlidingDialProgress_sdp_maxCount, 10);
        titleTextSize = array.getDimension(R.styleable.SlidingDialProgress_sdp_titleTextSize,15f);
        strokeWidth = array.getDimension(R.styleable.SlidingDialProgress_sdp_strokeWidth,15f);
        highlightWidth = array.getDimension(R.styleable.SlidingDialProgress_sdp_highlightWidth,2f);

        array.recycle();

        // 初始化绘制工具
        titlePaint = createTextPaint(titleTextSize);
        percentPaint = createTextPaint(percentTextSize);
        progressPaint = createArcPaint(Color.GREEN, strokeWidth, true);
        trackPaint = createArcPaint(Color.GRAY, strokeWidth, true);
        createArcPaint(Color.WHITE, highlightWidth, false);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is half the smaller inner dimension after padding and two stroke widths; for
        // example, a 300x400 view with no padding and a stroke of 15 gives min(270, 370) / 2 =
        // 135.
        radius = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (int)strokeWidth * 2, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - (int)strokeWidth * 2)/ 2;
        center.x = getMeasuredWidth()/2;
        center.y = getMeasuredHeight()/2;
        // The bounds reach half a stroke beyond the radius because the arc stroke is centered on
        // the rectangle's edge; with center 150, radius 135 and stroke 15, left is 7.5.
        arcBounds.left = center.x - radius - strokeWidth / 2;
        arcBounds.top = center.y - radius - strokeWidth / 2;
        arcBounds.right = center.x + radius + strokeWidth / 2;
        arcBounds.bottom = center.y + radius + strokeWidth / 2;

        // 计算文字绘制时的 baseline
        Paint.FontMetrics fontMetrics = percentPaint.getFontMetrics();
        // (|ascent| - descent) / 2 moves the baseline so the glyphs are vertically centered at
        // 0.22 of the radius below the center.
        percentBaseline = center.y + 0.22f * radius
                + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
        fontMetrics = titlePaint.getFontMetrics();
        // The title is centered the same distance above the center.
        titleBaseline = center.y - 0.22f * radius
                + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
    }


    /**
     * Only track paints get the stroke style with butt caps; otherwise the paint keeps its default
     * fill style.
     */
    public final Paint createArcPaint(int color, float strokeWidth, boolean isTrack) {
        Paint arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(color);
        arcPaint.setStrokeWidth(strokeWidth);
        if (isTrack) {
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeCap(Paint.Cap.BUTT);
        }
        return arcPaint;
    }

    public final TextPaint createTextPaint(float size) {
        TextPaint tp = new TextPaint();
        tp.setAntiAlias(true);
        tp.setColor(Color.WHITE);
        tp.setTextSize(size);
        tp.setTypeface(Typeface.DEFAULT_BOLD);
        // Centered alignment lets onDraw pass center.x as the text's x coordinate.
        tp.setTextAlign(Paint.Align.CENTER);
        return tp;
    }

    /*
     * 确定控件大小
     */
    public final int measureDimension(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // With EXACTLY the parent's size is used, with AT_MOST the smaller of the default and the
        // limit, and with UNSPECIFIED the default.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, size);
        } else {
            result = defaultSize;
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Progress is converted to degrees; for example, 25 gives 90.
        float progressSweep = (float)progress * 360.0f / 100.0f;
        canvas.save();
        // Rotating by 270 degrees puts angle 0 at the top, so progress grows clockwise from twelve
        // o'clock and the track covers the rest.
        canvas.rotate((float)(-90 + 360), (float)center.x, (float)center.y);
        canvas.drawArc(arcBounds, progressSweep, 360.0f - progressSweep, false, trackPaint);
        canvas.drawArc(arcBounds, 0, progressSweep, false, progressPaint);
        canvas.restore();
        canvas.drawText(this.progress + "%", (float)center.x, percentBaseline, percentPaint);
        if (title != null) {
            canvas.drawText(title.toString(), (float)center.x, titleBaseline, titlePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The result replaces the size set by the superclass.
        setMeasuredDimension(measureDimension(widthMeasureSpec), measureDimension(heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down builds a new task, which runs on the Timer's thread.
                progressTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Progress increments only up to 100, which takes 100 ticks from 0; the
                        // next tick sees 100 and finishes.
                        if (progress <= 99) {
                            progress++;
                            // The redraw is posted through LibKit's handler instead of calling
                            // invalidate from the Timer thread.
                            LibKit.INSTANCE.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    invalidate();
                                }
                            });

                        }else if (progress == 100) {
                            // Cancelling stops further runs of this task, so the finish step
                            // happens once per hold.
                            cancel();
                            LibKit.INSTANCE.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        // The listener is cast to SlideToUnlockDialog, and the
                                        // dialog is dismissed before its callback receives the
                                        // dialog, its tag, null and -1.
                                        BaseDialogFragment dialog = (SlideToUnlockDialog) listener;
                                        dialog.dismiss();
                                        BaseDialogFragment.DialogCallback dialogListener = dialog.listener;
                                        if (dialogListener != null) {
                                            dialogListener.onDialogYes(dialog, dialog.tag, null, -1);
                                        }
                                    }
                                }
                            });
                        }
                    }
                };
                // The task starts at once and repeats every 30 ms, so a full hold lasts about
                // three seconds.
                timer.schedule(progressTask,0, 30);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Lifting or cancelling stops the pending task, purge drops cancelled tasks from
                // the Timer queue, and progress returns to 0 even after completion.
                progressTask.cancel();
                timer.purge();
                progress = 0;
                if (listener != null) {
                    Objects.requireNonNull(listener);
                }
                invalidate();
                return true;

        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new Timer is needed after reattach because detaching cancels the old one, and a
        // cancelled Timer cannot schedule tasks.
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * This interface has no methods; onTouchEvent casts a listener that implements it to the
     * dialog.
     */
    public interface SlideListener {
    }
}
