package app.registry;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import x2.h;

/**
 * An atomic key holder plus an unsynchronized ArrayMap from key to a list of classes.
 */
public class ClassKeyCache {
    public final ArrayMap<h, List<Class<?>>> classesByKey;
    public final AtomicReference<h> keyRef;

    public ClassKeyCache() {
        this.keyRef = new AtomicReference<>();
        this.classesByKey = new ArrayMap<>();
    }
}
