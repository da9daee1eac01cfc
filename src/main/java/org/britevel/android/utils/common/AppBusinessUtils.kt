package org.britevel.android.utils.common

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.google.gson.Gson
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import org.britevel.android.enums.SelectDeviceEnum
import download.DownloadHandler
import java.io.File
import ui.UpdateAppActivity

/**
 * Business helpers shared by the update pages, the serial frames and the start-up: the BCC of the
 * framed packets (header, command, length, payload, BCC), the firmware folder, and the device
 * the build supports by default.
 *
 * A BCC is the XOR of every byte of the frame before it; callers pass the whole frame with its
 * last (BCC) byte still 0, which leaves the XOR unchanged. The String forms take the frame as hex.
 */
object AppBusinessUtils {

    /** Checksum kind the H16 stick frames use: the BCC below. */
    const val CHECKSUM_TYPE = 1

    /** The BCC calculator, for callers that hold it as an object. */
    @JvmField
    val bcc = Bcc()

    class Bcc {
        fun calculate(data: ByteArray): Byte = xor(data)
    }

    @JvmStatic
    fun xor(data: ByteArray?): Byte {
        var b = 0
        if (data != null) for (d in data) b = b xor d.toInt()
        return b.toByte()
    }

    /** Bytes of a hex string ("A5 5A" or "a55a"); a trailing odd digit is ignored. */
    @JvmStatic
    fun hexToBytes(hex: String?): ByteArray {
        // Only spaces are removed; other whitespace and non-hex digits make toInt(16) throw
        // NumberFormatException.
        val s = hex?.replace(" ", "") ?: return ByteArray(0)
        val out = ByteArray(s.length / 2)
        for (i in out.indices) {
            // "FF" parses to 255, which toByte() stores as -1.
            out[i] = s.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return out
    }

    /**
     * Every checksum, checkSum, Bcc and calculate form returns the same XOR; only the input type
     * differs.
     */
    @JvmStatic fun checksum(data: ByteArray): Byte = xor(data)
    @JvmStatic fun checksum(hex: String): Byte = xor(hexToBytes(hex))
    @JvmStatic fun hexChecksum(hex: String): Byte = xor(hexToBytes(hex))
    @JvmStatic fun checkSum(hex: String): Byte = xor(hexToBytes(hex))
    @JvmStatic fun calculateChecksum(hex: String): Byte = xor(hexToBytes(hex))
    @JvmStatic fun getCheckSum(hex: String): Byte = xor(hexToBytes(hex))

    /** The BCC as two upper-case hex digits, ready to append to a hex frame. */
    @JvmStatic fun getCheckSum(data: ByteArray?): String = String.format("%02X", xor(data).toInt() and 0xFF)

    @JvmStatic fun computingBcc(data: ByteArray): Byte = xor(data)
    /**
     * A one-byte array, so the BCC can be appended to a frame directly.
     */
    @JvmStatic fun computingBcc(hex: String): ByteArray = byteArrayOf(xor(hexToBytes(hex)))
    @JvmStatic fun computeBcc(data: ByteArray): Byte = xor(data)
    @JvmStatic fun calcBcc(data: ByteArray): Byte = xor(data)
    @JvmStatic fun calculateBcc(data: ByteArray): Byte = xor(data)

    /** Folder the downloaded firmware files are kept in (created when missing). */
    @JvmStatic
    fun getFirmwareDir(context: Context): String {
        // getExternalFilesDir returns null when external storage is unavailable; the app's
        // internal files folder is used then.
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "firmware")
        if (!dir.exists()) dir.mkdirs()
        return dir.path
    }

    @JvmStatic
    fun isFileDownloaded(fileName: String): Boolean {
        // This goes through getFirmwareDir, so the folder is created as a side effect. An empty
        // file counts as not downloaded.
        val file = File(getFirmwareDir(LibKit.getContext()), fileName)
        return file.isFile && file.length() > 0
    }

    /** The whole content of a file. */
    @JvmStatic
    fun copyByte(path: String): ByteArray = File(path).readBytes()

    /** The device a first run starts with: the first one the build's AppConfig supports. */
    @JvmStatic
    fun getSupportDevice(): SelectDeviceEnum {
        val cfg = CacheHelper.appConfig
        // The order sets the priority: a build that supports several devices starts with the first
        // match here.
        return when {
            cfg.supportH12Pro -> SelectDeviceEnum.H12Pro
            cfg.supportH12T10 -> SelectDeviceEnum.T12_T10
            cfg.supportH16 -> SelectDeviceEnum.H16
            cfg.supportH20H30 -> SelectDeviceEnum.H20
            cfg.supportG12 -> SelectDeviceEnum.G12
            else -> SelectDeviceEnum.NONE
        }
    }

    /**
     * Told of the app-update list download (AppServiceImpl.checkUpdateVersion): the file holds the
     * AppVersionInfo of each app (a list, or one entry); when the entry named appName has a higher
     * versionCode than the installed build, the user is told which version is out.
     */
    class UpdateVersionCallback(val appName: String) : DownloadHandler.Callback {
        /** The newer version found by the last check, or null. */
        var latest: AppVersionInfo? = null

        /**
         * Progress is not shown; only the finished file matters.
         */
        override fun onProgress(percent: Int) {}

        override fun onDownloaded(path: String) {
            val text = File(path).readText()
            // The list form is tried first. If it throws (for example, the file holds a single
            // object), the file is parsed as one entry. If both fail, the list is empty and the
            // method returns.
            val infos = runCatching { Gson().fromJson(text, Array<AppVersionInfo>::class.java).toList() }
                .getOrElse { listOfNotNull(runCatching { Gson().fromJson(text, AppVersionInfo::class.java) }.getOrNull()) }
            // Null entries are skipped. With no entry for appName, latest keeps its earlier value.
            val info = infos.firstOrNull { it?.appName == appName } ?: return
            val context = LibKit.getContext()
            // getLongVersionCode includes versionCodeMajor, so it is compared as a Long.
            val installed = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
            // A missing versionCode counts as 0, so that entry is never newer. Only a strictly
            // higher code opens the update page.
            if ((info.versionCode ?: 0) > installed) {
                latest = info
                UpdateAppActivity.start(context, info)
            }
        }

        /**
         * A failed download is ignored; latest is left as it was.
         */
        override fun onFailure() {}
    }
}
