/*
 * Animates a chart's visible area from startViewport to targetViewport over 300 ms. This object
 * listens to its own ValueAnimator and on each frame moves every edge linearly by the animated
 * fraction. Callers fill both viewports before starting the animator, and the end callback applies
 * targetViewport itself.
 */
package app.chart.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

import java.util.Objects;

import lecho.lib.hellocharts.view.Chart;
import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.animation.DummyChartAnimationListener;
import lecho.lib.hellocharts.model.Viewport;

@SuppressLint("NewApi")
public class ViewportAnimator implements ViewportAnimatable, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * 图表视图
     */
    public final Chart chartView;

    /**
     * 动画起始区域.
     */
    public Viewport startViewport = new Viewport();

    /**
     * 动画目标区域.
     */
    public Viewport targetViewport = new Viewport();

    /**
     * 当前区域.
     */
    public Viewport currentViewport = new Viewport();

    /**
     * 动画执行监听.
     */
    public ChartAnimationListener listener = new DummyChartAnimationListener();

    /**
     * 动画执行器.
     */
    public ValueAnimator animator;

    public ViewportAnimator(Chart chartView) {
        this.chartView = chartView;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setDuration(300);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Objects.requireNonNull(listener);
        listener.onAnimationStarted();
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // This also runs after a cancel, because onAnimationEnd follows onAnimationCancel, so a
        // cancelled run still jumps to the target.
        chartView.setCurrentViewport(targetViewport);
        Objects.requireNonNull(listener);
        listener.onAnimationFinished();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = animation.getAnimatedFraction();

        // Example: left going from 0 to 10 at fraction 0.25 gives 0 + 10 * 0.25 = 2.5; top, right
        // and bottom follow the same formula.
        float newLeft = startViewport.left + (targetViewport.left - startViewport.left) * scale;
        float newTop = startViewport.top + (targetViewport.top - startViewport.top) * scale;
        float newRight = startViewport.right + (targetViewport.right - startViewport.right) * scale;
        float newBottom = startViewport.bottom + (targetViewport.bottom - startViewport.bottom) * scale;

        // One Viewport instance is reused for every frame instead of allocating a new one per
        // update.
        currentViewport.set(newLeft, newTop, newRight, newBottom);
        chartView.setCurrentViewport(currentViewport);
    }
}
