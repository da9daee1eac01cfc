/*
 * Caches load paths by multi-class key, alongside an atomic slot for one key; both start empty.
 * The shared EMPTY_ENGINE is built once when the class loads. It is a load path over Object for
 * all three classes, with a single decode path that has no decoders and a unit transcoder.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import com.bumptech.glide.util.MultiClassKey;

public class JobCache {
    public static final LoadPath<?, ?, ?> EMPTY_ENGINE;
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> loadIdToEngineMap;
    public final AtomicReference<MultiClassKey> loadIdRef;

    static {
        EMPTY_ENGINE = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new com.bumptech.glide.load.engine.DecodePath(
                    Object.class,
                    Object.class, Object.class,
                    Collections.emptyList(),
                    new UnitTranscoder(), null)
                ),
                null
        );
    }

    public JobCache() {
        this.loadIdRef = new AtomicReference<>();
        this.loadIdToEngineMap = new ArrayMap<>();
    }
}
