/*
 * Immutable channel, frequency and power figures for self and peer, where every field left out of
 * the constructor reads -1.
 */
package com.galbedex.rcsdk.common.airlink

data class GetChanResult(
    val self_tx_chan: Int = -1,
    val self_tx_freq_khz: Long = -1L,
    val self_tx_power: Int = -1,
    val peer_tx_chan: Int = -1,
    val peer_tx_freq_khz: Long = -1L,
    val peer_tx_power: Int = -1
)
