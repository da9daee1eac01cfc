package util

/** Byte helpers of the firmware uploaders. */
object CommonUtils {
    /** The first [length] bytes of [bytes], as a new array. */
    @JvmStatic
    fun copyPrefix(bytes: ByteArray, length: Int): ByteArray = bytes.copyOf(length)

    /** The unsigned 32-bit little-endian value of the first four bytes of [bytes]. */
    @JvmStatic
    fun readUInt32LE(bytes: ByteArray): Long {
        var value = 0L
        // Reads byte 3 first so byte 0 ends up lowest; bytes beyond the fourth are ignored.
        for (i in 3 downTo 0) {
            // "and 0xFF" drops sign extension: bytes 01 00 00 80 give 0x80000001, 2147483649.
            value = (value shl 8) or (bytes[i].toLong() and 0xFF)
        }
        return value
    }
}
