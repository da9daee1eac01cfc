package app.chart.anim;

/**
 * Marks an animator of chart data; it declares no methods of its own.
 */
public interface ChartAnimationHost {
}
