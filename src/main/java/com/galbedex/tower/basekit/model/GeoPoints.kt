/*
 * Groups a Bounds, a Stats and nested lists of integers, all nullable and null by default.
 */
package com.galbedex.tower.basekit.model

import com.galbedex.fpvlibrary.bean.BaseBean

data class GeoPoints(
    var bounds: Bounds? = null,
    var stats: Stats? = null,
    var carpet: List<List<Int>>? = null,
) : BaseBean()
