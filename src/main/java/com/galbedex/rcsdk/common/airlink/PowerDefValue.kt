/*
 * Immutable bundle of a min and max, an is_auto flag, and init and reset values for the auto and
 * manu cases.
 */
package com.galbedex.rcsdk.common.airlink

data class PowerDefValue(
    val min: Int,
    val max: Int,
    val is_auto: Boolean,
    val auto_init: Int,
    val auto_reset: Int,
    val manu_init: Int,
    val manu_reset: Int
) {
    companion object {
        /**
         * Shared instance with every Int at -1 and is_auto false; data class equality lets callers
         * compare a value against it.
         */
        val RESET = PowerDefValue(
            min = -1,
            max = -1,
            is_auto = false,
            auto_init = -1,
            auto_reset = -1,
            manu_init = -1,
            manu_reset = -1
        )
    }
}
