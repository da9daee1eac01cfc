/*
 * Applies each animation frame to one of two views chosen by mode: mode 0 writes the animated
 * value into a ProgressView's gradientProgress and redraws it, any other mode hands the frame to
 * GradientTextView's static update.
 */
package app.ui.clicks;

import android.animation.ValueAnimator;
import android.view.View;

import com.galbedex.userlib.ui.animations.GradientTextView;

public final class GradientAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final Object view;
    public final int mode;

    public GradientAnimationUpdater(View textView, int i) {
        this.mode = i;
        this.view = textView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0: {
                ProgressView progressView = (ProgressView) this.view;
                // The animator must produce Float values, as ValueAnimator.ofFloat does, or this
                // cast throws; invalidate then makes the view draw with the new value.
                progressView.gradientProgress = (Float) valueAnimator.getAnimatedValue();
                progressView.invalidate();
                return;
            }
            default:
                GradientTextView.onGradientUpdate((GradientTextView) this.view, valueAnimator);
                return;
        }
    }
}
