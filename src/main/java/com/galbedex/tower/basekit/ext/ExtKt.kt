/*
 * MD5-hashes a string's UTF-8 bytes and renders the digest as uppercase hex, two digits per byte.
 */
package com.galbedex.tower.basekit.ext

import java.security.MessageDigest

fun ByteArray.hex(): String {
    return joinToString(separator = "") {
        "%02X".format(it)
    }
}

fun String.md5(): String {
    return MessageDigest.getInstance("MD5")
        .digest(this.toByteArray())
        .hex()
}
