/*
 * Pairs each data class with an encoder in an insertion-ordered list that starts empty. Lookup and
 * registration are left to code that uses the public list.
 */
package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class EntryRegistry {
    public final List<Entry<?>> entries;

    public static final class Entry<T> {
        public final com.bumptech.glide.load.Encoder<T> encoder;
        public final Class<T> dataClass;

        public Entry(@NonNull Class<T> dataClass, @NonNull com.bumptech.glide.load.Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }
    }

    public EntryRegistry() {
        this.entries = new ArrayList<>();
    }
}
