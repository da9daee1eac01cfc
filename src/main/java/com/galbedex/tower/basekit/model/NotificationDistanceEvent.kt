package com.galbedex.tower.basekit.model

/**
 * A laser range reading, in centimetres: [currentDistance0] from a single sensor, or
 * [currentDistance1] (front) and [currentDistance2] (down) when two sensors report together.
 */
class NotificationDistanceEvent(
    val currentDistance0: Int,
    val currentDistance1: Int? = null,
    val currentDistance2: Int = 0,
)
