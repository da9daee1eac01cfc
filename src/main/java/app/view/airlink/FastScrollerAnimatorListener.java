/*
 * Animator listener for a fast scroller's handle animation. When the animation ends or is
 * cancelled, it hides the handle view and clears the scroller's stored animator.
 */
package app.view.airlink;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import org.britevel.android.view.FastScroller;

public final class FastScrollerAnimatorListener extends AnimatorListenerAdapter {
    public final FastScroller scroller;

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
        // Android's Animator calls onAnimationEnd after onAnimationCancel, so both handlers run on
        // a cancel; doing the same work twice is harmless.
        super.onAnimationCancel(animation);
        // INVISIBLE rather than GONE, so the indicator keeps its layout space.
        this.scroller.handleView.setVisibility(View.INVISIBLE);
        // Dropping the reference means the scroller no longer holds an animator once it has
        // finished.
        this.scroller.handleAnimator = null;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.scroller.handleView.setVisibility(View.INVISIBLE);
        this.scroller.handleAnimator = null;
    }

    public FastScrollerAnimatorListener(FastScroller scroller) {
        this.scroller = scroller;
    }
}
