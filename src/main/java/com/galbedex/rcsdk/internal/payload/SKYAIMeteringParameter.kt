package com.galbedex.rcsdk.internal.payload

/**
 * Metering settings; mode defaults to 7, and every region and weight field to 0.
 */
data class SKYAIMeteringParameter(
    var mode: Int = 7,
    var start_x: Int = 0,
    var end_x: Int = 0,
    var start_y: Int = 0,
    var end_y: Int = 0,
    var roi_center_w: Int = 0,
    var roi_neighbor_w0: Int = 0,
    var roi_neighbor_w1: Int = 0
)
