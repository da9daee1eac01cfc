package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    public final List<EncoderEntry<?>> entries;

    public static final class EncoderEntry<T> {
        public final a2.f<T> encoder;

        public final Class<T> dataClass;

        public EncoderEntry(@NonNull Class<T> cls, @NonNull a2.f<T> encoder2) {
            this.dataClass = cls;
            this.encoder = encoder2;
        }
    }

    public EncoderRegistry() {
        List<EncoderEntry<?>> entries = new ArrayList<>();
        this.entries = entries;
    }

    @Nullable
    public synchronized <Z> a2.f<Z> getEncoder(@NonNull Class<Z> cls) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            EncoderEntry entry = this.entries.get(i);
            if (entry.dataClass.isAssignableFrom(cls)) {
                return entry.encoder;
            }
        }
        return null;
    }
}
