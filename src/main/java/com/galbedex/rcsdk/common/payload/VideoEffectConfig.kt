/*
 * Mutable effect settings with an id, where every field, style and tone included, defaults to
 * zero.
 */
package com.galbedex.rcsdk.common.payload

data class VideoEffectConfig(
    var id:Int = 0,
    var style:Int = 0,
    var tone:Int = 0,
    var brightness: Int = 0,
    var saturation: Int = 0,
    var contrastRatio: Int = 0,
    var sharpness: Int = 0
)
