package app.chart.anim;

/**
 * Marks an animator of the chart viewport; it declares no methods of its own.
 */
public interface ViewportAnimatable {
}
