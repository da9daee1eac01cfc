/*
 * Bundles a required address with a file name that may be null.
 */
package com.galbedex.rcsdk.common.upgrade

data class C10PC12UpgradeParam(
    val ip: String,
    val filename: String?
)
