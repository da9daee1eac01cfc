package px4uploader

import org.britevel.android.utils.update.FileUpdateSource

/**
 * The image the old flight-controller update page writes (a .bin file, padded to whole words),
 * with the bootloader's CRC over it.
 */
class Firmware(path: String) {
    private val source = FileUpdateSource(path)

    fun bytes(): ByteArray = source.image()

    /** One erased flash word, folded into the CRC for the flash beyond the image. */
    val data: ByteArray
        get() = source.padding

    /** The bootloader's CRC-32 of [bytes], continued from [state]. */
    fun crc(bytes: ByteArray, state: Long): Long {
        // Pass the previous result as state to chain chunks. No final inversion is applied here.
        var crc = state
        for (b in bytes) {
            // A table-driven reflected CRC-32: the low byte of crc xor the data byte picks the
            // table entry.
            crc = (crc ushr 8) xor FileUpdateSource.crcTab[((crc xor b.toLong()) and 0xFF).toInt()]
        }
        return crc
    }
}
