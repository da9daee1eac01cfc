/*
 * Wraps a single address string with no default, so callers must supply it.
 */
package com.galbedex.rcsdk.common.upgrade

data class GR03MCUUpgradeParam(
    val ip: String
)
