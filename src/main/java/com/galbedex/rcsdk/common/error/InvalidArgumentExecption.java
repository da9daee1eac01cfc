package com.galbedex.rcsdk.common.error;

public final class InvalidArgumentExecption extends SkyException {

    public InvalidArgumentExecption(String msg) {
        // The code is fixed here; callers can tell errors apart by type or getCode, despite the
        // class name.
        super(ErrorCode.InvalidArgument, msg);
    }

    /**
     * Defaults the message to "InvalidArgument"; the code is always ErrorCode.InvalidArgument.
     */
    public InvalidArgumentExecption() {
        this("InvalidArgument");
    }
}
