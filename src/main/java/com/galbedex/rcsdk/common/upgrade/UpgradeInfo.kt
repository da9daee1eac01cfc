/*
 * Reports an upgrade step as progress, state and optional error, readable only through getters
 * because the fields are private.
 */
package com.galbedex.rcsdk.common.upgrade

import com.galbedex.rcsdk.common.error.SkyException

data class UpgradeInfo(
    private val progress: Int,
    private val upgradeState: UpgradeProgressState,
    private val error: SkyException?
) {
    fun getProgress(): Int = progress

    fun getUpgradeState(): UpgradeProgressState = upgradeState

    /**
     * Returns null when the object was built without an error.
     */
    fun getError(): SkyException? = error
}
