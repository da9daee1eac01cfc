/*
 * Carries one page of AirRoute records in data, along with the page, size, offset, total and
 * totalPages counters and a hasNext flag.
 */
package com.galbedex.userlib.data.bean

import com.galbedex.fpvlibrary.bean.BaseBean

data class AirRoutePage(
    val page: Int,
    val size: Int,
    val total: Int,
    val hasNext: Boolean,
    val totalPages: Int,
    val offset: Int,
    val data: List<AirRoute>
) : BaseBean()
