package com.galbedex.rcsdk.common.error;

public final class NotFoundException extends SkyException {

    public NotFoundException(String msg) {
        // The code is fixed here; callers can tell errors apart by type or getCode.
        super(ErrorCode.NotFound, msg);
    }

    /**
     * Defaults the message to "NotFound"; the code is always ErrorCode.NotFound.
     */
    public NotFoundException() {
        this("NotFound");
    }
}
