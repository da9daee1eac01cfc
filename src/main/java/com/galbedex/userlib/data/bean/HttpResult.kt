/*
 * Wraps a single generic payload, obj, on top of HttpResultBase.
 */
package com.galbedex.userlib.data.bean

import com.galbedex.tower.basekit.model.HttpResultBase

data class HttpResult<T>(val obj : T) : HttpResultBase()
