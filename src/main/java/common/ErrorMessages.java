package common;

import app.unit.Quantity;
import app.unit.QuantityConverter;
import dimension.length.LengthUnit;
import dimension.length.LengthValue;

/** Shared helpers; here the unit conversion of lengths. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    /** The quantity in the unit of the converter (one a length's getConverter() gives). */
    public static Quantity convert(Quantity quantity, QuantityConverter converter) {
        return ((LengthValue.Converter<?>) converter).convert((LengthUnit<?>) quantity);
    }
}
