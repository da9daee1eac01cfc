/*
 * Adapts a response to ApiResult by returning success, msg, code and obj through its accessor
 * methods.
 */
package com.galbedex.userlib.data.bean

import com.dravevel.mvvm.network.ApiResult

data class BaseResult<T>(
    val success: Boolean = false,
    val msg: String = "",
    val code: Int?,
    val obj: T
) : ApiResult<T> {
    /**
     * A null code is reported as 0, so callers always get an Int.
     */
    override fun code(): Int = code ?: 0

    override fun msg(): String = msg

    override fun isSuccess(): Boolean = success

    override fun data(): T = obj
}
