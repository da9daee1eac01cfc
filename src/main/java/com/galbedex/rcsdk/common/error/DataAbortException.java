package com.galbedex.rcsdk.common.error;

public final class DataAbortException extends SkyException {

    public DataAbortException(String msg) {
        // The code is fixed here; callers can tell errors apart by type or getCode.
        super(ErrorCode.DataAbort, msg);
    }

    /**
     * Defaults the message to "DataAbort"; the code is always ErrorCode.DataAbort.
     */
    public DataAbortException() {
        this("DataAbort");
    }
}
