package com.galbedex.rcsdk.common.callback;

/**
 * Told of each value a listened key reports, with the value before it (null the first time).
 */
public interface KeyListener<T> {
    /**
     * oldValue is null on the first report, so handle null first.
     */
    void onValueChange(T oldValue, T newValue);
}
