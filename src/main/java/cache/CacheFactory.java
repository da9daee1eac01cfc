/*
 * Declares how a ScopedCache is built from a unit converter and an integer scale, so that
 * implementations can be swapped.
 */
package cache;

import org.beyene.sius.dimension.Dimension;
import app.unit.Quantity;
import app.unit.QuantityConverter;

public interface CacheFactory {

    <D extends Dimension<D>, B extends Quantity<D, B, B>, U extends Quantity<D, B, U>> ScopedCache<D, B, U> create(QuantityConverter<D, B, U> base, int scale);

}
