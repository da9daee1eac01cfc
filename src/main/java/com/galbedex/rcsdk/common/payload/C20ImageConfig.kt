/*
 * Holds mutable image settings, with enum fields starting at UNKNOWN and numeric fields at zero.
 */
package com.galbedex.rcsdk.common.payload

/**
 * As a data class, equality and copy() cover all ten fields.
 */
data class C20ImageConfig(
    var flip: FlipMode = FlipMode.UNKNOWN,
    var dayNightMode: C20DayNightMode = C20DayNightMode.UNKNOWN,
    var brightness: Int = 0,
    var contrastRatio: Int = 0,
    var saturation: Int = 0,
    var sharpness: Int = 0,
    var exposure: Int = 0,
    var imageFormat: C20ImageFormat = C20ImageFormat.UNKNOWN,
    var wideDynamicMode: C20WideDynamicMode = C20WideDynamicMode.UNKNOWN,
    var wideDynamicRange: Int = 0
)
