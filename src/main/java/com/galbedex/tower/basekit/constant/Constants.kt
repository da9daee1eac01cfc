package com.galbedex.tower.basekit.constant

/** Frame constants of the serial protocol spoken with the remote controller and receiver. */
object Constants {
    /** Every frame starts with these bytes. */
    @JvmField
    val PACKAGE_HEADER_BUF: ByteArray = "fengyingdianzi:".toByteArray()

    /** [PACKAGE_HEADER_BUF] as uppercase hex text, as frames are matched after bytes2Hex. */
    val PACKAGE_HEADER: String = PACKAGE_HEADER_BUF.joinToString("") { String.format("%02X", it.toInt() and 0xFF) }

    /** The header followed by the stick-mode command 0xA9. */
    val PACKAGE_HEADER_A9: String = PACKAGE_HEADER + "A9"
}
