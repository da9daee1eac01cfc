/*
 * Removes a wheel layout's child views whose item index falls outside a visible range and keeps
 * them for reuse. recycleItems puts each removed view in recycledViews when its index maps to an
 * adapter item, or always on a cyclic wheel, and in oldViews otherwise; getCachedView takes the
 * head of either list. Both lists are created lazily.
 */
package app.ui.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import org.britevel.android.view.spinnerWheel.AbstractWheel;

public class ViewRecycler {
    
    public List<View> recycledViews;
    
    public List<View> oldViews;
    
    public AbstractWheel wheel;
    
    public ViewRecycler(AbstractWheel wheel) {
        this.wheel = wheel;
    }
    
    /**
     * Returns the index of the first child left. E.g. five children from index 3, range start 4,
     * count 2: index 3 is removed so 4 becomes first, then 6 and 7 are removed; returns 4.
     */
    public int recycleItems(LinearLayout layout, int removeIndex, ItemRange range) {
        int index = removeIndex;
        int i = 0;
        while (i < layout.getChildCount()) {
            // A count of 0 gives an empty range, so every child is removed.
            if (!(index >= range.start && index <= range.start + range.count - 1)) {
                View view = layout.getChildAt(i);
                int count = wheel.getViewAdapter().getItemCount();
                if ((index >= 0 && index < count) || wheel.cyclic) {
                    int itemIndex = index;
                    while (itemIndex < 0) {
                        itemIndex = count + itemIndex;
                    }
                    itemIndex = itemIndex % count;
                    List<View> recycledViews2 = this.recycledViews == null ? new LinkedList<>() : this.recycledViews;
                    recycledViews2.add(view);
                    this.recycledViews = recycledViews2;
                } else {
                    List<View> oldViews2 = this.oldViews == null ? new LinkedList<>() : this.oldViews;
                    oldViews2.add(view);
                    this.oldViews = oldViews2;
                }
                layout.removeViewAt(i);
                if (i == 0) {
                    removeIndex++;
                }
            } else {
                // only advance when the child at this position was kept
                i++;
            }
            index++;
        }
        return removeIndex;
    }
    
    public final View getCachedView(List<View> cache) {
        if (cache == null || cache.size() <= 0) {
            return null;
        }
        View view = cache.get(0);
        cache.remove(0);
        return view;
    }
}
