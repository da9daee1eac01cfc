package org.britevel.android.utils.update

import java.io.File

/**
 * A firmware image in a file (a raw .bin) for the bootloader upload. The bootloader programs whole
 * 32-bit words, so the image is padded with 0xFF to a multiple of four bytes; the flash beyond the
 * image reads as erased words ([padding]) in the bootloader's CRC.
 */
class FileUpdateSource(val path: String) {
    /**
     * Filled on the first image() call; later calls return the same array, even if the file has
     * changed since.
     */
    private var data: ByteArray? = null

    /** The padded image, read from the file once. */
    fun image(): ByteArray {
        data?.let { return it }
        val bytes = File(path).readBytes()
        // (n + 3) / 4 * 4 rounds up to a whole word: 1001 bytes become 1004, with three 0xFF bytes
        // added (-1 is 0xFF).
        val padded = ByteArray((bytes.size + 3) / 4 * 4) { -1 }
        System.arraycopy(bytes, 0, padded, 0, bytes.size)
        data = padded
        return padded
    }

    /** One erased flash word. */
    val padding: ByteArray = byteArrayOf(-1, -1, -1, -1)

    companion object {
        /** The CRC-32 table (polynomial 0xEDB88320) of the bootloader's GET_CRC. */
        @JvmField
        val crcTab: LongArray = makeCrcTab()

        private fun makeCrcTab(): LongArray {
            val tab = LongArray(256)
            for (n in 0 until 256) {
                // Long, because 0xEDB88320 does not fit a signed Int; the entries stay unsigned.
                var c = n.toLong()
                for (k in 0 until 8) {
                    // This is the reflected CRC-32 table: tab[1] comes out as 0x77073096.
                    c = if (c and 1L != 0L) 0xEDB88320L xor (c ushr 1) else c ushr 1
                }
                tab[n] = c
            }
            return tab
        }
    }
}
