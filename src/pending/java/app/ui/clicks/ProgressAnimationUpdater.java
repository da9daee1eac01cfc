/*
 * Copies each frame's animated value into the ProgressView's progress field and requests a redraw,
 * so the view follows the animation.
 */
package app.ui.clicks;

import android.animation.ValueAnimator;

public final class ProgressAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressView view;

    public ProgressAnimationUpdater(ProgressView progressView) {
        this.view = progressView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ProgressView progressView = this.view;
        // Needs a float-valued animator; any other value type fails this cast.
        progressView.progress = (Float) valueAnimator.getAnimatedValue();
        progressView.invalidate();
    }
}
