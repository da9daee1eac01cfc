/*
 * Unchecked API error whose code stays null unless the two-argument constructor sets it.
 */
package com.galbedex.tower.basekit.http.exception;

/**
 * @Description: 异常处理
 */
public final class ApiException extends RuntimeException {

    private Integer code;

    //抛出去的异常信息
    public ApiException(String message) {
        // The message is wrapped as a cause, so getMessage yields that cause's toString.
        super(new Throwable(message));
    }

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

}
