/*
 * Pairs a product name with a version string, both nullable and required in the constructor.
 */
package com.galbedex.tower.basekit.model

data class LocalMCUFirmwareInfo(
    var productName: String?,
    var version: String?
) : BaseModel()
