package org.britevel.android.view.viewPager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A row of dots under a pager, one per page; the dot of the page shown is white, the others grey.
 * Hidden while the pager has one page or none.
 */
public class PageNumberPointView extends LinearLayout {
    private ViewPager2 viewPager;
    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public PageNumberPointView(Context context) {
        this(context, null);
    }

    public PageNumberPointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Follows the pager: as many dots as it has pages, the current one marked. Call again after a new adapter. */
    public void bindViewPager(ViewPager2 pager) {
        // The old pager stops calling back, and rebinding the same pager does not register it
        // twice.
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
        }
        viewPager = pager;
        removeAllViews();
        RecyclerView.Adapter<?> adapter = pager == null ? null : pager.getAdapter();
        // Counted once here: pages added later get no dot until bindViewPager runs again.
        int count = adapter == null ? 0 : adapter.getItemCount();
        // 6dp dots with 3dp margins on each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, size / 2, size / 2, size / 2);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            addView(dot, lp);
        }
        // One page or none shows no dots.
        setVisibility(count > 1 ? VISIBLE : GONE);
        if (pager != null) {
            pager.registerOnPageChangeCallback(pageCallback);
            // Marks the current page now rather than waiting for a page change.
            select(pager.getCurrentItem());
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : Color.GRAY);
        }
    }
}
