/*
 * Rotates a pie chart from startAngle to targetAngle over 200 ms, and this object is both listener
 * and per-frame updater of its own ValueAnimator. The caller sets both angles before starting.
 * Each frame interpolates linearly and applies the angle, and the end callback sets the target.
 */
package app.chart.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

import java.util.Objects;

import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.animation.DummyChartAnimationListener;
import lecho.lib.hellocharts.view.PieChartView;

@SuppressLint("NewApi")
public class PieRotationAnimator implements PieAnimatable, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * 图表.
     */
    public final PieChartView pieChartView;

    /**
     * 起始角度.
     */
    public float startAngle = 0f;

    /**
     * 目标角度.
     */
    public float targetAngle = 0f;

    /**
     * 动画执行监听.
     */
    public ChartAnimationListener listener = new DummyChartAnimationListener();

    /**
     * 动画执行器.
     */
    public ValueAnimator animator;

    public PieRotationAnimator(PieChartView pieChartView) {
        this.pieChartView = pieChartView;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addListener(this);
        animator.addUpdateListener(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Objects.requireNonNull(listener).onAnimationStarted();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The int cast truncates toward zero, so 45.9 lands as 45.
        pieChartView.setChartRotation((int)targetAngle, false);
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

        float scale = animation.getAnimatedFraction();
        // Example: start 10, target -30 and fraction 1 give -30, which the next step turns into
        // (-30 + 360) % 360 = 330. The extra +360 is needed because Java's % keeps the sign of the
        // dividend.
        float angle = startAngle + (targetAngle - startAngle) * scale;

        // 归一化到 [0, 360)
        angle = (angle % 360f + 360f) % 360f;
        //设置图表角度
        pieChartView.setChartRotation((int)angle, false);
    }
}
