/*
 * Holds two mutable toggles, time and zoom, both true by default.
 */
package com.galbedex.rcsdk.common.payload

data class C20OSDMode(
    var timeEnable: Boolean = true,
    var zoomEnable: Boolean = true,
)
