package common;

import altitude.AltitudeValue;
import app.unit.Quantity;
import app.unit.QuantityConverter;
import dimension.length.LengthUnit;
import dimension.length.LengthValue;

/** Shared helpers; here the unit conversion of lengths and speeds. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    /** The quantity in the unit of the converter (one a length's or speed's getConverter() gives). */
    public static Quantity convert(Quantity quantity, QuantityConverter converter) {
        // Altitudes have their own converter. Any other converter must be a length or speed one,
        // or the casts throw ClassCastException.
        if (converter instanceof AltitudeValue.Converter) {
            return ((AltitudeValue.Converter) converter).convert((AltitudeValue) quantity);
        }
        return ((LengthValue.Converter<?>) converter).convert((LengthUnit<?>) quantity);
    }
}
