package com.galbedex.yunlala.uavsdk.callback;

import com.galbedex.yunlala.uavsdk.common.error.SkyError;

/** Result of a set or action: {@code error} is null on success. */
public interface CompletionCallback {
    /**
     * A null error is the only success signal, so test it before reading it.
     */
    void onResult(SkyError error);
}
