/*
 * Holds a single flag telling whether the upgrade target is remote.
 */
package com.galbedex.rcsdk.common.upgrade

data class G12AIRLINKUpgradeParam(
    val isRemote: Boolean,
)
