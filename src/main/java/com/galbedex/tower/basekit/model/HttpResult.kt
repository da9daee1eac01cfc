/*
 * Wraps a payload of any non-null type with a status string, and either field may be null.
 */
package com.galbedex.tower.basekit.model

import com.galbedex.fpvlibrary.bean.BaseBean

data class HttpResult<T : Any>(
    /**
     * 状态，描述返回状态
     */
    var status: String? = null,
    /**
     * 请求响应数据
     */
    var data: T? = null
) : BaseBean()
