package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.i;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import p2.g;

import x2.h;

public class JobCache {
    /**
     * One shared instance, built once at class load, with Object.class for every type parameter.
     */
    public static final i<?, ?, ?> EMPTY_ENGINE;
    /**
     * ArrayMap is not thread-safe, unlike the atomic reference beside it, so access to the map
     * needs outside coordination.
     */
    public final ArrayMap<h, i<?, ?, ?>> loadIdToEngineMap;
    public final AtomicReference<h> loadIdRef;

    static {
        EMPTY_ENGINE = new i(Object.class, Object.class, Object.class, Collections.singletonList(new com.bumptech.glide.load.engine.e(
                    Object.class,
                    Object.class, Object.class,
                    Collections.emptyList(),
                    new g(), null)
                ),
                null
        );
    }

    public JobCache() {
        this.loadIdRef = new AtomicReference<>();
        this.loadIdToEngineMap = new ArrayMap<>();
    }
}
