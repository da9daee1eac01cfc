/*
 * Holds three immutable flags with no defaults, so callers must supply each.
 */
package com.galbedex.rcsdk.common.payload

data class ExtConfig(
    val led: Boolean,
    val osd: Boolean,
    val calibrationThermal: Boolean
)
