/*
 * Pairs a required address with a remote directory that may be null.
 */
package com.galbedex.rcsdk.common.upgrade

data class TR01AP_DEVUpgradeParam(
    val ip: String,
    val remoteDir: String?
)
