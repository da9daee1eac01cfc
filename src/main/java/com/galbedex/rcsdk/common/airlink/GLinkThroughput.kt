/*
 * Immutable holder for four Long counts: tx and rx, each with phy and real.
 */
package com.galbedex.rcsdk.common.airlink

data class GLinkThroughput(
    val txPhy: Long,
    val txReal: Long,
    val rxPhy: Long,
    val rxReal: Long
)
