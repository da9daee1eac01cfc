/*
 * A one-axis scroller overlay that keeps a bubble and a handle at the same fraction along the view
 * as a current item position. Orientation, read at construction, picks which layout is inflated
 * and which axis every later calculation uses, while onSizeChanged records the pixel size those
 * calculations divide by. An attached RecyclerView's scroll events move the thumbs to match its
 * first visible item. A touch down or move does the reverse: it puts the thumbs under the finger,
 * scrolls the RecyclerView to the matching item and reports that item to the listener. Lifting the
 * finger posts HideHandleTask, which shrinks and fades the handle after one second.
 */
package org.britevel.android.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;

import app.view.airlink.FastScrollerAnimatorListener;
import kotlin.ranges.RangesKt;

/**
 * Horizontal / Vertical Scroller component.
 */
public final class FastScroller extends LinearLayout {

    /**
     * Used by onScrolled whenever the first visible child is at adapter position 0.
     */
    public static final int DEFAULT_POSITION = 0;
    /**
     * viewWidth and viewHeight stay 0 until the first onSizeChanged, and updateThumbPositions
     * divides by them.
     */
    public int viewWidth;
    public int viewHeight;
    public final View bubbleView;
    public final View handleView;
    /**
     * Holds the most recent hide animation so a new touch can cancel it.
     */
    public AnimatorSet handleAnimator;
    /**
     * Set by setPosition or by a drag; a drag stores the clamped item index.
     */
    public int currentPosition;
    public RecyclerView recyclerView;
    /**
     * Fallback count for a drag when no RecyclerView is attached; setPosition keeps it at 1 or
     * more.
     */
    public int itemCount = 100;
    public FastScrollerListener clickListener;

    public interface FastScrollerListener {
        void onFastScrollerSelected(int position, boolean isDrag);
    }

    public final RecyclerScrollListener scrollListener = new RecyclerScrollListener();
    public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // The first child stands for the whole visible window. For example, with 50 items and
            // child 10 first, proportion is 0.2, so on a 500 px tall view y = 100 is passed on.
            View firstVisibleView = recyclerView.getChildAt(0);
            int firstVisiblePosition = recyclerView.getChildPosition(firstVisibleView);
            int visibleRange = recyclerView.getChildCount();
            // The last visible position is the first plus the child count, so it is one past the
            // last child actually shown.
            int lastVisiblePosition = firstVisiblePosition + visibleRange;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int itemCount = adapter.getItemCount();
            int position;

            if (firstVisiblePosition == 0) {
                position = DEFAULT_POSITION;
            } else if (lastVisiblePosition == itemCount - 1) {
                position = itemCount - 1;
            } else {
                position = firstVisiblePosition;
            }

            // Proportion is between 0 and just under 1 here, because position never exceeds
            // itemCount - 1.
            float proportion = (float) position / (float) itemCount;
            updateThumbPositions(viewWidth * proportion, viewHeight * proportion);
        }
    }

    /**
     * Constructs a new FastScroller.
     */
    public FastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructs a new FastScroller.
     */
    public FastScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Lets the bubble and handle draw outside this view's bounds.
        setClipChildren(false);

        // LinearLayout has already read its orientation from attrs in super(), so the layout
        // follows that value; changing orientation later does not re-inflate.
        LayoutInflater.from(context).inflate(
                getOrientation() == HORIZONTAL ? R.layout.horizontal_fastscroller
                        : R.layout.vertical_fastscroller, this);
        // Both layouts must contain these two ids, since these final fields are set only here.
        bubbleView = findViewById(R.id.fastscroller_bubble);
        handleView = findViewById(R.id.fastscroller_handle);
    }

    public final class HideHandleTask implements Runnable {
        @Override
        public void run() {
            // Each run builds a fresh set and stores it in handleAnimator, so onTouchEvent can
            // cancel this particular animation.
            handleAnimator = new AnimatorSet();
            // A pivot at the bottom-right corner makes the handle shrink toward that corner.
            handleView.setPivotX(handleView.getWidth());
            handleView.setPivotY(handleView.getHeight());
            ObjectAnimator hideScaleX = ObjectAnimator.ofFloat(handleView, "scaleX", 1f, 0f).setDuration(100);
            ObjectAnimator hideScaleY = ObjectAnimator.ofFloat(handleView, "scaleY", 1f, 0f).setDuration(100);
            ObjectAnimator hideAlpha = ObjectAnimator.ofFloat(handleView, "alpha", 1f, 0f).setDuration(100);
            AnimatorSet animatorSet = handleAnimator;

            if (animatorSet != null) {
                animatorSet.playTogether(hideScaleX, hideScaleY, hideAlpha);
            }
            animatorSet = handleAnimator;

            if (animatorSet != null) {
                animatorSet.addListener(new FastScrollerAnimatorListener(FastScroller.this));
            }
            animatorSet = handleAnimator;
            if (animatorSet != null) {
                animatorSet.start();
            }
        }
    }

    public final HideHandleTask hideHandleTask = new HideHandleTask();

    /**
     * Max is applied after min, so when max < min the result is max: clamp(0, -10, 5) gives -10.
     */
    public final int clamp(int min, int max, int value) {
        return Math.min(Math.max(min, value), max);
    }

    public final void updateThumbPositions(float x, float y) {
        int position;

        if (getOrientation() == HORIZONTAL) {
            // Maps x in 0..viewWidth onto 0..viewWidth - bubble width so the bubble's far edge
            // meets the view's edge. For example, width 400, bubble 40 and x 200 give 200 / 400 *
            // 360 = 180.
            position = (int) (x / viewWidth * (viewWidth - bubbleView.getWidth()));
            bubbleView.setX((float) clamp(0, viewWidth - bubbleView.getWidth(), position));

            position = (int) (x / viewWidth * (viewWidth - handleView.getWidth()));
            handleView.setX((float) clamp(0, viewWidth - handleView.getWidth(), position));
        } else {
            // The same mapping along y for the vertical layout.
            position = (int) (y / viewHeight * (viewHeight - bubbleView.getHeight()));
            bubbleView.setY((float) clamp(0, viewHeight - bubbleView.getHeight(), position));
            position = (int) (y / viewHeight * (viewHeight - handleView.getHeight()));
            handleView.setY((float) clamp(0, viewHeight - handleView.getHeight(), position));
        }
    }

    public final void setPosition(int position, int count) {
        // A count below 1 becomes 1, so the division below never divides by zero.
        itemCount = count < 1 ? 1 : count;
        // The upper bound is itemCount itself, so proportion reaches exactly 1. For example,
        // setPosition(25, 100) gives 0.25 and setPosition(150, 100) gives 1.0.
        currentPosition = RangesKt.coerceIn(position, 0, itemCount);
        float proportion = (float) currentPosition / (float) itemCount;
        updateThumbPositions(proportion * viewWidth, viewHeight * proportion);
    }

    /** The positions run from min to max (the thumb at min): TLog playback's snapshot indexes. */
    public final void setRange(int min, int max) {
        // A range whose max is at or below min yields a count under 1, which setPosition raises to
        // 1.
        setPosition(0, max - min);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this view's onTouchEvent, so child views never
        // receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AnimatorSet animatorSet;

        switch (event.getAction()) {
            // Actions other than down, move and up go to the superclass.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The thumbs move first, so the edge checks below see where this touch put the
                // bubble.
                updateThumbPositions(event.getX(), event.getY());
                // Cancelling the running hide animation and the pending hide task keeps the handle
                // shown while the finger is down.
                animatorSet = handleAnimator;
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
                getHandler().removeCallbacks(hideHandleTask);
                // The show animation runs only when the handle is INVISIBLE, so repeated move
                // events do not restart it.
                if (handleView.getVisibility() == View.INVISIBLE) {
                    AnimatorSet showAnim = new AnimatorSet();
                    handleView.setPivotX(handleView.getWidth());
                    handleView.setPivotY(handleView.getHeight());
                    handleView.setVisibility(View.VISIBLE);
                    ObjectAnimator showScaleX = ObjectAnimator.ofFloat(handleView, "scaleX", 0f, 1f).setDuration(100);
                    ObjectAnimator showScaleY = ObjectAnimator.ofFloat(handleView, "scaleY", 0f, 1f).setDuration(100);
                    ObjectAnimator showAlpha = ObjectAnimator.ofFloat(handleView, "alpha", 0f, 1f).setDuration(100);
                    showAnim.playTogether(showScaleX, showScaleY, showAlpha);
                    showAnim.start();
                }

                // Prefer the attached adapter's size over the last known count
                int count = itemCount;
                // An attached RecyclerView must already have an adapter, because its count is read
                // without a null check.
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    count = adapter.getItemCount();
                }

                float proportion;
                int itemNumber;

                RecyclerView target;
                if (getOrientation() == HORIZONTAL) {
                    // Snap to the ends when the bubble touches an edge
                    if (bubbleView.getX() == 0.0F) {
                        proportion = 0.0F;
                    } else if (bubbleView.getX() + bubbleView.getWidth() >= viewWidth - 5) {
                        proportion = 1.0F;
                    } else {
                        proportion = event.getX() / viewWidth;
                    }
                    // For example, with count 100, proportion 1.0 gives 100, which is clamped to
                    // 99, and proportion 0.42 gives item 42.
                    itemNumber = clamp(0, count - 1, (int) (proportion * count));
                    target = recyclerView;
                    if (target != null) {
                        target.scrollToPosition(itemNumber);
                    }
                } else {
                    if (bubbleView.getY() == 0.0F) {
                        proportion = 0.0F;
                    } else if (bubbleView.getY() + bubbleView.getHeight() >= viewHeight - 5) {
                        proportion = 1.0F;
                    } else {
                        proportion = event.getY() / viewHeight;
                    }
                    itemNumber = clamp(0, count - 1, (int) (proportion * count));
                    target = recyclerView;
                    if (target != null) {
                        target.scrollToPosition(itemNumber);
                    }
                }

                currentPosition = itemNumber;
                FastScrollerListener listener = clickListener;
                if (listener != null) {
                    // Drags always report isDrag as true.
                    listener.onFastScrollerSelected(itemNumber, true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The handle hides one second after release unless another down or move first
                // removes this task.
                getHandler().postDelayed(hideHandleTask, 1000L);
                break;
            default:
                // Other actions, such as cancel, neither schedule the hide task nor select an
                // item.
                return super.onTouchEvent(event);
        }

        return true;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // These sizes feed both the thumb mapping and the proportions computed from scrolling and
        // touches.
        viewWidth = width;
        viewHeight = height;
    }

    public final void setFastScrollerClickListener(FastScrollerListener listener) {
        clickListener = listener;
    }

    public final void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // This call replaces any scroll listener set the same way before, and recyclerView must
        // not be null.
        recyclerView.setOnScrollListener(this.scrollListener);
    }
}
