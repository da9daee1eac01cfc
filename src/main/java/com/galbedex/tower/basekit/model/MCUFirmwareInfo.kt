/*
 * Describes firmware by name, numeric version code, version name and download URL, all nullable
 * with no defaults.
 */
package com.galbedex.tower.basekit.model

data class MCUFirmwareInfo(
    var name: String?,
    var versionCode: Double?,
    var versionName: String?,
    var downloadUrl: String?,
) : OnlineInfo()
