/*
 * Keeps cache factories by name in a shared concurrent map, seeded with a default entry when the
 * class loads, and builds every cache through whatever factory is stored under the default key.
 */
package cache;

import org.beyene.sius.dimension.Dimension;
import app.unit.Quantity;
import app.unit.QuantityConverter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheRegistry {

    public static Map<String, CacheFactory> factories = new ConcurrentHashMap<>();

    public static String defaultKey = "<def>";

    static {
        factories.put(defaultKey, new DefaultCacheFactory());
    }


    public static <D extends Dimension<D>, B extends Quantity<D, B, B>, U extends Quantity<D, B, U>> ScopedCache<D, B, U> create(QuantityConverter<D, B, U> base, int scale) {
        // Both static fields are public and can be reassigned, so the factory used is decided at
        // call time; if no factory is stored under defaultKey, get returns null and this call
        // throws NullPointerException.
        return factories.get(defaultKey).create(base, scale);
    }

}
