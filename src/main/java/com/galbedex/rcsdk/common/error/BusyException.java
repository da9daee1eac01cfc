package com.galbedex.rcsdk.common.error;

public final class BusyException extends SkyException {

    public BusyException(String msg) {
        // The code is fixed here; callers can tell errors apart by type or getCode.
        super(ErrorCode.Busy, msg);
    }

    /**
     * Defaults the message to "Busy"; the code is always ErrorCode.Busy.
     */
    public BusyException() {
        this("Busy");
    }
}
