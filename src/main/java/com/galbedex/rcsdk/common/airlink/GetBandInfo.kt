/*
 * Mutable pairing of an isAuto flag with a BandValue; equality compares both fields.
 */
package com.galbedex.rcsdk.common.airlink

data class GetBandInfo(
    var isAutoMode: Boolean,
    var band: BandValue
)
