package com.galbedex.rcsdk.common.error;

public final class NoPermissionException extends SkyException {

    public NoPermissionException(String msg) {
        // The code is fixed here; callers can tell errors apart by type or getCode.
        super(ErrorCode.NoPermission, msg);
    }

    /**
     * Defaults the message to "NoPermission"; the code is always ErrorCode.NoPermission.
     */
    public NoPermissionException() {
        this("NoPermission");
    }
}
