/*
 * Holds two nullable lists of doubles, both null unless set.
 */
package com.galbedex.tower.basekit.model

data class Bounds(
    var sw: List<Double>? = null,
    var ne: List<Double>? = null
)
