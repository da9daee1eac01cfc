/*
 * Holds an initially empty map from multi-class keys to class lists, plus an atomic slot for one
 * key, both as final public fields.
 */
package app.registry;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

public class ClassKeyCache {
    public final ArrayMap<MultiClassKey, List<Class<?>>> classesByKey;
    public final AtomicReference<MultiClassKey> keyRef;

    public ClassKeyCache() {
        this.keyRef = new AtomicReference<>();
        this.classesByKey = new ArrayMap<>();
    }
}
