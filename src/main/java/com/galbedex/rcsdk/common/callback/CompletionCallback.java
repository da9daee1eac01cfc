package com.galbedex.rcsdk.common.callback;

import com.galbedex.rcsdk.common.error.SkyException;

/**
 * Result of a set or action: null on success, else the error.
 */
public interface CompletionCallback {
    /**
     * Implementations must test for null before reading the error's code.
     */
    void onResult(SkyException error);
}
