package org.britevel.android.view.spinnerWheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A wheel whose items stand side by side, visibleItems across its width; a frame marks the
 * middle item, the current one.
 */
public class WheelHorizontalView extends AbstractWheel {

    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelHorizontalView(Context context) {
        this(context, null);
    }

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        // 2dp stroke, scaled to the screen density.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(0xFF2196F3);
    }

    @Override
    public float axisOf(float x, float y) {
        return x;
    }

    @Override
    public int getItemDimension() {
        // Integer share of the width, e.g. 1080 / 5 = 216; visibleItems must not be 0, as that
        // throws.
        return getWidth() / visibleItems;
    }

    @Override
    public LinearLayout createItemsLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48dp unless the parent fixes the height; the width is the spec's size in any mode.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    public void drawItems(Canvas canvas) {
        int itemWidth = getItemDimension();
        int height = getHeight();
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            // Every child is resized to one slot on each draw, so the row's width is slot times
            // children.
            child.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, height));
        }
        int width = itemWidth * itemsLayout.getChildCount();
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        itemsLayout.layout(0, 0, width, height);
        // Puts the current item in the middle slot: width 1080, slot 216, currentItem 7,
        // firstItemIdx 5 give 432 - 432 + scrollingOffset.
        int left = (getWidth() - itemWidth) / 2 - (currentItem - firstItemIdx) * itemWidth + scrollingOffset;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), height);
        canvas.translate(left, 0);
        itemsLayout.draw(canvas);
        canvas.restore();
        // Drawn after restore, so the frame stays fixed in the middle while the items scroll under
        // it.
        int middle = (getWidth() - itemWidth) / 2;
        canvas.drawRect(middle, 0, middle + itemWidth, height, framePaint);
    }
}
