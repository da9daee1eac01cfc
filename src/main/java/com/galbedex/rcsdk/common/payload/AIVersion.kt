/*
 * Holds two version strings, softVer and halVer, as one value.
 */
package com.galbedex.rcsdk.common.payload

data class AIVersion(
    val softVer: String,
    val halVer: String
)
