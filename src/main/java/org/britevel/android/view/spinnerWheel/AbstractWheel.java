package org.britevel.android.view.spinnerWheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ui.wheel.ItemRange;
import app.ui.wheel.ViewRecycler;
import app.ui.wheel.WheelChangedListener;
import app.ui.wheel.WheelScrollStateListener;
import app.ui.wheel.WheelScrollingListener;
import ui.wheel.AbstractWheelAdapter;

/**
 * A wheel picker: the adapter's items stand in a row along one axis, the current item in the
 * middle, and dragging or flinging the row turns the wheel; when it stops it settles on the
 * nearest item. The item views are kept in a LinearLayout that is drawn shifted by the scroll
 * offset; views leaving the visible range go to the recycler for reuse. Subclasses give the axis.
 */
public abstract class AbstractWheel extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SCROLLING = 1;

    public AbstractWheelAdapter viewAdapter;
    public int currentItem = 0;
    /** A cyclic wheel goes round from the last item to the first. */
    public boolean cyclic = false;
    /** Items shown at once; odd, so one stands in the middle. */
    public int visibleItems = 3;

    public LinearLayout itemsLayout;
    /** Item index of the layout's first child. */
    public int firstItemIdx;
    public final ViewRecycler recycler = new ViewRecycler(this);

    /** Offset of the row from the current item's place, in pixels along the axis. */
    public int scrollingOffset;
    public boolean isScrollingPerformed;
    public final Scroller scroller;
    /**
     * Scroller x last passed to doScroll. Every scroller run starts at 0, so this is reset before
     * each one.
     */
    public int lastScrollerPosition;
    public final GestureDetector gestureDetector;

    public final List<WheelChangedListener> changingListeners = new ArrayList<>();
    public final List<WheelScrollingListener> scrollingListeners = new ArrayList<>();
    public final List<WheelScrollStateListener> scrollStateListeners = new ArrayList<>();
    /** Called on a tap that did not turn the wheel. */
    public View.OnClickListener itemClickListener;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Taking the down lets the detector report the scrolls and flings that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // The detector gives the previous position minus the current one, so the sign is
                // flipped to follow the finger.
                doScroll((int) -axisOf(distanceX, distanceY));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerPosition = 0;
                int velocity = (int) axisOf(velocityX, velocityY);
                // Only differences of x reach doScroll, so the start at 0 and the wide bounds just
                // leave the fling room to run.
                scroller.fling(0, 0, velocity, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap during a scroll or a settle is not a click.
                if (!isScrollingPerformed && itemClickListener != null) {
                    itemClickListener.onClick(AbstractWheel.this);
                }
                return true;
            }
        });
    }

    /** The component of (x, y) along the wheel's axis. */
    public abstract float axisOf(float x, float y);

    /** Size of one item along the axis. */
    public abstract int getItemDimension();

    /** A new, empty layout along the axis. */
    public abstract LinearLayout createItemsLayout();

    /** Lays out the items' layout and draws it shifted so the current item is in the middle. */
    public abstract void drawItems(Canvas canvas);

    public AbstractWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.viewAdapter = adapter;
        // The old item views are dropped rather than recycled. With no children left, rebuildItems
        // starts again from the range.
        currentItem = 0;
        scrollingOffset = 0;
        if (itemsLayout != null) {
            itemsLayout.removeAllViews();
        }
        invalidate();
    }

    public int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item at index; an index out of range wraps on a cyclic wheel and is ignored
     * otherwise. Animated, the wheel scrolls there and listeners hear each item it passes.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps: -1 of 5 gives 4, and 7 gives 2.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            int distance = index - currentItem;
            if (cyclic) {
                // The short way round.
                int other = distance > 0 ? distance - count : distance + count;
                if (Math.abs(other) < Math.abs(distance)) {
                    distance = other;
                }
            }
            lastScrollerPosition = 0;
            // The scroller runs the move through doScroll, so listeners hear the items as they are
            // passed. justify then settles the wheel.
            scroller.startScroll(0, 0, -distance * getItemDimension() + scrollingOffset, 0, 400);
            startScrolling();
            postInvalidateOnAnimation();
            return;
        }
        // A jump drops any partial offset.
        scrollingOffset = 0;
        int old = currentItem;
        currentItem = index;
        for (WheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void startScrolling() {
        // The guards make listeners hear one start and one finish per scroll, however many events
        // come in between.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (WheelScrollingListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
            for (WheelScrollStateListener listener : scrollStateListeners) {
                listener.onScrollStateChanged(this, SCROLL_STATE_SCROLLING, false);
            }
        }
    }

    public void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (WheelScrollingListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            for (WheelScrollStateListener listener : scrollStateListeners) {
                listener.onScrollStateChanged(this, SCROLL_STATE_IDLE, false);
            }
        }
    }

    /** Shifts the row by delta pixels; every whole item passed moves the current item by one. */
    public void doScroll(int delta) {
        int itemSize = getItemDimension();
        int count = getItemsCount();
        if (itemSize <= 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Truncates toward zero. With 50 px items, an offset of 120 gives 2 steps back and leaves
        // 20. A positive offset moves to earlier items.
        int steps = scrollingOffset / itemSize;
        int target = currentItem - steps;
        if (!cyclic) {
            // The row stops at the first and last item.
            if (target < 0) {
                // At the first item the remainder becomes 0. With current item 1 and an offset of
                // 130, the steps become 1 and the current item 0, so the row cannot be dragged
                // past the end.
                steps = currentItem;
                target = 0;
                scrollingOffset = Math.min(scrollingOffset, steps * itemSize);
            } else if (target >= count) {
                steps = currentItem - count + 1;
                target = count - 1;
                // Likewise, at the last item the remainder becomes 0.
                scrollingOffset = Math.max(scrollingOffset, steps * itemSize);
            }
        }
        // The remainder is taken before setCurrentItem, which zeroes scrollingOffset, and is put
        // back afterwards.
        int offset = scrollingOffset - steps * itemSize;
        if (target != currentItem) {
            setCurrentItem(target, false);
        }
        scrollingOffset = offset;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int position = scroller.getCurrX();
            doScroll(position - lastScrollerPosition);
            lastScrollerPosition = position;
            postInvalidateOnAnimation();
        } else if (isScrollingPerformed && !gestureActive) {
            justify();
        }
    }

    /**
     * True from a down until up or cancel.
     */
    public boolean gestureActive;

    /** Settles on the nearest item once the wheel stops. */
    public void justify() {
        int itemSize = getItemDimension();
        // An offset of 1 px or less counts as settled.
        if (Math.abs(scrollingOffset) > 1 && itemSize > 0) {
            int offset = scrollingOffset;
            // Past half an item it goes on to the neighbour. With 50 px items, 30 becomes -20, and
            // scrolling 20 reaches the next item. An offset of 20 returns to 0.
            if (Math.abs(offset) > itemSize / 2) {
                offset += offset < 0 ? itemSize : -itemSize;
            }
            lastScrollerPosition = 0;
            scroller.startScroll(0, 0, -offset, 0, 200);
            postInvalidateOnAnimation();
            return;
        }
        scrollingOffset = 0;
        invalidate();
        // Listeners hear that scrolling finished only once the wheel sits exactly on an item.
        finishScrolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getViewAdapter() == null) {
            // Events are still consumed, so the parent does not act on them.
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A finger stops a running fling or settle. The parent is told not to take the drag
            // over.
            scroller.forceFinished(true);
            gestureActive = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            gestureActive = false;
            // After a fling the scroller is still running; computeScroll settles the wheel when it
            // ends.
            if (scroller.isFinished() && isScrollingPerformed) {
                justify();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() > 0) {
            // Items are rebuilt on every draw, around the current item.
            rebuildItems();
            drawItems(canvas);
        }
    }

    /** The indices one item beyond each side of the visible ones, around the current item. */
    public ItemRange getItemsRange() {
        // visibleItems 3 gives a half of 2: current item 10 spans 8 to 12.
        int half = visibleItems / 2 + 1;
        return new ItemRange(currentItem - half, half * 2 + 1);
    }

    /** Brings the layout's children to the range: recycles those outside, adds those missing. */
    public void rebuildItems() {
        if (itemsLayout == null) {
            itemsLayout = createItemsLayout();
        }
        ItemRange range = getItemsRange();
        firstItemIdx = recycler.recycleItems(itemsLayout, firstItemIdx, range);
        if (itemsLayout.getChildCount() == 0) {
            // An empty layout starts at the range's start, so the loops below fill it from there.
            firstItemIdx = range.start;
        }
        // Missing items before the first child are inserted at the front, then missing ones are
        // appended after the last.
        while (firstItemIdx > range.start) {
            firstItemIdx--;
            itemsLayout.addView(getItemView(firstItemIdx), 0);
        }
        while (firstItemIdx + itemsLayout.getChildCount() < range.start + range.count) {
            itemsLayout.addView(getItemView(firstItemIdx + itemsLayout.getChildCount()));
        }
    }

    /** The view of the item at index, from the recycler when it holds one; an empty view past the ends. */
    public View getItemView(int index) {
        int count = getItemsCount();
        boolean valid = index >= 0 && index < count;
        if (!valid && !cyclic) {
            // Past the ends of a non-cyclic wheel, blank views hold the slots so the current item
            // stays in the middle.
            View empty = recycler.getCachedView(recycler.oldViews);
            return empty != null ? empty : new View(getContext());
        }
        // Only reached with count > 0, because onDraw draws nothing for an empty adapter. -1 of 5
        // gives item 4.
        int item = ((index % count) + count) % count;
        View view = recycler.getCachedView(recycler.recycledViews);
        if (view == null) {
            view = viewAdapter.createItemView(viewAdapter.itemResource, itemsLayout);
        }
        if (view == null) {
            // An adapter without item views still shows its items' text.
            view = new TextView(getContext());
        }
        TextView text = view instanceof TextView ? (TextView) view : null;
        if (text != null) {
            viewAdapter.configureTextView(text);
            text.setText(viewAdapter.getItemText(item));
        }
        // Set every time, since a recycled view may carry other parameters.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
