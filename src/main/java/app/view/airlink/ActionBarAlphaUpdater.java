/*
 * Animator update listener that copies each animated value onto the alpha of an action bar's
 * content view, fading it in or out.
 */
package app.view.airlink;

import android.animation.ValueAnimator;

import org.britevel.android.view.WDActionBarView;

public class ActionBarAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final WDActionBarView actionBar;

    public ActionBarAlphaUpdater(WDActionBarView bar) {
        this.actionBar = bar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast only works for float animators; an animator of another value type would throw a
        // ClassCastException here.
        float alpha = (Float) valueAnimator.getAnimatedValue();
        actionBar.contentView.setAlpha(alpha);
    }
}
