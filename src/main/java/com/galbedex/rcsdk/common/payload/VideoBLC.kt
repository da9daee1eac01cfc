/*
 * Holds a BLC area and strength, defaulting to AUTO with strength zero; Area maps integer codes to
 * its entries.
 */
package com.galbedex.rcsdk.common.payload

data class VideoBLC(
    var area: Area = Area.AUTO,
    var strength: Int = 0,
) {
    enum class Area(val value: Int) {
        Unknown(-1),
        AUTO(0),
        UP(0x01),
        DOWN(0x02),
        LEFT(0x03),
        RIGHT(0x04),
        CENTER(0x05);

        companion object {
            fun valueOf(value: Int): Area {
                // Any code without a matching entry, such as 9, gives Unknown rather than
                // throwing.
                return entries.firstOrNull { it.value == value } ?: Unknown
            }
        }
    }
}
