package com.galbedex.rcsdk.common.error;

public final class SDKNotInitException extends SkyException {

    public SDKNotInitException(String msg) {
        // The code is fixed here; callers can tell errors apart by type or getCode.
        super(ErrorCode.SDKNotInit, msg);
    }

    /**
     * Defaults the message to "SDKNotInit"; the code is always ErrorCode.SDKNotInit.
     */
    public SDKNotInitException() {
        this("SDKNotInit");
    }
}
