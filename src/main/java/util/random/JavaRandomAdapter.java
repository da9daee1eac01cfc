package util.random;

import kotlin.random.Random;

import kotlin.jvm.internal.Intrinsics;

/**
 * Routes every kotlin.random.Random call to a java.util.Random from getDelegate.
 */
public abstract class JavaRandomAdapter extends Random {
    public abstract java.util.Random getDelegate();

    // Keeps the top bitCount bits of a random int; the mask makes the result 0 when bitCount is 0.
    @Override // kotlin.random.Random
    public int nextBits(int bitCount) {
        // Example: bitCount=8 shifts right by 24 and keeps 8 high bits; (-8)>>31 is all ones so the mask
        // passes them.
        return getDelegate().nextInt() >>> (32 - bitCount) & ((-bitCount) >> 31);
    }

    @Override // kotlin.random.Random
    public boolean nextBoolean() {
        return getDelegate().nextBoolean();
    }

    @Override // kotlin.random.Random
    public byte[] nextBytes(byte[] array) {
        // Throws on a null array before filling it in place.
        Intrinsics.checkNotNullParameter(array, "array");
        getDelegate().nextBytes(array);
        return array;
    }

    @Override // kotlin.random.Random
    public double nextDouble() {
        return getDelegate().nextDouble();
    }

    @Override // kotlin.random.Random
    public float nextFloat() {
        return getDelegate().nextFloat();
    }

    @Override // kotlin.random.Random
    public int nextInt() {
        return getDelegate().nextInt();
    }

    @Override // kotlin.random.Random
    public int nextInt(int until) {
        // Bound must be positive or java.util.Random throws IllegalArgumentException.
        return getDelegate().nextInt(until);
    }

    @Override // kotlin.random.Random
    public long nextLong() {
        return getDelegate().nextLong();
    }
}
