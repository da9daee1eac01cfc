/*
 * Holds resource encoders in registration order and looks them up by resource class. getEncoder
 * returns the first entry whose data class is the requested class or a supertype, and null when
 * none matches.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    public final List<EncoderEntry<?>> entries;

    public static final class EncoderEntry<T> {
        public final com.bumptech.glide.load.ResourceEncoder<T> encoder;

        public final Class<T> dataClass;

        public EncoderEntry(@NonNull Class<T> dataClass, @NonNull com.bumptech.glide.load.ResourceEncoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }
    }

    public EncoderRegistry() {
        this.entries = new ArrayList<>();
    }

    @Nullable
    public synchronized <Z> com.bumptech.glide.load.ResourceEncoder<Z> getEncoder(@NonNull Class<Z> resourceClass) {
        int size = this.entries.size();
        // Earlier entries win: with entries for CharSequence and then String, a String lookup gets
        // the CharSequence encoder.
        for (int i = 0; i < size; i++) {
            EncoderEntry entry = this.entries.get(i);
            if (entry.dataClass.isAssignableFrom(resourceClass)) {
                return entry.encoder;
            }
        }
        return null;
    }
}
