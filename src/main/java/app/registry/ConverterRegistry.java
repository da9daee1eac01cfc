/*
 * Keeps decoder entries grouped under named buckets and records the order in which names first
 * appear. getOrAddEntryList creates buckets on demand. findOutputClasses walks them in that order,
 * and both methods lock the registry.
 */
package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConverterRegistry {
    public final Map<String, List<ConverterEntry<?, ?>>> converters;
    public final List<String> names;

    public static class ConverterEntry<T, R> {
        public final com.bumptech.glide.load.ResourceDecoder<T, R> converter;
        public final Class<T> dataClass;
        public final Class<R> outputClass;

        public ConverterEntry(@NonNull Class<T> dataClass, @NonNull Class<R> outputClass, com.bumptech.glide.load.ResourceDecoder<T, R> converter) {
            this.dataClass = dataClass;
            this.outputClass = outputClass;
            this.converter = converter;
        }

        /**
         * An entry matches when it accepts the given data class or a supertype of it and produces
         * the requested output class or a subtype. For example, an Object-to-String entry matches
         * a request from Integer to CharSequence.
         */
        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> outputClass) {
            return this.dataClass.isAssignableFrom(dataClass) && outputClass.isAssignableFrom(this.outputClass);
        }
    }

    public ConverterRegistry() {
        this.names = new ArrayList<>();
        this.converters = new HashMap<>();
    }

    @NonNull
    public final synchronized List<ConverterEntry<?, ?>> getOrAddEntryList(@NonNull String name) {
        // Each name is added only once, so bucket order is the order in which names were first
        // requested.
        if (!this.names.contains(name)) {
            this.names.add(name);
        }
        List<ConverterEntry<?, ?>> entries = this.converters.get(name);
        if (entries == null) {
            entries = new ArrayList<>();
            this.converters.put(name, entries);
        }
        // The stored list itself is returned, so entries a caller adds to it are seen by
        // findOutputClasses.
        return entries;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> findOutputClasses(@NonNull Class<T> dataClass, @NonNull Class<R> outputClass) {
        ArrayList<Class<R>> outputClasses = new ArrayList<>();
        for (String name : this.names) {
            List entries = this.converters.get(name);
            if (entries == null) continue;
            for (ConverterEntry converterEntry : (List<ConverterEntry>) entries) {
                // Output classes are kept once each, in the order they are first seen across
                // buckets.
                if (converterEntry.matches(dataClass, outputClass) && !outputClasses.contains(converterEntry.outputClass)) {
                    outputClasses.add(converterEntry.outputClass);
                }
            }
        }
        return outputClasses;
    }
}
