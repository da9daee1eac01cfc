/*
 * Narrows Quantity to Length and MileUnit; U is the concrete subtype.
 */
package dimension.length;

import org.beyene.sius.dimension.Length;

import app.unit.Quantity;

public interface LengthUnit<U extends LengthUnit<U>> extends Quantity<Length, MileUnit, U> {
}
