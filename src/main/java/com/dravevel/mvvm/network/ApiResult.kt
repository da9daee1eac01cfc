package com.dravevel.mvvm.network

/**
 * A server response as the view models read it: a code and message, whether it succeeded, and
 * the payload.
 */
interface ApiResult<T> {
    fun code(): Int
    fun msg(): String
    fun isSuccess(): Boolean
    /**
     * Read only after isSuccess() returns true.
     */
    fun data(): T
}
