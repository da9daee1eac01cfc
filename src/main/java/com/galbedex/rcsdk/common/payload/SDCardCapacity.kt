/*
 * Holds total and remaining capacity as immutable integers, both defaulting to zero.
 */
package com.galbedex.rcsdk.common.payload

data class SDCardCapacity(val totalCapacity: Int = 0, val remainingCapacity: Int = 0)
