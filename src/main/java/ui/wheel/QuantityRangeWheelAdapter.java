/*
 * Offers whole-number lengths from start to end in steps of 1, in the start value's unit class.
 * The end is converted when its class differs, and both bounds are rounded first, so 1.6 to 4.2
 * yields 2, 3 and 4.
 */
package ui.wheel;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import common.UnitConversions;
import dimension.length.LengthUnit;

public class QuantityRangeWheelAdapter extends AbstractWheelAdapter<LengthUnit> {

    public final List<LengthUnit> items = new ArrayList<>();

    public QuantityRangeWheelAdapter(Context context, int itemResource, LengthUnit startLengthUnit, LengthUnit endLengthUnit) {
        super(context, itemResource);
        LengthUnit lengthUnit = endLengthUnit;
        if (!startLengthUnit.getClass().equals(endLengthUnit.getClass())) {
            lengthUnit = (LengthUnit) UnitConversions.convert(endLengthUnit, startLengthUnit.getConverter());
        }
        int start = (int) Math.round(startLengthUnit.getValue());
        int end = (int) Math.round(lengthUnit.getValue());
        if (start > end) {
            throw new IllegalArgumentException("Starting value must be less or equal to the ending value");
        }
        items.clear();
        while (start <= end) {
            items.add((LengthUnit) startLengthUnit.scaleBy((double) start));
            start += 1;
        }
    }

    public LengthUnit getItem(int index) {
        return items.get(index);
    }

    public int getItemCount() {
        return items.size();
    }

    public CharSequence getItemText(int index) {
        return items.get(index).toString();
    }

    public int getItemIndex(LengthUnit item) {
        // The item's value is rounded to a whole number before lookup, so 2.6 looks for 3. The
        // match relies on LengthUnit equality in indexOf and gives -1 when absent.
        LengthUnit value = (LengthUnit) item.scaleBy((double) Math.round(item.getValue()));
        return items.indexOf(value);
    }

    public LengthUnit parseItem(CharSequence text) {
        String totalLength = text.toString();
        if (TextUtils.isEmpty(totalLength)) {
            // Built from the first item's unit, so the result has that unit whatever was typed.
            // Empty text gives zero.
            return (LengthUnit) items.get(0).scaleBy(0.0d);
        }
        return (LengthUnit) items.get(0).scaleBy(Double.parseDouble(totalLength));
    }
}
