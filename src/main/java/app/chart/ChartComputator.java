/*
 * Holds a chart's pixel content rectangle and two value ranges, the max viewport and the current
 * viewport, and converts between chart values and canvas pixels. setMaxViewport copies the outer
 * bounds and derives the smallest allowed viewport size from maxZoom. constrainViewport, reached
 * through setCurrentViewport and moveViewportOrigin, fits a requested range to that size and those
 * bounds, writes it into currentViewport and notifies viewportListener. computeRawX, computeRawY
 * and pixelToViewport read contentRect and currentViewport, so the max viewport should be set
 * first and the content rect inset before any conversion.
 */
package app.chart;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.Objects;

import lecho.lib.hellocharts.model.Viewport;

import lecho.lib.hellocharts.listener.DummyVieportChangeListener;
import lecho.lib.hellocharts.listener.ViewportChangeListener;

/**
 * Keeps the content rectangle and the current and maximum viewports of a chart, and converts
 * between chart values and raw pixel coordinates.
 * <p/>
 * Raw coordinates: Pixels, canvas coordinates.
 * Hint: {@link ChartComputator#computeRawX(float)}
 * <p/>
 * Content area rectangle: The area on the viewport that you need to draw stuff.
 * Hint: {@link ChartComputator#insetContentRect(int, int, int, int)}
 * <p/>
 * Max viewport rectangle: Maximum range for chart, for example range of all X and Y values.
 * Hint: {@link #setMaxViewport(Viewport)}
 * <p/>
 * Current viewport rectangle: Current range, kept inside the max viewport.
 * Hint: {@link ChartComputator#constrainViewport(float, float, float, float)}
 */
public class ChartComputator {
    /**
     * Divides the max viewport's width and height to give minWidth and minHeight, so 20 lets the
     * current viewport shrink to one twentieth of the max range on each axis.
     */
    public float maxZoom;
    public Rect contentRect;
    /**
     * Accumulates the insets passed to insetContentRectMinimum, which are applied to contentRect
     * as well.
     */
    public Rect contentRectMinimum;
    public Rect chartRect;
    public Viewport currentViewport;
    public Viewport maxViewport;
    /**
     * Smallest width and height, in chart units, that constrainViewport allows; both stay zero
     * until setMaxViewport or updateMinSizes runs.
     */
    public float minWidth;
    public float minHeight;
    public int zoomLevel;
    public int zoomStep;
    /**
     * Starts as a DummyVieportChangeListener so it is non-null by default; if it is later set to
     * null, constrainViewport throws before notifying.
     */
    public ViewportChangeListener viewportListener;

    public ChartComputator() {
        this.maxZoom = 20.0F;
        this.contentRect = new Rect();
        this.contentRectMinimum = new Rect();
        this.chartRect = new Rect();
        this.currentViewport = new Viewport();
        this.maxViewport = new Viewport();
        this.viewportListener = new DummyVieportChangeListener();
    }

    /**
     * Copies the four edges instead of keeping v, so later edits to the caller's Viewport do not
     * move the bounds, then recomputes the minimum sizes for the new range.
     */
    public void setMaxViewport(Viewport v) {
        float left = v.left;
        float top = v.top;
        float right = v.right;
        float bottom = v.bottom;
        Viewport max = this.maxViewport;
        max.left = left;
        max.top = top;
        max.right = right;
        max.bottom = bottom;
        this.updateMinSizes();
    }

    /**
     * Example: a max width of 100 with maxZoom 20 gives minWidth 5; after maxZoom is changed
     * directly this must be called again.
     */
    public final void updateMinSizes() {
        this.minWidth = this.maxViewport.width() / this.maxZoom;
        this.minHeight = this.maxViewport.height() / this.maxZoom;
    }

    /**
     * Linear map from the current x range onto contentRect; with contentRect left 0 and width 200
     * and a viewport of 0..10, valueX 5 gives 0 + 200 / 10 * 5 = 100. A zero-width viewport gives
     * an infinite or NaN result.
     */
    public float computeRawX(float valueX) {
        return this.contentRect.left + this.contentRect.width() / this.currentViewport.width() * (valueX - this.currentViewport.left);
    }

    /**
     * Values grow upward but pixels grow downward, so the offset from the viewport bottom is
     * subtracted from contentRect.bottom; with bottom 300, height 200 and a viewport of 0..10,
     * valueY 10 gives 100, the top edge.
     */
    public float computeRawY(float valueY) {
        return this.contentRect.bottom - this.contentRect.height() / this.currentViewport.height() * (valueY - this.currentViewport.bottom);
    }

    /**
     * Pixel size the whole max viewport would take at the current zoom: content width 200, max
     * width 100 and current width 10 give 2000, truncated to int.
     */
    public void computePixelSize(Point pixelSize) {
        pixelSize.set(
                (int) ((float) this.contentRect.width() * this.maxViewport.width() / this.currentViewport.width())
                , (int) ((float) this.contentRect.height() * this.maxViewport.height() / this.currentViewport.height()));
    }

    public void constrainViewport(float left, float top, float right, float bottom) {
        // A range that is too narrow is first widened rightward from left, then shifted back
        // inside the bounds; with minWidth 5 and max 0..100, a request of 98..99 becomes 98..103
        // and then 95..100.
        if (right - left < this.minWidth) {
            right = left + this.minWidth;
            if (left < this.maxViewport.left) {
                left = this.maxViewport.left;
                right = left + this.minWidth;
            } else if (right > this.maxViewport.right) {
                right = this.maxViewport.right;
                left = right - this.minWidth;
            }
        }
        // Same fix vertically, where top lies above bottom, so the range is grown downward from
        // top and shifted back within the max top and bottom.
        if (top - bottom < this.minHeight) {
            bottom = top - this.minHeight;
            if (top > this.maxViewport.top) {
                top = this.maxViewport.top;
                bottom = top - this.minHeight;
            } else if (bottom < this.maxViewport.bottom) {
                bottom = this.maxViewport.bottom;
                top = bottom + this.minHeight;
            }
        }
        // Each edge is clamped on its own, so a range larger than the max viewport is trimmed to
        // it rather than shifted.
        this.currentViewport.left = Math.max(this.maxViewport.left, left);
        this.currentViewport.top = Math.min(this.maxViewport.top, top);
        this.currentViewport.right = Math.min(this.maxViewport.right, right);
        this.currentViewport.bottom = Math.max(this.maxViewport.bottom, bottom);
        Objects.requireNonNull(this.viewportListener);
        // The listener receives the live currentViewport object after all four edges are written.
        this.viewportListener.onViewportChanged(this.currentViewport);
    }

    /**
     * Returns the live object, so edits made through it skip constrainViewport and the listener.
     */
    public Viewport getCurrentViewport() {
        return this.currentViewport;
    }

    /**
     * Shrinks the minimum rectangle and the live contentRect by the same amounts.
     */
    public void insetContentRectMinimum(int deltaLeft, int deltaTop, int deltaRight, int deltaBottom) {
        this.contentRectMinimum.left += deltaLeft;
        this.contentRectMinimum.top += deltaTop;
        this.contentRectMinimum.right -= deltaRight;
        this.contentRectMinimum.bottom -= deltaBottom;
        this.insetContentRect(deltaLeft, deltaTop, deltaRight, deltaBottom);
    }

    /**
     * Positive deltas move each edge inward and add up across calls; left 0 and right 200 inset by
     * 10 on each side become 10..190.
     */
    public void insetContentRect(int deltaLeft, int deltaTop, int deltaRight, int deltaBottom) {
        this.contentRect.left += deltaLeft;
        this.contentRect.top += deltaTop;
        this.contentRect.right -= deltaRight;
        this.contentRect.bottom -= deltaBottom;
    }

    /**
     * Inverse of computeRawX and computeRawY; returns false and leaves point untouched when the
     * truncated pixel is outside contentRect, whose contains test excludes the right and bottom
     * edges. Dividing by the negated height maps contentRect.bottom to the viewport bottom and
     * contentRect.top to the viewport top.
     */
    public boolean pixelToViewport(float tempRawSelectedPoint1, float tempRawSelectedPoint2, PointF point) {
        if (this.contentRect.contains((int) tempRawSelectedPoint1, (int) tempRawSelectedPoint2)) {
            Viewport v = this.currentViewport;
            point.set(
                    v.left + v.width() * (tempRawSelectedPoint1 - (float) this.contentRect.left) / (float) this.contentRect.width()
                    , v.bottom + v.height() * (tempRawSelectedPoint2 - (float) this.contentRect.bottom) / (float) (-this.contentRect.height()));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Goes through constrainViewport, so the stored range may differ from v.
     */
    public void setCurrentViewport(Viewport v) {
        this.constrainViewport(v.left, v.top, v.right, v.bottom);
    }

    /**
     * Pans while keeping the current size; x is the new left and y the new top, clamped so the
     * window stays inside the max viewport. With max 0..100 and width 10, x 95 becomes 90, giving
     * 90..100.
     */
    public void moveViewportOrigin(float x, float y){
        float currentXRange = this.currentViewport.width();
        float currentYRange = this.currentViewport.height();
        x = Math.max(this.maxViewport.left, Math.min(x, maxViewport.right - currentXRange));
        y = Math.max(this.maxViewport.bottom + currentYRange, Math.min(y, maxViewport.top));
        this.constrainViewport(x, y, x + currentXRange, y - currentYRange);
    }
}
