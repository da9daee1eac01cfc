/*
 * Supplies the default cache strategy: each call returns a new, empty ScopedCache.
 */
package cache;

import org.beyene.sius.dimension.Dimension;
import app.unit.Quantity;
import app.unit.QuantityConverter;

public final class DefaultCacheFactory implements CacheFactory {

    @Override
    public <D extends Dimension<D>, B extends Quantity<D, B, B>, U extends Quantity<D, B, U>> ScopedCache<D, B, U> create(QuantityConverter<D, B, U> base, int scale) {
        // The new cache keeps only the scale; nothing from the converter is stored in it.
        return new ScopedCache<>(scale);
    }

}
