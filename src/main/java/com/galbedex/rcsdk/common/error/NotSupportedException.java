package com.galbedex.rcsdk.common.error;

public final class NotSupportedException extends SkyException {

    public NotSupportedException(String msg) {
        // The code is fixed here; callers can tell errors apart by type or getCode.
        super(ErrorCode.NotSupported, msg);
    }

    /**
     * Defaults the message to "NotSupported"; the code is always ErrorCode.NotSupported.
     */
    public NotSupportedException() {
        this("NotSupported");
    }
}
