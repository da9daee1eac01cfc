/*
 * Offers every integer from start to end inclusive, computed on demand rather than stored, where
 * index = value − start. Example: start 5 and end 9 give 5 items, and index 2 is 7, shown as "07"
 * with format "%02d".
 */
package ui.wheel;

import android.content.Context;
import android.text.TextUtils;

public class IntRangeWheelAdapter extends AbstractWheelAdapter<Integer> {

    public int start;
    public int end;
    public String format;

    /**
     * Uses resource -1, so rows are code-built TextViews with the default styling.
     */
    public IntRangeWheelAdapter(Context context, int start, int end) {
        super(context, -1);
        this.start = start;
        this.end = end;
        this.format = null;
    }

    public IntRangeWheelAdapter(Context context, int itemResource, int start, int end, String format) {
        super(context, itemResource);
        this.start = start;
        this.end = end;
        this.format = format;
    }

    public int getItemCount() {
        return (end - start) + 1;
    }

    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null here, while getItem throws for the same indexes.
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        int value = index + start;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    public Integer getItem(int index) {
        if (index < 0 || index >= getItemCount()) {
            throw new IllegalArgumentException("Index is out of range.");
        }
        return start + index;
    }

    public int getItemIndex(Integer item) {
        if (item >= start && item <= end) {
            return item - start;
        }
        return -1;
    }

    public Integer parseItem(CharSequence text) {
        String totalLength = text.toString();
        if (TextUtils.isEmpty(totalLength)) {
            return 0;
        }
        // Fractions are truncated, so "3.7" gives 3. Empty text gives 0.
        return (int) Float.parseFloat(totalLength);
    }
}
