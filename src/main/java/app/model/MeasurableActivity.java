package app.model;

/**
 * A screen told when a measured header changes its layout: the new left, top, right and height,
 * then the old left, top, right and bottom, as a layout-change listener reports them.
 */
public interface MeasurableActivity {
    /**
     * This passes the new height but the old bottom, so compare height with oldBottom minus
     * oldTop.
     */
    void onLayoutHeightChanged(int left, int top, int right, int height, int oldLeft, int oldTop, int oldRight, int oldBottom);
}
