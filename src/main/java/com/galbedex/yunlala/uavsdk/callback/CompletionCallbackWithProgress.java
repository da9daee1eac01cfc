package com.galbedex.yunlala.uavsdk.callback;

import com.galbedex.yunlala.uavsdk.common.error.SkyError;

/** A long request (parameter or mission download): progress {@code P}, then the result {@code T} or an error. */
public interface CompletionCallbackWithProgress<P, T> {
    /**
     * Reports progress of type P. The end comes through onFailure or onComplete.
     */
    void onProgress(P progress);

    void onFailure(SkyError error);

    void onComplete(T value);
}
