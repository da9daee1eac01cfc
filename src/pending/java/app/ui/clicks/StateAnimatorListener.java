/*
 * Reacts to an animation starting on a ProgressView by releasing its playback control, when one is
 * set, and setting the view's state to 5.
 */
package app.ui.clicks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.listener.PlaybackControl;

public class StateAnimatorListener extends AnimatorListenerAdapter {
    public final ProgressView owner;

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        PlaybackControl listener = this.owner.playbackControl;
        if (listener != null) listener.release();

        // The state is set even when no playback control is attached.
        this.owner.state = 5;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }

    public StateAnimatorListener(final ProgressView progressView) {
        super();
        this.owner = progressView;
    }
}
