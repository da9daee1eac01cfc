package unitformat;

import dimension.length.LengthUnit;
import dimension.length.LengthValue;

/** The app's default UnitFormatter: metric, lengths in metres. */
public class DefaultUnitFormatter implements UnitFormatter {
    @Override
    public LengthUnit<?> toDisplayLength(double metres, boolean largeUnits) {
        // largeUnits is ignored: the value always stays in metres, unchanged.
        return new LengthValue.Metres(metres);
    }

    @Override
    public LengthUnit<?> fromDisplayLength(double value) {
        // The display unit is metres, so the typed value is taken as metres as it is.
        return new LengthValue.Metres(value);
    }
}
