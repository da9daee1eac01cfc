package unitformat;

import dimension.length.LengthUnit;

/** Formats values with their unit for display: lengths given in metres. */
public interface UnitFormatter {
    /** The length in the display unit; largeUnits lets long lengths show in the larger unit (mi). */
    LengthUnit<?> toDisplayLength(double metres, boolean largeUnits);

    /** A value typed in the display unit, as a length. */
    LengthUnit<?> fromDisplayLength(double value);

    /** The length in the display unit, e.g. "12.4 m". */
    default LengthUnit<?> format(double metres) {
        // Always allows the larger unit; call toDisplayLength with false to keep the small one.
        return toDisplayLength(metres, true);
    }
}
