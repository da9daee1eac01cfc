/*
 * Handles frames exactly as ProgressAnimationUpdater does when mode is 0; any other mode passes
 * the frame and the view, cast to TextView, to LoadingActivity's static text update.
 */
package app.ui.clicks;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.galbedex.userlib.ui.page.LoadingActivity;

public final class ViewAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object view;

    public ViewAnimationUpdater(View view, int i) {
        this.mode = i;
        // Kept as Object, so the cast in onAnimationUpdate decides the type; for modes other than
        // 0 a view that is not a TextView fails there.
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0: {
                ProgressView progressView = (ProgressView) this.view;
                progressView.progress = (Float) valueAnimator.getAnimatedValue();
                progressView.invalidate();
                return;
            }
            default:
                LoadingActivity.onTextAnimationUpdate((TextView) this.view, valueAnimator);
                return;
        }
    }
}
