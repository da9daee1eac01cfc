package com.galbedex.rcsdk.common.error;

public final class DisconnectException extends SkyException {

    public DisconnectException(String msg) {
        // The code is fixed here; callers can tell errors apart by type or getCode.
        super(ErrorCode.Disconnect, msg);
    }

    /**
     * Defaults the message to "Disconnect"; the code is always ErrorCode.Disconnect.
     */
    public DisconnectException() {
        this("Disconnect");
    }
}
