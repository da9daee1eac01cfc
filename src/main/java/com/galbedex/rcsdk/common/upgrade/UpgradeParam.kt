package com.galbedex.rcsdk.common.upgrade

/**
 * What UpgradeManager.startOfflineUpgrade needs for the component it upgrades: the part for that
 * component's family is set, the others stay null.
 */
data class UpgradeParam(
    val c10PC12UpgradeParam: C10PC12UpgradeParam? = null,
    val tR01AP_DEVUpgradeParam: TR01AP_DEVUpgradeParam? = null,
    val gR03UpgradeParam: GR03UpgradeParam? = null,
    val gR03MCUUpgradeParam: GR03MCUUpgradeParam? = null,
    val g12AIRLINKUpgradeParam: G12AIRLINKUpgradeParam? = null
)
