/*
 * Offers integers from start upward in steps of 100 while they stay at or below end, so 0 to 250
 * yields 0, 100 and 200.
 */
package ui.wheel;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class IntStepWheelAdapter extends AbstractWheelAdapter<Integer> {

    public final List<Integer> values = new ArrayList<>();

    public IntStepWheelAdapter(Context context, int resourceId, int start, int end) {
        super(context, resourceId);
        if (start > end) {
            throw new IllegalArgumentException("Starting value must be less or equal to the ending value.");
        }
        values.clear();
        while (start <= end) {
            values.add(start);
            start += 100;
        }
    }

    public Integer getItem(int position) {
        return values.get(position);
    }

    public int getItemCount() {
        return values.size();
    }

    public CharSequence getItemText(int index) {
        return values.get(index).toString();
    }

    public int getItemIndex(Integer item) {
        // Only exact step values are found, so 150 gives -1.
        return values.indexOf(item);
    }

    public Integer parseItem(CharSequence text) {
        String totalLength = text.toString();
        if (TextUtils.isEmpty(totalLength)) {
            return 0;
        }
        // The float parse accepts "3.7" and truncates it to 3.
        return (int) Float.parseFloat(totalLength);
    }
}
