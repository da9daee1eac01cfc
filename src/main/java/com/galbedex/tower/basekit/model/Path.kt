/*
 * Holds three nullable lists of doubles and one list of integers, all null by default.
 */
package com.galbedex.tower.basekit.model

import com.galbedex.fpvlibrary.bean.BaseBean

data class Path(
    var from: List<Double>? = null,
    var to: List<Double>? = null,
    var step: List<Double>? = null,
    var profile: List<Int>? = null
) : BaseBean()
