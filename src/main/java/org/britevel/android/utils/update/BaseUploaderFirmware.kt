/*
 * Runs a firmware upload over a serial-style bootloader link, with subclasses supplying the board
 * type and the handling of each acknowledged step. Commands go out through `link` via
 * `sendProcessCommand`, and replies come back through `onDataReceived`. That method buffers the
 * bytes, looks for an INSYNC byte followed by a status byte, and either hands the reply to
 * `onChunkAcknowledged`, aborts, or resends `lastCommand`. `verifyCrc` ends the upload by
 * comparing the bootloader's CRC with one computed locally, then sends reboot and reports
 * completion. `currentProcess` is the shared state: `NONE` means idle, incoming bytes are dropped,
 * and `abort` stays silent.
 */
package org.britevel.android.utils.update

import android.text.TextUtils
import com.galbedex.fly.R
import com.galbedex.tower.basekit.constant.Constants
import com.galbedex.tower.basekit.http.RetrofitHelper
import com.galbedex.tower.basekit.http.api.ApiService
import com.galbedex.tower.basekit.model.FileInfo
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.MyLogger
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import com.galbedex.tower.basekit.utils.common.ToastShow
import java.text.DecimalFormat
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import logging.ErrorLogger
import org.britevel.android.enums.StatusCode
import org.britevel.android.enums.UpdateProcess
import org.britevel.android.utils.common.AppBusinessUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.command.CalibrationStepper
import util.CommonUtils

abstract class BaseUploaderFirmware {

    protected var lastTime: Long? = null
    @JvmField
    val logTag: String
    var fwMaxSize: Long? = null
    var packets: List<ByteArray>? = null
    private var retryCount: Int = 0
    @JvmField
    var cacheCount: Int = 0
    private var inSync: Boolean = false// Bootloader is (re)syncing
    var firmware: FileUpdateSource? = null // The firmware bin to upload
    var link: UploadCallback? = null
    private val packetSize: Int // Max bytes per packet
    @JvmField
    var attemptCount = 0
    protected val decimalFormat = DecimalFormat("#0.00")
    /**
     * Accumulates reply bytes across calls to `onDataReceived`; `cacheCount` is how many leading
     * bytes of it are filled.
     */
    private var buffer: ByteArray = ByteArray(1024)
    @JvmField
    var currentProcess: UpdateProcess = UpdateProcess.NONE
    protected var lastCommand: ByteArray = ByteArray(0)
    @JvmField
    val startUploader = CalibrationStepper({ thread { abort("TIMEOUT ${getBoardType()}") } }, 15000)
    /**
     * Holds the retry task currently posted for each process, so a repeated `sendWithTimeout` or
     * `cancelTimeouts` can remove it from the handler.
     */
    private val timeoutTasks: MutableMap<UpdateProcess, Runnable> = ConcurrentHashMap()

    init {
        logTag = javaClass.simpleName
        // This runs during construction, so a subclass's `getBoardType` must not depend on that
        // subclass's own fields, which are not yet initialized here; board type 2 gets 1016, any
        // other 252.
        packetSize = if (getBoardType() == 2) {
            1016
        } else {
            252
        }
    }

    fun onDataReceived(data: ByteArray?, length:Int) {
        data ?: return
        // While idle, replies are discarded and the buffer is emptied.
        if (currentProcess == UpdateProcess.NONE) {
            cacheCount = 0
            return
        }
        // If the new chunk would not fit, the earlier bytes are dropped and filling restarts at
        // offset 0.
        if (cacheCount + length > buffer.size) {
            cacheCount = 0
        }
        System.arraycopy(data, 0, buffer, cacheCount, length)
        cacheCount += length
        var logStr = "$logTag# ${currentProcess}," +
                ",size $length " +
                ",cacheCount $cacheCount " +
                ",收到:${String2ByteArrayUtils.bytes2Hex(CommonUtils.copyPrefix(data, length))}"
        // The last two cached bytes are read as sync and status, so a reply split across two calls
        // is still resolved once both bytes have arrived.
        if (cacheCount >= 2) {
            var syncByte = buffer[cacheCount - 2]// 字节1
            var statusByte = buffer[cacheCount - 1]// 字节2
            if (cacheCount > 2) {
                val receiveHexStr = String2ByteArrayUtils.bytes2Hex(CommonUtils.copyPrefix(buffer, cacheCount))
                val hexStr =
                    String2ByteArrayUtils.byte2Hex(StatusCode.INSYNC.code) +
                            String2ByteArrayUtils.byte2Hex(StatusCode.OK.code)
                MyLogger.kLog().d("$logTag 收到 hex:$receiveHexStr,预期 hex:$hexStr")
                // an INSYNC/OK pair anywhere in the cached bytes counts as OK
                if (receiveHexStr != null && receiveHexStr.contains(hexStr)) {
                    syncByte = StatusCode.INSYNC.code
                    statusByte = StatusCode.OK.code
                }
            }
            if (syncByte.toInt() == StatusCode.INSYNC.code.toInt()) { // Bootloader received sync
                if (inSync) {
                    inSync = false
                }
                logStr += "----2"
                LogUtils.test(logStr)
                startUploader.start()
                // The reply is copied before `cacheCount` is reset, because the reset makes those
                // bytes reusable space.
                val lastCmd = CommonUtils.copyPrefix(buffer, cacheCount)
                if (statusByte.toInt() == StatusCode.OK.code.toInt()) {
                    // we have an OK, process with the next step
                    cacheCount = 0
                    onChunkAcknowledged(lastCmd)
                } else if (statusByte.toInt() == StatusCode.FAILED.code.toInt()) {
                    // we have a fail
                    LogUtils.test("$logTag# FAILED")
                    cacheCount = 0
                    abort("FAILED")
                } else if (statusByte.toInt() == StatusCode.EOC.code.toInt()) {
                    logStr = "$logTag# ${currentProcess},,校验失败，重新发送"
                    LogUtils.test(logStr)
                    // Only board type 2 resends on EOC; other boards keep the cached bytes, and
                    // the next chunk is appended after them.
                    if (getBoardType() == 2) {
                        cacheCount = 0
                        sendBytes(lastCommand)
                    }

                }
            } else {
                logStr += "----3"
                LogUtils.test(logStr)
            }
        } else {
            logStr += "----4"
            LogUtils.test(logStr)
        }
    }

    /**
     * Runs a table-driven CRC one byte at a time: the low byte of crc xor data selects a table
     * entry, which is xored with crc shifted right by 8.
     */
    fun verifyCrc(reportArr: ByteArray) {
        val source = firmware!!
        val fwSize = fwMaxSize ?: 0L
        // CRC over the image, then over the padding up to the flash size
        var expectCrc = 0L
        val sourceByteA = source.image()
        for (element in sourceByteA) {
            val index = (expectCrc xor element.toLong()) and 0xFF
            expectCrc = (expectCrc shr 8) xor FileUpdateSource.crcTab[index.toInt()].toLong()
        }
        var packageCount = source.image().size
        // Each pass feeds `source.padding` into the CRC and advances the count by 4. For example,
        // a 10-byte image with `fwMaxSize` 20 gives passes at counts 10, 14 and 18, stopping at
        // 22. A null `fwMaxSize` adds no padding.
        while (packageCount < fwSize - 1) {
            val packageByteA = source.padding
            for (element in packageByteA) {
                val index = (expectCrc xor element.toLong()) and 0xFF
                expectCrc = (expectCrc shr 8) xor FileUpdateSource.crcTab[index.toInt()].toLong()
            }
            packageCount += 4
        }
        // The reported value is read as an unsigned 32-bit little-endian number, so it can be
        // compared directly with the Long `expectCrc`.
        val reportCrc = CommonUtils.readUInt32LE(reportArr)
        LogUtils.test("${logTag}# fwMaxsize:$fwMaxSize")
        LogUtils.test("${logTag}# expect_crc:$expectCrc")
        LogUtils.test("${logTag}# report_crc:$reportCrc")
        if (reportCrc != expectCrc) {
            abort("CRC")
        } else {
            attemptCount = 0
            // Board type 1 drops the firmware reference and sends the RSSI command before the
            // reboot request.
            if (getBoardType() == 1) {
                firmware = null
                sendRssiCommand(false)
            }
            sendProcessCommand(UpdateProcess.RESPONSE_REBOOT)
            if (link != null) {
                link?.onComplete()
            }
            // Going idle after `onComplete` means any later `abort` or stray reply no longer
            // reports an error.
            currentProcess = UpdateProcess.NONE
            startUploader.stop()
        }
    }

    open fun checkOnlineVersion(boardId: String) {
        // The listener is first told "not current, no info"; a second call follows only if the
        // response contains this `boardId`.
        link?.onVersionChecked(boardId, false, null)
        val TGA = "# ${currentProcess},,检查在线版本 boardId：$boardId"
        LogUtils.test(logTag+ TGA)
        val service = RetrofitHelper.getService(ApiService::class.java)
        val call = service?.firmwareVersionJson(System.currentTimeMillis())
        call?.enqueue(FirmwareVersionCallback(boardId, this))
    }

    /**
     * Only the first entry whose `boardId` matches is used; a null body or no match produces no
     * further callback.
     */
    class FirmwareVersionCallback(private val boardId:String, private val uploader: BaseUploaderFirmware): Callback<MutableList<FileInfo>> {
        override fun onResponse(call: Call<MutableList<FileInfo>>, response: Response<MutableList<FileInfo>>) {
            val fileInfos: List<FileInfo>? = response.body()
            if (fileInfos != null) {
                val localVersionPlus: String? = CacheHelper.localVersion
                for (fileInfo in fileInfos) {
                    if (boardId == fileInfo.boardId) {
                        val isLocalVersionEmpty  = TextUtils.isEmpty(localVersionPlus)

                        if (isLocalVersionEmpty) {
                            uploader.link?.onVersionChecked(boardId, false, fileInfo)
                            return
                        }
                        // versions are compared as integers with the dots removed
                        var newVersionPlus = true
                        try {
                            newVersionPlus =
                                (if (localVersionPlus == null) {
                                    0
                                } else {
                                    localVersionPlus.replace(".", "").toInt()
                                }) >= fileInfo.version.replace(".", "").toInt()

                        } catch ( e: NumberFormatException) {
                            ErrorLogger.logger.error(e, e.message)
                        }
                        uploader.link?.onVersionChecked(boardId, newVersionPlus, fileInfo)

                        if (newVersionPlus) {
                            ToastShow.showMsg(LibKit.getContext()!!.getString(R.string.the_current_version_is_the_latest))
                        }
                        return
                    }
                }
            }
        }

        /**
         * A failed request is only logged, and the listener gets no call beyond the initial one.
         */
        override fun onFailure(call: Call<MutableList<FileInfo>>, t: Throwable) {
            val TGA = "  读取固件包出错:"+t.message
            LogUtils.test(FirmwareVersionCallback::class.java.simpleName + TGA)
        }

    }

    abstract fun getBoardType() : Int

    /**
     * Builds a hex frame of header, 0xB6, 0x07 and the ASCII text, then appends the checksum of
     * those bytes; board types other than 1 send nothing.
     */
    open fun sendRssiCommand(on: Boolean) {
        if (getBoardType() != 1) {
            return
        }
        val sb = StringBuilder()
        val rssiStr = if (on) "RSSIOFF" else "RSSIOON"
        sb.append(Constants.PACKAGE_HEADER)
            .append(String2ByteArrayUtils.byte2Hex(0xB6.toByte()))
            .append(String2ByteArrayUtils.byte2Hex(0x07))
            .append(String2ByteArrayUtils.bytes2Hex(rssiStr.toByteArray()))
        // append the packet checksum
        sb.append(AppBusinessUtils.getCheckSum(String2ByteArrayUtils.hex2Bytes(sb.toString())))
        LogUtils.test("$logTag# ${currentProcess},,closeRSSI,,发送:$sb")
        link?.send(String2ByteArrayUtils.hex2Bytes(sb.toString())!!)
    }

    /**
     * An error is reported at most once per active process, while the watchdog is stopped on every
     * call.
     */
    fun abort(msg: String) {
        if (currentProcess != UpdateProcess.NONE) {
            link?.onError(getBoardType(), "(${getBoardType()} $msg)")
            // Marks the progress as done
            currentProcess = UpdateProcess.NONE
        }
        startUploader.stop()
    }

    open fun rebootToBootloader() {
        // Going idle first makes `onDataReceived` ignore any bytes that arrive during the reboot;
        // two fixed frames are then sent in order.
        currentProcess = UpdateProcess.NONE
        var logStr = "$logTag# ${currentProcess}"
        logStr += ",,发送:reboot2bootloader"
        LogUtils.test(logStr)
        var str = "FD2000003AFFBE4C000000004040000000000000000000000000000000000000000000000000F6000101126B"
        link?.send(String2ByteArrayUtils.hex2Bytes(str)!!)
        str = "FD20000000FFBE4C000000004040000000000000000000000000000000000000000000000000F6000101" + "6122"
        link?.send(String2ByteArrayUtils.hex2Bytes(str)!!)
    }

    protected abstract fun onChunkAcknowledged(response: ByteArray)

    fun sendProcessCommand(proc: UpdateProcess) {
        // The process is set before sending, so replies are attributed to it and `abort` reports
        // it.
        currentProcess = proc
        sendBytes(proc.getSendCMD(getBoardType(), null))
    }

    protected fun sendBytes(bytes: ByteArray) {
        val logStr = "$logTag# ${currentProcess},,发送：size ${bytes.size} ${currentProcess} ,,,,${String2ByteArrayUtils.bytes2Hex(bytes)}"
        LogUtils.test(logStr)
        link?.send(bytes)
    }

    /**
     * Sends once now, and after each `timeout` with no cancel resends up to twice more. On the
     * third expiry it runs `onTimeout`, or `abort` if none was given. With 1000 ms, three SYNCs go
     * out and the fallback fires at about 3000 ms.
     */
    protected fun sendWithTimeout(proc: UpdateProcess, timeout: Long = 3000, onTimeout: Runnable? = null) {
        timeoutTasks[proc]?.also {
            LibKit.getHandler()?.removeCallbacks(it)
        }

        val timer = object : Runnable {
            private var attempts = 0

            override fun run() {
                attempts++
                if (attempts > 2) {
                    // `run()` returns Unit, so `abort` is reached only when `onTimeout` is null.
                    onTimeout?.run() ?: abort("Timeout_$proc")
                    return
                }
                // Re-registering the rescheduled task keeps `cancelTimeouts` able to remove it.
                timeoutTasks[proc] = this
                LibKit.getHandler()?.postDelayed(this, timeout)
                sendProcessCommand(proc)
            }
        }
        LibKit.getHandler()?.postDelayed(timer, timeout)
        timeoutTasks[proc] = timer
        sendProcessCommand(proc)
    }

    fun startUpgrade(needBootloader: Boolean) {
        LogUtils.test(javaClass.simpleName + "  开始升级 needBootloader:$needBootloader")
        // With a bootloader needed, SYNC is retried every 1000 ms and, after three unanswered
        // sends, the device is rebooted into the bootloader; otherwise a single SYNC goes out
        // under the watchdog.
        if (needBootloader) {
            cancelTimeouts()
            sendWithTimeout(UpdateProcess.SYNC,1000, Runnable { rebootToBootloader() })
        } else {
            sendProcessCommand(UpdateProcess.SYNC)
            startUploader.start()
        }
    }

    /**
     * Removes every pending retry from the handler and forgets them, so no queued resend or
     * fallback fires afterwards.
     */
    protected fun cancelTimeouts() {
        timeoutTasks.forEach { (_, task) ->
            LibKit.getHandler()?.removeCallbacks(task)
        }
        timeoutTasks.clear()
    }
}
