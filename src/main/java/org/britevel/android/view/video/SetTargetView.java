/*
 * Transparent overlay for a video view that lets the user drag a rectangle to pick a tracking
 * target, or tap a target that has already been detected. onTouchEvent records the press point and
 * grows targetRect through updateTargetRect on each move. On release it does one of two things. If
 * target data arrived within the last 5 seconds and the gesture was a tap, it hit-tests the press
 * point against targets in video coordinates and reports a match to targetListener. Otherwise it
 * hands a rectangle of at least 40×40 to confirmCallback. onDraw reads the same flags and
 * rectangles to draw the center-box corners and, while dragging is set, the live rectangle;
 * hideSelectionTask clears dragging one second after release.
 */
package org.britevel.android.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.galbedex.fly.R;
import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.common.payload.AITarget;

import notifier.NotifyChangeListener;
import selection.SelectTargetHandler;

import java.util.ArrayList;

import org.britevel.android.model.AppConnectCfg;
import org.britevel.android.utils.AppUtil;

public class SetTargetView extends View {
    public boolean selectionVisible;
    public int targetWidth, targetHeight;
    public Rect targetRect;
    public Rect centerRect;
    public Rect centerFrame;
    public Rect selectionFrame;
    public boolean drawSelection = false;
    public boolean dragging = false;
    public int downX, downY;
    public int moveX, moveY;
    public int releaseX, releaseY;
    public int pressX, pressY;
    public boolean pressed = false;
    public boolean touchStarted = false;
    public boolean touchMoved = false;
    public boolean touchReleased = false;
    public Paint redPaint, mainPaint;
    public boolean showCenterBox = true;
    /**
     * Size of the video frame in pixels, used to scale between view and video coordinates; for
     * example, 40 video pixels on a 1920-wide view become 40 / 1280 * 1920 = 60 view pixels.
     */
    public float videoWidth = 1280;
    public float videoHeight = 720;

    /**
     * Clears both selection flags and schedules a redraw; every ACTION_DOWN calls it so the
     * previous rectangle disappears before a new drag begins.
     */
    public void resetSelection(){
        drawSelection = false;
        selectionVisible = false;
        invalidate();
    }

    public TargetListener confirmCallback;
    public TargetListener2 targetListener;

    public int strokeWidth = 5;

    public SetTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public SetTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * redPaint has a fixed 5 px stroke, while mainPaint takes strokeWidth as it is at
     * construction; later changes to strokeWidth move the clip edges in onDraw but do not change
     * mainPaint's stroke.
     */
    public final void initPaints(Context context) {
        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.RED);
        redPaint.setStrokeWidth(5);
        redPaint.setStyle(Paint.Style.STROKE);

        int color = context.getResources().getColor(R.color.colorMain);
        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(color);
        mainPaint.setStrokeWidth(strokeWidth);
        mainPaint.setStyle(Paint.Style.STROKE);
        targetRect = new Rect();
        centerRect = new Rect();
        centerFrame = new Rect();
        selectionFrame = new Rect();
        Drawable drawable = context.getDrawable(R.drawable.ic_baseline_crop_free_24_red);
        drawable.setBounds(selectionFrame);
    }

    /**
     * Builds targetRect so that left <= right and top <= bottom whatever the drag direction. A
     * zero or negative size takes the moveX/moveY branch and subtracts it. Example: down
     * (100,100), move (60,150) gives width -40 and height 50, so left=60, right=100, top=100,
     * bottom=150.
     */
    public final void updateTargetRect(){
        targetRect.left = targetWidth > 0 ? downX : moveX;
        targetRect.right = targetWidth > 0 ? (targetRect.left + targetWidth) : (targetRect.left - targetWidth);
        targetRect.top = targetHeight > 0 ? downY : moveY;
        targetRect.bottom = targetHeight > 0 ? (targetRect.top + targetHeight) : (targetRect.top - targetHeight);
    }

    /**
     * Returns a copy, so callers cannot change the rectangle this view draws from.
     */
    public Rect getCenterRect(){
        return new Rect(centerRect.left, centerRect.top, centerRect.right, centerRect.bottom);
    }

    public Rect getTargetRect(){
        return new Rect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showCenterBox) {
            // The center box is 40 video pixels on each axis, scaled separately per axis and
            // centered. On a 1920×1080 view, w = h = 60, left = 960 - 30 = 930 and top = 540 - 30
            // = 510.
            int w = (int) (40 / videoWidth * getMeasuredWidth());
            int h = (int) (40 / videoHeight * getMeasuredHeight());
            int left = (int) (getMeasuredWidth() * 0.5 - w * 0.5);
            int top = (int) (getMeasuredHeight() * 0.5 - h * 0.5);
            centerFrame.left = left;
            centerFrame.top = top;
            centerFrame.right = left + w;
            centerFrame.bottom = top + h;

            int strokeWidthHalf = strokeWidth >> 1;

            int conerLen = 10;

            // Each save/clip/draw/restore block draws the whole rounded rectangle, but the clip
            // keeps only one conerLen-sized corner. The clip reaches half a stroke outside the
            // frame so the outer half of the stroke survives, and restore drops the clip before
            // the next corner. The four blocks leave four corner brackets.
            canvas.save();
            canvas.clipRect(left - strokeWidthHalf, top - strokeWidthHalf, left + conerLen, top + conerLen);
            canvas.drawRoundRect(centerFrame.left, centerFrame.top, centerFrame.right, centerFrame.bottom, 5, 5, redPaint);
            canvas.restore();

            canvas.save();
            canvas.clipRect(centerFrame.right - conerLen, centerFrame.top - strokeWidthHalf, centerFrame.right + strokeWidthHalf, centerFrame.top + conerLen);
            canvas.drawRoundRect(centerFrame.left, centerFrame.top, centerFrame.right, centerFrame.bottom, 5, 5, redPaint);
            canvas.restore();

            canvas.save();
            canvas.clipRect(centerFrame.left - strokeWidthHalf, centerFrame.bottom - conerLen, centerFrame.left + conerLen, centerFrame.bottom + strokeWidthHalf);
            canvas.drawRoundRect(centerFrame.left, centerFrame.top, centerFrame.right, centerFrame.bottom, 5, 5, redPaint);
            canvas.restore();

            canvas.save();
            canvas.clipRect(centerFrame.right - conerLen, centerFrame.bottom - conerLen, centerFrame.right + strokeWidthHalf, centerFrame.bottom + strokeWidthHalf);
            canvas.drawRoundRect(centerFrame.left, centerFrame.top, centerFrame.right, centerFrame.bottom, 5, 5, redPaint);
            canvas.restore();

        }
        if (drawSelection) {
            canvas.drawColor(Color.parseColor("#00000000"));

            // The full rectangle is drawn only while dragging is true; once hideSelectionTask
            // clears it, drawSelection alone draws nothing unless selectionVisible is set.
            if (dragging) {
                //时刻更新目标框
                canvas.drawRect(targetRect, redPaint);
            }

            // Same corner-bracket technique as the center box, but around selectionFrame, with 30
            // px corners and mainPaint.
            if (selectionVisible) {
                int strokeWidthHalf = strokeWidth >> 1;

                int conerLen = 30;

                canvas.save();
                canvas.clipRect(selectionFrame.left - strokeWidthHalf, selectionFrame.top - strokeWidthHalf, selectionFrame.left + conerLen, selectionFrame.top + conerLen);
                canvas.drawRoundRect(selectionFrame.left, selectionFrame.top, selectionFrame.right, selectionFrame.bottom, 6, 6, mainPaint);
                canvas.restore();

                canvas.save();
                canvas.clipRect(selectionFrame.right - conerLen, selectionFrame.top - strokeWidthHalf, selectionFrame.right + strokeWidthHalf, selectionFrame.top + conerLen);
                canvas.drawRoundRect(selectionFrame.left, selectionFrame.top, selectionFrame.right, selectionFrame.bottom, 6, 6, mainPaint);
                canvas.restore();

                canvas.save();
                canvas.clipRect(selectionFrame.left - strokeWidthHalf, selectionFrame.bottom - conerLen, selectionFrame.left + conerLen, selectionFrame.bottom + strokeWidthHalf);
                canvas.drawRoundRect(selectionFrame.left, selectionFrame.top, selectionFrame.right, selectionFrame.bottom, 6, 6, mainPaint);
                canvas.restore();

                canvas.save();
                canvas.clipRect(selectionFrame.right - conerLen, selectionFrame.bottom - conerLen, selectionFrame.right + strokeWidthHalf, selectionFrame.bottom + strokeWidthHalf);
                canvas.drawRoundRect(selectionFrame.left, selectionFrame.top, selectionFrame.right, selectionFrame.bottom, 6, 6, mainPaint);
                canvas.restore();
            }
        } else {
            canvas.drawColor(Color.parseColor("#00000000"));
        }
    }

    /**
     * Posted 1000 ms after each release and removed on the next press, so a new drag started
     * within that second is not cut short. Clearing dragging hides the rectangle; the global
     * change listener is then notified.
     */
    public final Runnable hideSelectionTask = new Runnable() {
        @Override
        public void run() {
            dragging = false;
            invalidate();
            NotifyChangeListener notifyListener = AppUtil.notifyChangeListener;
            if (notifyListener != null) {
                notifyListener.notifyChangedW(true, 1, 1);
            }
        }
    };

    public void setConfirmTargetCallBack(TargetListener targetListener) {
        this.confirmCallback = targetListener;
    }

    public interface TargetListener {
        void onConfirmTarget(int w, int h, Rect targetRect);
    }

    public interface TargetListener2 {
    }

    /**
     * Copies the values, so the caller keeps ownership of rect. This sets drawSelection but not
     * dragging, so the rectangle only shows if dragging is already true.
     */
    public void setTargetRect(Rect rect){
        targetRect.left = rect.left;
        targetRect.top = rect.top;
        targetRect.right = rect.right;
        targetRect.bottom = rect.bottom;
        drawSelection = true;
        invalidate();
    }

    /**
     * Default single-entry target list. Because lastTargetTime starts at 0, hasTarget stays false
     * and taps fall through to the rectangle path until lastTargetTime is set to a recent time.
     */
    public AITarget[] targets = new AITarget[]{new AITarget(1,80,0,0,200,200,0) };
    public long lastTargetTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning false while disabled means the view does not take this gesture, so its later
        // events are not sent here.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Per-gesture flags are reset here; the release branch relies on touchMoved
                // staying false for a tap with no move events.
                touchStarted = true;
                touchMoved = false;
                touchReleased = false;
                //按下时需要重置相关功能
                drawSelection = false;
                dragging = false;
                removeCallbacks(hideSelectionTask);

                moveX = moveY = 0;
                downX = (int) event.getX();
                downY = (int) event.getY();
                pressX = (int) event.getX();
                pressY = (int) event.getY();
                pressed = true;

                updateTargetRect();
                //点下的时候全部清空
                resetSelection();

                NotifyChangeListener notifyListener = AppUtil.notifyChangeListener;
                if (notifyListener != null) {
                    notifyListener.notifyChangedE(true, 0, 0);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                touchMoved = true;
                // Moves arriving without a recorded press, such as after ACTION_CANCEL, are
                // consumed without changing the rectangle.
                if (!pressed) {
                    return true;
                }
                drawSelection = true;
                dragging = true;

                // Width and height stay signed here; they go negative when dragging left or up,
                // and updateTargetRect turns them into a normalised rectangle.
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                //计算出目标框的宽高
                targetWidth = moveX - downX;
                targetHeight = moveY - downY;

                updateTargetRect();
                break;
            case MotionEvent.ACTION_UP:
                drawSelection = true;
                dragging = true;
                postDelayed(hideSelectionTask, 1000);
                //释放手指，结束对目标跟踪框的控制，同时发出指令
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                releaseX = (int) event.getX();
                releaseY = (int) event.getY();

                //目标数据在5秒内有效
                boolean hasTarget = targets != null && targets.length > 0 && (System.currentTimeMillis() - lastTargetTime) <= 5000;
                //判断手指按下的位置和抬起的位置的距离
                int releaseDisX = Math.abs(releaseX-pressX);
                int releaseDisY =  Math.abs(releaseY-pressY);

                touchReleased = true;
                if (pressed) {
                    // touchReleased is cleared on ACTION_DOWN and set just before this block, so
                    // this check sees this release.
                    if (AppConnectCfg.INSTANCE.getApmType() == 8 && touchStarted && !touchMoved && touchReleased) {
                        // Under this config type, a press and release with no move event in
                        // between gets a default 40×40 box anchored at the press point.
                        targetWidth = 40;
                        targetHeight = 40;
                    } else {
                        //计算出目标框的宽高
                        targetWidth = Math.abs(moveX - downX);
                        targetHeight = Math.abs(moveY - downY);
                        // After abs, both sizes can only be zero when the finger lifted exactly
                        // where it went down; under the same config type this also falls back to
                        // 40×40.
                        if (AppConnectCfg.INSTANCE.getApmType() == 8 && (targetWidth <= 0 && targetHeight <= 0) && touchStarted && touchReleased) {
                            //当边框大小为0时，默认大小
                            targetWidth = 40;
                            targetHeight = 40;
                        }
                    }
                    // Swapping makes downX/downY the top-left corner. Since the sizes are already
                    // positive, updateTargetRect then anchors at downX/downY. Example: down x 200,
                    // up x 120 gives downX=120, moveX=200, width 80, so left=120 and right=200.
                    if (moveX < downX){
                        int tempX = moveX;
                        moveX = downX;
                        downX = tempX;
                    }
                    if (moveY < downY){
                        int tempY = moveY;
                        moveY = downY;
                        downY = tempY;
                    }

                    updateTargetRect();

                }
                pressed = false;
                touchReleased = true;


                // A tap is a press and release within 20 px of each other on both axes; only a tap
                // with fresh target data tries to select a detected target.
                if (hasTarget && releaseDisX < 20 && releaseDisY < 20) {
                    // Uses the press point, not the release point, mapped to video pixels; on a
                    // 1920-wide view, pressX 960 gives ratio 0.5 and realRX 640.
                    float releaseXRatio = pressX / (float) getMeasuredWidth();
                    float releaseYRatio = pressY / (float) getMeasuredHeight();
                    int realRX = (int) (releaseXRatio * videoWidth);
                    int realRY = (int) (releaseYRatio * videoHeight);
                    MyLogger.kLog().d("cxc-AAAAAA 2222 " + releaseXRatio + "," + releaseYRatio + "," + realRX + "," + realRY);
                    ArrayList<Pair<AITarget, Rect>> tqs = new ArrayList();
                    for (int i = 0; i < targets.length; i++) {
                        AITarget target = targets[i];
                        if (target == null) continue;
                        // Target boxes are in video pixel coordinates. Rect.contains treats right
                        // and bottom as exclusive and is false for an empty box, so such a target
                        // can never be hit.
                        Rect rect = new Rect(target.getS_x(), target.getS_y(), target.getE_x(), target.getE_y());
                        MyLogger.kLog().d("cxc-AAAAAA 333 " + rect);
                        if (rect.contains(realRX, realRY)) {
                            tqs.add(new Pair(target, rect));
                            MyLogger.kLog().d("cxc-AAAAAA 4444 " + rect);
                        }
                    }
                    if (tqs.size() > 0) {
                        if (tqs.size() == 1) {
                            if (targetListener != null) {
                                ((SelectTargetHandler) targetListener).onSelectTarget(this.getMeasuredWidth(), this.getMeasuredHeight(), pressX, pressY, tqs.get(0).first);
                            }
                        } else {
                            //选取距离中心点最近的一个
                            AITarget targetSelected = null;
                            // When several boxes contain the point, the one whose center is
                            // nearest wins. The strict comparison keeps the earlier target on a
                            // tie. Example: point (640,360), centers (650,360) and (640,380),
                            // distances 10 and 20, so the first wins.
                            int minDis = 0;
                            for (Pair<AITarget, Rect> pair : tqs) {
                                int cX = pair.second.centerX();
                                int cY = pair.second.centerY();
                                int disX = Math.abs(realRX - cX);
                                int disY = Math.abs(realRY - cY);
                                int distance = (int) Math.sqrt(disX * disX + disY * disY);
                                if (targetSelected == null || minDis > distance) {
                                    minDis = distance;
                                    targetSelected = pair.first;
                                }
                            }
                            if (targetListener != null) {
                                ((SelectTargetHandler) targetListener).onSelectTarget(this.getMeasuredWidth(), this.getMeasuredHeight(), pressX, pressY, targetSelected);
                            }
                        }
                    }
                } else {
                    // The drag path confirms only rectangles at least 40 view pixels on both
                    // sides; smaller drags are dropped without a callback.
                    if (targetWidth >= 40 && targetHeight >= 40) {
                        //目标框确认指令下发
                        if (confirmCallback != null)
                            confirmCallback.onConfirmTarget(this.getMeasuredWidth(), this.getMeasuredHeight(), getTargetRect());
                    }
                }
                break;
            // Cancel only stops further moves; the rectangle and flags stay as they were until the
            // next press, and no redraw is requested.
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                return true;
            // Other actions, such as extra pointers, are consumed with no state change or redraw.
            default:
                return true;
        }
        // Only ACTION_MOVE and ACTION_UP reach this redraw; the other cases return earlier.
        invalidate();
        return true;
    }
}
