/*
 * Variant of ChartComputator that maps values to pixels across the whole max viewport and reports
 * the max viewport as the current one, so the full value range always fills contentRect.
 * constrainViewport still updates and notifies the inherited current viewport.
 */
package app.chart;

import java.util.Objects;

import lecho.lib.hellocharts.model.Viewport;

/***
 * Uses the max viewport as the current viewport.
 */
public class MaxViewportChartComputator extends ChartComputator {

    @Override
    public float computeRawX(float valueX) {
        return this.contentRect.left + this.contentRect.width() / this.maxViewport.width() * (valueX - this.maxViewport.left);
    }

    @Override
    public float computeRawY(float valueY) {
        return this.contentRect.bottom - this.contentRect.height() / this.maxViewport.height() * (valueY - this.maxViewport.bottom);
    }

    @Override
    public void constrainViewport(float left, float top, float right, float bottom) {
        super.constrainViewport(left, top, right, bottom);
        Objects.requireNonNull(super.viewportListener);
    }

    @Override
    public Viewport getCurrentViewport() {
        // Hands out the live maxViewport object, so callers edit the bounds directly.
        return super.maxViewport;
    }

}
