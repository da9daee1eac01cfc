package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConverterRegistry {
    public final Map<String, List<ConverterEntry<?, ?>>> converters;
    /**
     * Records the order in which names were first seen. Lookups walk this list, because the
     * HashMap below keeps no order.
     */
    public final List<String> names;

    public static class ConverterEntry<T, R> {
        public final com.bumptech.glide.load.ResourceDecoder<T, R> converter;
        public final Class<T> dataClass;
        public final Class<R> outputClass;

        public ConverterEntry(@NonNull Class<T> cls, @NonNull Class<R> cls2, com.bumptech.glide.load.ResourceDecoder<T, R> converter) {
            this.dataClass = cls;
            this.outputClass = cls2;
            this.converter = converter;
        }

        public boolean matches(@NonNull Class<?> cls, @NonNull Class<?> cls2) {
            // The requested input may be a subclass of dataClass, and outputClass must fit the
            // requested output. For example, an entry (Object, String) matches the request
            // (Integer, CharSequence).
            return this.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(this.outputClass);
        }
    }

    public ConverterRegistry() {
        List<String> names = new ArrayList<>();
        this.names = names;
        this.converters = new HashMap<>();
    }

    @NonNull
    public final synchronized List<ConverterEntry<?, ?>> getOrAddEntryList(@NonNull String str) {
        if (!this.names.contains(str)) {
            this.names.add(str);
        }
        List<ConverterEntry<?, ?>> arrayList = this.converters.get(str);
        if (arrayList == null) {
            arrayList = new ArrayList<>();
            this.converters.put(str, arrayList);
        }
        return arrayList;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> findOutputClasses(@NonNull Class<T> cls, @NonNull Class<R> cls2) {
        ArrayList<Class<R>> arrayList = new ArrayList<>();
        for (String str : this.names) {
            List list2 = this.converters.get(str);
            // A name that has no bucket is skipped.
            if (list2 == null) continue;
            for (ConverterEntry converterEntry : (List<ConverterEntry>) list2) {
                // The contains check drops repeated output classes, so result order follows the
                // first match in name order.
                if (converterEntry.matches(cls, cls2) && !arrayList.contains(converterEntry.outputClass)) {
                    arrayList.add(converterEntry.outputClass);
                }
            }
        }
        return arrayList;
    }
}
