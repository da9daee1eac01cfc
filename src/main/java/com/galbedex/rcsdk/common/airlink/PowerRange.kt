/*
 * Immutable min and max Int pair, compared by value as a data class.
 */
package com.galbedex.rcsdk.common.airlink

data class PowerRange(
    val min: Int,
    val max: Int
)
