/*
 * Exception tagged with ErrorCode.CommError (508); the no-argument constructor supplies the
 * message "Comm".
 */
package com.galbedex.rcsdk.common.error;

import org.jetbrains.annotations.NotNull;

public final class CommException extends SkyException {

    /**
     * @param msg 错误消息
     */
    public CommException(@NotNull String msg) {
        super(ErrorCode.CommError, msg);

    }

    public CommException() {
        this("Comm");
    }
}
