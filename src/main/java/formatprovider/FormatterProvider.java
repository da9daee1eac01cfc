/*
 * Supplies one speed, one value and one unit formatter to the screens; it keeps no state and needs
 * no order of calls.
 */
package formatprovider;

import distanceformat.SpeedFormatter;
import unitformat.UnitFormatter;
import valueformat.ValueFormatter;

/** Hands out the formatters the screens show numbers with. */
public interface FormatterProvider {
    SpeedFormatter getSpeedFormatter();

    ValueFormatter getValueFormatter();

    UnitFormatter getUnitFormatter();
}
