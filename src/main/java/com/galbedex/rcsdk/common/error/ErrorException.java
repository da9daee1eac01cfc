/*
 * Exception tagged with ErrorCode.Error, taking the cause's message, or "Error" when the cause or
 * its message is null.
 */
package com.galbedex.rcsdk.common.error;

public final class ErrorException extends SkyException {

    public ErrorException(Exception e) {
        super(ErrorCode.Error, e == null ? "Error" : e.getMessage() == null ? "Error" : e.getMessage());
    }

    public ErrorException() {
        this(null);
    }
}
