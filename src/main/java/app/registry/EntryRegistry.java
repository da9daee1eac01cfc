package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds encoder entries paired with their data class. The list starts empty and is not
 * synchronized here.
 */
public class EntryRegistry {
    public final List<Entry<?>> entries;

    public static final class Entry<T> {
        public final com.bumptech.glide.load.Encoder<T> encoder;
        public final Class<T> dataClass;

        public Entry(@NonNull Class<T> cls, @NonNull com.bumptech.glide.load.Encoder<T> modelEncoder) {
            this.dataClass = cls;
            this.encoder = modelEncoder;
        }
    }

    public EntryRegistry() {
        List<Entry<?>> entries = new ArrayList<>();
        this.entries = entries;
    }
}
