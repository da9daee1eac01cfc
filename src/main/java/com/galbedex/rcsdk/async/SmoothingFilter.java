package com.galbedex.rcsdk.async;

/**
 * Moving average over the last {@code size} values: filter adds a value and returns the integer
 * mean of the values held (fewer while the window fills).
 */
public final class SmoothingFilter {
    private final int[] window;
    private int count;
    private int next;
    private long sum;

    public SmoothingFilter(int size) {
        // A size below 1 becomes 1, which returns each value unchanged.
        this.window = new int[Math.max(size, 1)];
    }

    public synchronized int filter(int value) {
        if (count == window.length) {
            sum -= window[next];
        } else {
            count++;
        }
        window[next] = value;
        sum += value;
        next = (next + 1) % window.length;
        // The sum is a long, so it does not overflow; division truncates toward zero: 1 and 2 give
        // 1, -1 and -2 give -1.
        return (int) (sum / count);
    }
}
