/*
 * Offers values from start to end in steps of 0.1, in the start value's unit class. Both bounds
 * are rounded to whole numbers first, so 1.4 to 3.6 yields 1.0 through 4.0, which is 31 entries.
 */
package ui.wheel;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import altitude.SpeedValue;
import common.UnitConversions;

public class DoubleStepWheelAdapter extends AbstractWheelAdapter<SpeedValue> {

    public final List<SpeedValue> values;

    public DoubleStepWheelAdapter(Context context, int resourceId, SpeedValue startLengthUnit, SpeedValue endLengthUnit) {
        super(context, resourceId);
        values = new ArrayList<>();

        SpeedValue lengthUnit = endLengthUnit;
        // An end given in a different unit class is converted into the start's converter before
        // rounding.
        if (!startLengthUnit.getClass().equals(endLengthUnit.getClass())) {
            lengthUnit = (SpeedValue) UnitConversions.convert(endLengthUnit, startLengthUnit.getConverter());
        }
        int start = (int) Math.round(startLengthUnit.getValue());
        int end = (int) Math.round(lengthUnit.getValue());
        if (start > end) {
            throw new IllegalArgumentException("Starting value must be less or equal to the ending value.");
        }
        values.clear();
        // The 0.05 margin keeps the last step: repeated 0.1 additions drift, and without it the
        // final value could land just above end and be dropped.
        for (double i = start; i <= end + 0.05d; i += 0.1d) {
            values.add((SpeedValue) startLengthUnit.scaleBy(i));
        }
    }

    public SpeedValue getItem(int position) {
        return values.get(position);
    }

    public int getItemCount() {
        return values.size();
    }

    public CharSequence getItemText(int index) {
        return values.get(index).toString();
    }

    public int getItemIndex(SpeedValue item) {
        int i = 0;
        while (i < values.size()) {
            // Matches on values rounded to tenths, so 2.04 finds the 2.0 entry. Returns -1 when
            // nothing matches.
            if (Math.round(values.get(i).getValue() * 10.0d) == Math.round(item.getValue() * 10.0d)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public SpeedValue parseItem(CharSequence text) {
        String totalLength = text.toString();
        if (TextUtils.isEmpty(totalLength)) {
            return (SpeedValue) values.get(0).scaleBy(0.0d);
        }
        // Non-numeric text throws NumberFormatException from Double.parseDouble.
        return (SpeedValue) values.get(0).scaleBy(Double.parseDouble(totalLength));
    }
}
