/*
 * Empty marker interface with no members; PieRotationAnimator implements it.
 */
package app.chart.anim;

public interface PieAnimatable {
}
