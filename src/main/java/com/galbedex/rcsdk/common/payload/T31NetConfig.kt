/*
 * Holds mutable ip and gateway strings, each starting from a fixed default.
 */
package com.galbedex.rcsdk.common.payload

data class T31NetConfig(
    var ip: String = "192.168.144.108",
    var gateway: String = "192.168.144.11"
)
