/*
 * Exception tagged with ErrorCode.ConnectFail (104); the no-argument constructor supplies the
 * message "ConnectFail".
 */
package com.galbedex.rcsdk.common.error;

import org.jetbrains.annotations.NotNull;

public final class ConnectFailException extends SkyException {

    /**
     * @param msg 错误消息
     */
    public ConnectFailException(@NotNull String msg) {
        super(ErrorCode.ConnectFail, msg);
    }

    public ConnectFailException() {
        this("ConnectFail");
    }
}
