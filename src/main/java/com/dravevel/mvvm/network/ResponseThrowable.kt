package com.dravevel.mvvm.network

/**
 * A failed request as the view models hand it to their error callbacks: the server's code and
 * message for a refused response, or code -1 and the cause's message for a failure on the way.
 */
class ResponseThrowable : Exception {
    var code: Int
    var errMsg: String

    constructor(code: Int, msg: String, e: Throwable? = null) : super(e) {
        this.code = code
        this.errMsg = msg
    }

    /**
     * The exception message is the server's msg, and there is no cause.
     */
    constructor(response: ApiResult<*>) : super(response.msg()) {
        this.code = response.code()
        this.errMsg = response.msg()
    }

    /**
     * A cause with no message uses its toString, so errMsg is never null.
     */
    constructor(e: Throwable) : this(-1, e.message ?: e.toString(), e)
}
