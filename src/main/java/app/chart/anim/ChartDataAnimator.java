/*
 * Drives a chart's data animation with a ValueAnimator that runs from 0 to 1 and reports to this
 * same object. On each frame it pushes the fraction into the chart data, tells the renderer the
 * data changed and schedules a redraw. When the run ends, the data is finished, the renderer is
 * refreshed once more and the listener is told.
 */
package app.chart.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

import androidx.core.view.ViewCompat;

import java.util.Objects;

import lecho.lib.hellocharts.view.Chart;
import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.animation.DummyChartAnimationListener;
import lecho.lib.hellocharts.view.AbstractChartView;

@SuppressLint("NewApi")
public class ChartDataAnimator implements ChartAnimationHost, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * 图表视图
     */
    public final Chart chartView;

    /**
     * 动画监听
     */
    public ChartAnimationListener listener = new DummyChartAnimationListener();

    /**
     * 动画执行器.
     */
    public ValueAnimator animator;

    /**
     * The chart must be an AbstractChartView, because both callbacks cast it. No duration is set,
     * so the animator's default applies.
     */
    public ChartDataAnimator(Chart chartView) {
        this.chartView = chartView;
        animator = ValueAnimator.ofFloat(0F, 1F);
        animator.addListener(this);
        animator.addUpdateListener(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Objects.requireNonNull(listener).onAnimationStarted();
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        AbstractChartView chartView = (AbstractChartView)this.chartView;
        // This also runs on cancel, because the platform calls onAnimationEnd after
        // onAnimationCancel, so the data still reaches its final state.
        chartView.getChartData().finish();
        chartView.getChartRenderer().onChartDataChanged();

        ViewCompat.postInvalidateOnAnimation(chartView);

        Objects.requireNonNull(listener).onAnimationFinished();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        Chart chart = this.chartView;
        float animatedFraction = animation.getAnimatedFraction();
        AbstractChartView totalChartView = (AbstractChartView)chart;

        totalChartView.getChartData().update(animatedFraction);
        totalChartView.getChartRenderer().onChartDataChanged();
        //重绘
        ViewCompat.postInvalidateOnAnimation(totalChartView);

    }
}
