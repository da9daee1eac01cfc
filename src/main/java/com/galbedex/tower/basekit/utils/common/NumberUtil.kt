package com.galbedex.tower.basekit.utils.common

import kotlin.math.abs

/** Comparison of parameter values that went through float storage on the vehicle. */
object NumberUtil {

    /** True when a and b differ by more than 0.0001 (a float-stored 0.15 still equals 0.15). */
    fun isDoubleNotApproximatelyEqual(a: Double, b: Double): Boolean = abs(a - b) > 0.0001
}
