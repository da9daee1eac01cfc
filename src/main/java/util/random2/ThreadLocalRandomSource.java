/*
 * Draws every value from the calling thread's ThreadLocalRandom, calling current() on each use
 * instead of storing it, so one instance serves any thread.
 */
package util.random2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import util.random.JavaRandomAdapter;

/**
 * 基于 jdk ThreadLocalRandom 随机实现.
 */
public final class ThreadLocalRandomSource extends JavaRandomAdapter {
	@Override
	public Random getDelegate() {
		return ThreadLocalRandom.current();
	}

	@Override
	public int nextInt(int min, int max) {
		ThreadLocalRandom random = ThreadLocalRandom.current();
		// The origin is included and the bound excluded, so nextInt(1, 1) throws
		// IllegalArgumentException because the bound must exceed the origin.
		return random.nextInt(min, max);
	}

	@Override
	public long nextLong(long min, long max) {
		ThreadLocalRandom random = ThreadLocalRandom.current();
		return random.nextLong(min, max);
	}

	@Override
	public long nextLong(long max) {
		ThreadLocalRandom random = ThreadLocalRandom.current();
		// Returns 0 to max - 1, and max must be positive.
		return random.nextLong(max);
	}

	@Override
	public double nextDouble(double max) {
		ThreadLocalRandom random = ThreadLocalRandom.current();
		return random.nextDouble(max);
	}
}
