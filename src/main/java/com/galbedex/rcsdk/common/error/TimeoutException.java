package com.galbedex.rcsdk.common.error;

public final class TimeoutException extends SkyException {

    public TimeoutException(String msg) {
        // The code is fixed here; callers can tell errors apart by type or getCode.
        super(ErrorCode.Timeout, msg);
    }

    /**
     * Defaults the message to "Timeout"; the code is always ErrorCode.Timeout.
     */
    public TimeoutException() {
        this("Timeout");
    }
}
