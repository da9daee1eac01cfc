package formatprovider;

import distanceformat.DistanceFormatter;
import unitformat.UnitFormatter;
import valueformat.ValueFormatter;

/** Hands out the formatters the screens show numbers with. */
public interface FormatterProvider {
    DistanceFormatter getDistanceFormatter();

    ValueFormatter getValueFormatter();

    UnitFormatter getUnitFormatter();
}
