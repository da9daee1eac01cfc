package com.galbedex.tower.basekit.utils.common

/** Conversions between bytes, numbers and uppercase hex text (no separators). */
object String2ByteArrayUtils {

    @JvmStatic
    fun byte2Hex(b: Byte): String = String.format("%02X", b.toInt() and 0xFF)

    @JvmStatic
    fun bytes2Hex(bytes: ByteArray?): String? {
        if (bytes == null) return null
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) sb.append(byte2Hex(b))
        return sb.toString()
    }

    @JvmStatic
    fun hex2Bytes(hex: String): ByteArray {
        // An odd-length string gets a leading zero, so "ABC" reads as 0A BC.
        val s = if (hex.length % 2 == 1) "0$hex" else hex
        val out = ByteArray(s.length / 2)
        // Any non-hex character throws NumberFormatException.
        for (i in out.indices) out[i] = s.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        return out
    }

    @JvmStatic
    fun hex2Int(hex: String): Int = hex.toInt(16)

    @JvmStatic
    fun int2Hex(value: Int): String = String.format("%02X", value)

    @JvmStatic
    fun numToHex8(value: Int): String = String.format("%02X", value)

    /** Two bytes, high byte first. */
    @JvmStatic
    fun short2Hex(value: Short): String = String.format("%04X", value.toInt() and 0xFFFF)

    @JvmStatic
    fun byteToInt(b: Byte): Int = b.toInt() and 0xFF

    /** Four bytes, high byte first. */
    @JvmStatic
    fun bytes2int(b: ByteArray): Int =
        ((b[0].toInt() and 0xFF) shl 24) or ((b[1].toInt() and 0xFF) shl 16) or
            ((b[2].toInt() and 0xFF) shl 8) or (b[3].toInt() and 0xFF)

    /** Two bytes, high byte first. */
    @JvmStatic
    fun bytes2short(b: ByteArray): Short = (((b[0].toInt() and 0xFF) shl 8) or (b[1].toInt() and 0xFF)).toShort()

    /** Four bytes, high byte first. */
    @JvmStatic
    fun int2Bytes(value: Int): ByteArray =
        byteArrayOf((value shr 24).toByte(), (value shr 16).toByte(), (value shr 8).toByte(), value.toByte())

    /** Four bytes at [offset], low byte first. */
    @JvmStatic
    fun smallBytes2int(b: ByteArray, offset: Int): Int =
        (b[offset].toInt() and 0xFF) or ((b[offset + 1].toInt() and 0xFF) shl 8) or
            ((b[offset + 2].toInt() and 0xFF) shl 16) or ((b[offset + 3].toInt() and 0xFF) shl 24)

    /** Two bytes at [offset], low byte first. */
    @JvmStatic
    fun smallBytes2short(b: ByteArray, offset: Int): Short =
        ((b[offset].toInt() and 0xFF) or ((b[offset + 1].toInt() and 0xFF) shl 8)).toShort()
}
