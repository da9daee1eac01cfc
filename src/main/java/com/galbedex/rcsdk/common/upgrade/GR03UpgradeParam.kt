/*
 * Holds a required address plus an MD5 file path and remote directory, both nullable.
 */
package com.galbedex.rcsdk.common.upgrade

data class GR03UpgradeParam(
    val ip: String,
    val md5FilePath: String?,
    val remoteDir: String?,
)
