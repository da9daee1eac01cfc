/*
 * Immutable pairing of an isAuto flag with an Int durationMs.
 */
package com.galbedex.rcsdk.common.airlink

data class SetAutoAndDuration(
    val isAuto: Boolean,
    val durationMs: Int
)
