/*
 * Holds an immutable yaw, pitch and roll triple as floats.
 */
package com.galbedex.rcsdk.common.payload

data class GimbalAttitud(
    val yaw: Float,
    val pitch: Float,
    val roll: Float
)
