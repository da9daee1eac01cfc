/*
 * A LinearLayoutManager whose smooth scrolls take time in proportion to the estimated pixel
 * distance to the target. smoothScrollToPosition estimates that distance from the first visible
 * child's size and its adapter-position gap to the target. It then hands the distance to a
 * ScaledSmoothScroller, which turns it into a total duration using the platform's
 * milliseconds-per-pixel speed. During the scroll, each step of the travel gets its share of that
 * total.
 */
package org.britevel.android.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollingLinearLayoutManager extends LinearLayoutManager {
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        View firstVisibleChild = recyclerView.getChildAt(0);
        int childDimension = this.getOrientation() == HORIZONTAL ? firstVisibleChild.getWidth() : firstVisibleChild.getHeight();
        // The distance is one child's size times the number of items between the first visible
        // item and the target; for example, a height of 100 with the first visible item at
        // position 3 and a target of 8 gives |100 * (3 - 8)| = 500.
        int itemScrollSize = Math.abs(childDimension * (recyclerView.getChildAdapterPosition(firstVisibleChild) - position));
        if (itemScrollSize == 0) {
            // When the target is the first visible item, its offset from the edge is used instead,
            // so a partly scrolled-off item still yields a non-zero distance.
            itemScrollSize = (int)Math.abs(this.getOrientation() == HORIZONTAL ? firstVisibleChild.getX() : firstVisibleChild.getY());
        }

        Context context = recyclerView.getContext();
        // A default duration of 0 is passed, and the scroller uses it only when the distance is
        // 10000 or more.
        LinearSmoothScroller smoothScroller = new ScrollingLinearLayoutManager.ScaledSmoothScroller(context, itemScrollSize, 0);
        smoothScroller.setTargetPosition(position);
        this.startSmoothScroll(smoothScroller);
    }

    /**
     * The superclass receives a null context.
     */
    protected ScrollingLinearLayoutManager() {
        super(null);
    }

    /**
     * Smooth scroller whose duration scales with the distance to travel.
     */
    public final class ScaledSmoothScroller extends LinearSmoothScroller {
        public final float distance;
        public final float duration;

        @Override
        public int calculateTimeForScrolling(int dx) {
            // Time is split in proportion to the pixels still to travel; for example, with
            // distance 500 and duration 250 ms, a dx of 100 gives 0.2 and so 50 ms.
            float proportion = (float)dx / this.distance;
            return (int)(this.duration * proportion);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // This delegates to the enclosing layout manager, and checkNotNull throws if no vector
            // is returned.
            PointF scrollVector = ScrollingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            Intrinsics.checkNotNull(scrollVector);
            return scrollVector;
        }

        public ScaledSmoothScroller(Context context, float distance, int defaultDuration) {
            super(context);
            this.distance = distance;
            // calculateSpeedPerPixel gives milliseconds per pixel for the screen density.
            float baseDuration = this.calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
            // Below 10000 pixels, the duration is the absolute distance times the per-pixel speed;
            // otherwise it is defaultDuration.
            if (distance < 10000.0F) {
                this.duration = Math.abs(distance) * baseDuration;
            } else {
                this.duration = defaultDuration;
            }

        }
    }
}
