package com.galbedex.tower.basekit.model

/** Elevation statistics of an area (metres): highest, lowest and mean, null when absent. */
data class Stats(
    var max: Int? = null,
    var min: Int? = null,
    var avg: Double? = null
)
