package com.galbedex.rcsdk.common.callback;

import com.galbedex.rcsdk.common.error.SkyException;

/**
 * Result of a get: the decoded value, or the error.
 */
public interface CompletionCallbackWith<T> {
    void onSuccess(T value);

    /**
     * onSuccess may get null; C10Pro's getOSD reads a null config as off.
     */
    void onFailure(SkyException error);
}
