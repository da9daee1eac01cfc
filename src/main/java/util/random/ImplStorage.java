package util.random;

import java.util.Random;

/**
 * One java.util.Random per thread for DelegatingRandom, made on first use in that thread.
 */
public final class ImplStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        // Each thread gets its own Random, so threads never share one generator.
        return new Random();
    }
}
