/*
 * Mutable flip, frame rate, GOP and bit rate settings, defaulting to no flip, 25, 30 and 1000.
 */
package com.galbedex.rcsdk.common.payload

data class VideoConfig(
    var isHFlip: Boolean = false,
    var isVFlip: Boolean = false,
    var frameRate: Int = 25,
    var gop: Int = 30,
    var bitRate: Int = 1000,
)
