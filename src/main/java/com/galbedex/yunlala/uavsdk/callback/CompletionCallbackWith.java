package com.galbedex.yunlala.uavsdk.callback;

import com.galbedex.yunlala.uavsdk.common.error.SkyError;

/** Result of a get: the value on success, the error otherwise. */
public interface CompletionCallbackWith<T> {
    /**
     * On success the value arrives here; a failure carries a SkyError and no value.
     */
    void onSuccess(T value);

    void onFailure(SkyError error);
}
