package app.random;

import java.lang.reflect.Field;

import kotlin.random.Random;

import kotlin.internal.PlatformImplementations;

import util.random.DelegatingRandom;
import util.random2.ThreadLocalRandomSource;

/**
 * Chooses the Random implementation by platform level.
 */
public class RandomProvider extends PlatformImplementations {
    public static final class SdkVersion {
        // SDK level read by reflection; null when unavailable or not positive.
        public static final Integer sdkInt;

        static {
            Integer value = null;
            try {
                // Reflection lets this run where android.os.Build is absent, for example on a
                // plain JVM, instead of failing to load.
                Field sdkIntField = Class.forName("android.os.Build$VERSION").getField("SDK_INT");
                Object fieldValue = sdkIntField.get(null);
                if (fieldValue instanceof Integer) {
                    value = (Integer) fieldValue;
                }
            } catch (Throwable th) {
                value = null;
            }
            sdkInt = value != null && value > 0 ? value : null;
        }
    }

    @Override
    public Random defaultPlatformRandom() {
        Integer sdkInt = SdkVersion.sdkInt;
        // An unknown level counts as modern, so only a known level below 24 gets DelegatingRandom.
        boolean usePlatformRandom = sdkInt == null || sdkInt >= 24;
        if (usePlatformRandom) {
            return new ThreadLocalRandomSource();
        }
        return new DelegatingRandom();
    }
}
