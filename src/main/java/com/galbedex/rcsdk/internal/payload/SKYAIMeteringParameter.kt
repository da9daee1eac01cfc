/*
 * Mutable data holder for a metering mode defaulting to 7, x/y start and end bounds, and three ROI
 * Short fields.
 */
package com.galbedex.rcsdk.internal.payload

data class SKYAIMeteringParameter(
    var mode: Int = 7,
    var start_x: Short = 0,
    var end_x: Short = 0,
    var start_y: Int = 0,
    var end_y: Int = 0,
    var roi_center_w: Short = 0,
    var roi_neighbor_w0: Short = 0,
    var roi_neighbor_w1: Short = 0
)
