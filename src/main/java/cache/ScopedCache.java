/*
 * Pairs an integer scale with a thread-safe map from Double keys to quantities of one unit type.
 */
package cache;

import org.beyene.sius.dimension.Dimension;
import app.unit.Quantity;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ScopedCache<D extends Dimension<D>, B extends Quantity<D, B, B>, U extends Quantity<D, B, U>> {

    public final int scale;

    // Weakly keyed, synchronized cache
    public final Map<Double, U> cacheByKey;


    public ScopedCache(int scale) {
        this.scale = scale;
        // WeakHashMap drops an entry once its Double key is no longer strongly reachable
        // elsewhere; the synchronized wrapper guards single calls, but iterating the map still
        // needs a manual lock on it.
        this.cacheByKey = Collections.synchronizedMap(new WeakHashMap<Double, U>());
    }

}
