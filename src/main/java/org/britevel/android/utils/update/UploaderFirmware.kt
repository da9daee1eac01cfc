/*
 * Runs a firmware-update handshake whose frames go out through Callback.send. Both start methods
 * spawn a worker thread that sends two fixed reset frames, waits 5 s, sends an RSSIOFF command,
 * waits 1 s, then sets a sync step, which sends that step's command. It then schedules
 * SyncCheckTask on LibKit.handler. While the step stays SYNC_CHECK_VERSION or SYNC, the task fires
 * every 3 s, sends a baud-rate frame, resends the step and reschedules itself.
 */
package org.britevel.android.utils.update

import com.galbedex.tower.basekit.constant.Constants
import com.galbedex.tower.basekit.model.FileInfo
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import java.text.DecimalFormat
import kotlin.concurrent.thread
import org.britevel.android.enums.UpdateProcess
import org.britevel.android.utils.common.AppBusinessUtils

class UploaderFirmware() {
    private var startTime: Long? = null
    private var endTime: Long? = null
    private var version: String? = null
    private var packets: MutableList<ByteArray>? = null
    private var progress = 0
    private var retryCount = 0
    /**
     * Set to true the first time SyncCheckTask fires; nothing shown clears it.
     */
    private var baudRateChanged = false
    var packetSource: Any? = null // the packet source; its obfuscated type (se.a) exists nowhere and nothing reads it
    var callback: Callback? = null
    private val progressFormat = DecimalFormat("#0.00")
    private var readBuffer = ByteArray(1024)
    /**
     * Used both for the first check after a start and for each repeat.
     */
    private val retryDelayMillis = 3000L
    private var process: UpdateProcess = UpdateProcess.NONE
    /**
     * A single instance, so removeCallbacks on it cancels any pending run before a new one is
     * posted, keeping at most one check chain alive.
     */
    private var syncCheckTask = SyncCheckTask()

    interface Callback {
        fun send(bytes: ByteArray)
        fun onStart()
        fun onError(code: Int, message: String)
        fun onEnd()
        fun onFileReady(fileName: String, success: Boolean, fileInfo: FileInfo)
    }

    /**
     * Runs on LibKit.handler every retryDelayMillis. It reschedules itself only while syncing, so it
     * stops firing once syncing ends.
     */
    inner class SyncCheckTask : Runnable {
        override fun run() {
            // Reads the field once, so the test and the resend use the same step even if another
            // thread changes it.
            val process = process
            // While still syncing, switch the receiver baud rate and resend the current step
            if (process == UpdateProcess.SYNC_CHECK_VERSION || process == UpdateProcess.SYNC) {
                sendBaudRate(1)
                LogUtils.test("修改接收机波特率为115200")
                baudRateChanged = true
                retryCount = 0
                setProcess(process)
                // Once the step leaves the two sync values, the next run does nothing and the
                // chain stops.
                LibKit.handler?.postDelayed(syncCheckTask, retryDelayMillis)
            }
        }
    }

    fun sendBaudRate(baudRate: Int) {
        // The frame is the header plus five bytes: command, length 2, baud value, a zero byte and
        // a checksum. A 4-byte header gives a 9-byte frame.
        val command = ByteArray(Constants.PACKAGE_HEADER_BUF.size + 5)
        var pos = 0
        val copyLen = Constants.PACKAGE_HEADER_BUF.size
        var srcPos = 0
        System.arraycopy(Constants.PACKAGE_HEADER_BUF, srcPos, command, pos, copyLen)
        pos += copyLen
        command[pos++] = 0xA6.toByte() // CMD
        command[pos++] = 2
        command[pos++] = baudRate.toByte()
        command[pos++] = 0
        // The checksum reads the whole array while this last slot is still zero.
        command[pos++] = AppBusinessUtils.checksum(command)
        sendPacket(command)
    }

    fun setProcess(process: UpdateProcess) {
        // The step is stored before sending, so a SyncCheckTask run that follows already sees the
        // new value.
        this.process = process
        sendPacket(process.getSendCMD(null))
    }

    fun sendPacket(command: ByteArray) {
        LogUtils.test("Uploader# Uploader 发送：${String2ByteArrayUtils.bytes2Hex(command)}")
        // With no callback set, the frame is dropped after being logged.
        callback?.send(command)
    }

    fun startCheckVersion() {
        // Runs off the caller's thread because the sleeps block for six seconds.
        thread {
            try {
                sendResetPackets(this)
                Thread.sleep(5000)
                sendRssiOffCommand(this)
                Thread.sleep(1000)
                setProcess(UpdateProcess.SYNC_CHECK_VERSION)
                LibKit.handler?.removeCallbacks(syncCheckTask)
                LibKit.handler?.postDelayed(syncCheckTask, retryDelayMillis)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun startUploadByLocal() {
        thread {
            try {
                sendResetPackets(this)
                Thread.sleep(5000)
                sendRssiOffCommand(this)
                Thread.sleep(1000)
                setProcess(UpdateProcess.SYNC)
                LibKit.handler?.removeCallbacks(syncCheckTask)
                LibKit.handler?.postDelayed(syncCheckTask, retryDelayMillis)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    companion object{
        fun sendResetPackets(uploaderFirmware: UploaderFirmware) {
            // Both frames go out back to back with no delay. They bypass sendPacket, so they are
            // not logged.
            uploaderFirmware.callback?.send(String2ByteArrayUtils.hex2Bytes("FD2000003AFFBE4C000000004040000000000000000000000000000000000000000000000000F6000101126B")!!)
            uploaderFirmware.callback?.send(String2ByteArrayUtils.hex2Bytes("FD20000000FFBE4C000000004040000000000000000000000000000000000000000000000000F60001016122")!!)
        }

        fun sendRssiOffCommand(uploaderFirmware: UploaderFirmware) {
            // Builds the frame as hex text: the header, the command byte, the length 7 (the byte
            // count of "RSSIOFF"), the payload, and a checksum taken over the text built so far.
            val command = java.lang.StringBuilder(Constants.PACKAGE_HEADER)
            command.append(String2ByteArrayUtils.byte2Hex(0xB6.toByte())) // CMD
            command.append(String2ByteArrayUtils.byte2Hex(7))
            command.append(String2ByteArrayUtils.bytes2Hex("RSSIOFF".toByteArray(Charsets.UTF_8)))
            command.append(String2ByteArrayUtils.byte2Hex(AppBusinessUtils.hexChecksum(command.toString())))
            // A null result from hex2Bytes throws here; callers catch it in their thread's try
            // block.
            uploaderFirmware.callback?.send(
                String2ByteArrayUtils.hex2Bytes(
                    command.toString()
                )!!
            )
        }
    }
}
