/*
 * Picks the typed convert to call by checking the converter's class, and casts the quantity to
 * match.
 */
package common;

import altitude.SpeedValue;
import app.unit.Quantity;
import app.unit.QuantityConverter;
import dimension.length.LengthUnit;
import dimension.length.LengthValue;

/** Shared helpers; here the unit conversion of lengths and speeds. */
public final class UnitConversions {
    private UnitConversions() {
    }

    /** The quantity in the unit of the converter (one a length's or speed's getConverter() gives). */
    public static Quantity convert(Quantity quantity, QuantityConverter converter) {
        // Speed converters are checked first, and any other converter is cast to a length
        // converter. The quantity must be the same kind as its converter, or the cast throws
        // ClassCastException.
        if (converter instanceof SpeedValue.Converter) {
            return ((SpeedValue.Converter) converter).convert((SpeedValue) quantity);
        }
        return ((LengthValue.Converter<?>) converter).convert((LengthUnit<?>) quantity);
    }
}
