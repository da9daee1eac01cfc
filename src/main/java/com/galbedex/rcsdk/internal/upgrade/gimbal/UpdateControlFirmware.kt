/*
 * Runs an AT-command upgrade handshake followed by a framed, checksummed file transfer, with every
 * outgoing byte going through a Delegate. startUpdate opens the handshake. Each reply passed to
 * parseCmd is checked against controlMode, which advances through UPDATE_VER1, UPDATE_BOOT,
 * UPDATE_KEY, a one-second UPDATE_WAIT and UPDATE_VER2. After that, sendFirmwareData sends one
 * 256-byte frame per acknowledgement. Every send goes through delegateSend, which keeps a retry
 * task that resends the same bytes until a reply arrives or stop runs.
 */
package com.galbedex.rcsdk.internal.upgrade.gimbal

import com.galbedex.rcsdk.aicamera.AtFrameParser
import com.galbedex.rcsdk.async.CodecUtils
import com.galbedex.rcsdk.async.TaskScheduler
import com.galbedex.rcsdk.util.Logger2
import java.io.File
import java.util.Locale
import java.util.TimerTask
import kotlin.math.ceil

class UpdateControlFirmware {
    private val TAG = "UpdateControlFirmware"

    interface Delegate {
        fun send(datas: ByteArray, flag: Int)
        fun readVersion(name: String, version: Int)
        fun updateSuccess()
        fun enterGuide()
        fun progress(percent: Int)
        fun error(msg: String)
    }

    private var filePath: String? = null
    private var delegate: Delegate? = null
    private val FRAME_SIZE = 256 // 256Byte数据块传输
    private val FRAME_MAX_INDEX = FRAME_SIZE - 1
    private val FRAME_CRC_SIZE = FRAME_SIZE + 4 // crc2Byte	+ 回车换行 2Byte
    private var total = 0   // 块总数
    private var frame = 0   // 块index
    private var fileLength = 0  // 文件大小
    /**
     * The template header is 26 bytes, so a frame message is normally 26 + 260 = 286 bytes.
     */
    private val FRAME_ALL_SIZE: Int =
        FRAME_CRC_SIZE + "AT+UPDATA -f12345 -n000 -d".toByteArray().size
    private var totalArray: ByteArray? = null
    private var currentArray = ByteArray(FRAME_CRC_SIZE)
    private var controlMode: ControlMode? = null

    private val parseHelper = AtFrameParser()

    private var retrySendRunnable: TimerTask? = null
    private val retrySendRunnableLock = Any()

    // 创建发送超时重发定时任务
    private fun createDelegateSendTimerTask(
        bytes: ByteArray,
        flag: Int,
        retry: Int,
        label: String): TimerTask {
        // When it fires, the task schedules its own successor with retry + 1 and then resends, so
        // the bytes repeat every 2 s until the task is cancelled.
        val timerTask = object : TimerTask() {
            override fun run() {
                synchronized(retrySendRunnableLock) {
                    retrySendRunnable?.cancel()
                    retrySendRunnable = null
                }
                retrySendRunnable = createDelegateSendTimerTask(bytes, flag, retry + 1, label)
                retrySendRunnable?.let { TaskScheduler.getInstance()
                    .schedule(it, 2000L) }
                delegate?.send(bytes, flag)
                Logger2.getInstance().logDebug("$TAG:retry($retry)-$label")
            }
        }
        return timerTask
    }

    // 发送数据+超时重发
    private fun delegateSend(bytes: ByteArray, flag: Int, label: String? = null) {
        // Cancels any pending retry, so resends of the previous message stop once a new message
        // goes out.
        val finalLabel = synchronized(retrySendRunnableLock) {
            retrySendRunnable?.cancel()
            retrySendRunnable = null
            label ?: ""
        }
        // 创建新的任务
        retrySendRunnable = createDelegateSendTimerTask(bytes, flag, 0, finalLabel)
        retrySendRunnable?.let { TaskScheduler.getInstance()
            .schedule(it, 2000L) }
        delegate?.send(bytes, flag)
        Logger2.getInstance().logDebug("$TAG:send-$label")
    }

    private fun initFirmwareInfo(loadFile: Boolean) {
        if (loadFile) {
            controlMode = ControlMode.UPDATE_SEND
            try {
                val file = File(filePath)
                val length = file.length()
                // Counts frames, rounding up: a 1000-byte file gives ceil(1000 / 256) = 4 frames.
                total = ceil(length * 1.0 / FRAME_SIZE).toInt()
                totalArray = CodecUtils.instance.readFileBytes(filePath)
                fileLength = length.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            controlMode = ControlMode.NO
            total = 0
            totalArray = null
            fileLength = 0
        }
        frame = 0
        currentArray = ByteArray(FRAME_CRC_SIZE)
        val sb = String.format("999 initFirmwareInfo total = %d" + "= %d= %d",
            total, fileLength,
            totalArray?.size ?: 0
            )
        Logger2.getInstance().logDebug(sb)
    }

    private fun sendFirmwareData() {
        // Runs once every frame has been acknowledged. With total 4, the call made with frame 4
        // reports success and returns the controller to mode NO.
        if (frame > (total - 1)) {
            delegate?.progress(100)
            delegate?.updateSuccess()
            initFirmwareInfo(false)
            return
        }
        // Percent of frames already sent, truncated: frame 3 of 4 gives 75.
        delegate?.progress((frame / (total * 1.0) * 100).toInt())

        // The file length is padded to five digits and the frame index to three. For example,
        // length 1000 and frame 3 give AT+UPDATA -f01000 -n003 -d. Larger values widen the header,
        // and backData grows with them.
        val tempStr = String.format(Locale.US, "AT+UPDATA -f%05d -n%03d -d",
            fileLength, frame
            )
        val tempByte = tempStr.toByteArray()
        val backData = ByteArray(maxOf(FRAME_ALL_SIZE, tempByte.size + FRAME_CRC_SIZE))
        System.arraycopy(tempByte, 0, backData, 0, tempByte.size)
        var needSendByteArrSum = 0
        totalArray?.let { byteArr ->
            val frameStartIndex = frame * FRAME_SIZE

            for (index in 0..FRAME_MAX_INDEX) {
                // Bytes past the end of the file are filled with 0xFF. The last frame of a
                // 1000-byte file therefore carries 232 file bytes and 24 padding bytes, and the
                // padding counts toward the checksum.
                if ((frameStartIndex + index) > (byteArr.size - 1)) {
                    currentArray[index] = 0xFF.toByte()
                } else {
                    currentArray[index] = byteArr[frameStartIndex + index]
                }
                // The sum of the 256 unsigned bytes is at most 256 * 255 = 65280, so the 16-bit
                // checksum written below, high byte first, loses no bits.
                needSendByteArrSum += (currentArray[index].toInt() and 0xFF)
            }
        }

        // 计算校验值
        // 二加和（16位），高字节在前，低字节在后
        currentArray[FRAME_SIZE] = ((needSendByteArrSum shr 8) and 0xFF).toByte()
        currentArray[FRAME_SIZE + 1] = (needSendByteArrSum and 0xFF).toByte()
        currentArray[FRAME_SIZE + 2] = '\r'.code.toByte()
        currentArray[FRAME_SIZE + 3] = '\n'.code.toByte()


        System.arraycopy(currentArray, 0, backData, tempByte.size, FRAME_CRC_SIZE)

        delegateSend(backData, 1, "UPDATE_SEND:$tempStr")
        // frame now points at the next frame. An acknowledgement sends that one, and an error
        // reply can step back to resend this one.
        frame += 1
    }

    fun parseCmd(datas: ByteArray) {
        val byteData: ByteArray? = parseHelper.parseFrame(datas)
        if (byteData == null) return

        val msg = String(byteData)
        Logger2.getInstance().logDebug("$TAG:recv-$msg")
        // Any reply containing AT+ cancels the pending retry, whether it is an acknowledgement or
        // not. Other replies leave the retry running.
        if (msg.contains("AT+")) {
            synchronized(retrySendRunnableLock) {
                retrySendRunnable?.cancel()
                retrySendRunnable = null
            }
            controlMode ?: return
            when(controlMode) {
                ControlMode.UPDATE_VER1 -> {
                    if (controlMode!!.isAckOk(msg)) {
                        controlMode = ControlMode.UPDATE_BOOT
                        delegateSend( controlMode!!.cmd.toByteArray(), 0,
                                        "UPDATE_BOOT:" + controlMode!!.cmd)
                    }
                }

                ControlMode.UPDATE_BOOT -> {
                    if (controlMode!!.isAckOk(msg)) {
                        controlMode = ControlMode.UPDATE_KEY
                        delegateSend( controlMode!!.cmd.toByteArray(), 0,
                            "UPDATE_KEY:" + controlMode!!.cmd)
                    }
                }

                ControlMode.UPDATE_KEY -> {
                    if (controlMode!!.isAckOk(msg)) {
                        /**
                         * 等待切换为升级模式：
                         * UPDATE_KEY 命令回复后，延迟 1s 再发送 UPDATE_VER2 命令
                         */
                        controlMode = ControlMode.UPDATE_WAIT
                        // The delayed task sends UPDATE_VER2 only if the mode is still
                        // UPDATE_WAIT. If stop or readVersion sets mode NO during that second, the
                        // step is dropped.
                        val timerTask: TimerTask = object : TimerTask() {
                            override fun run() {
                                if (controlMode == ControlMode.UPDATE_WAIT) {
                                    controlMode = ControlMode.UPDATE_VER2
                                    delegateSend(controlMode!!.cmd.toByteArray(), 0,
                                        "UPDATE_VER2:" + controlMode!!.cmd
                                        )
                                }
                            }
                        }
                        TaskScheduler.getInstance().schedule(timerTask, 1_000L)
                    }
                    return
                }
                ControlMode.UPDATE_VER2 -> {
                    if (controlMode!!.isAckOk(msg)) {
                        initFirmwareInfo(true)
                        sendFirmwareData()
                        return
                    } else {
                        if (controlMode!!.isAckErr(msg)) {
                            controlMode = ControlMode.NO
                            delegate?.error("failed to enter upgrade mode")   // 进入升级模式失败
                        }
                        return
                    }
                }
                ControlMode.UPDATE_SEND -> {
                    if (controlMode!!.isAckOk(msg)) {
                        sendFirmwareData()
                        return
                    } else {
                        if (controlMode!!.isAckErr(msg)) {
                            try {
                                // Resumes from the frame number in characters 9 to 11 of the error
                                // reply. If parsing fails, frame moves back one, so the last frame
                                // sent goes out again.
                                frame = msg.substring(9, 12).toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                frame -= 1
                            }
                            sendFirmwareData()
                        }
                        return
                    }
                }
                else -> {
                    // Covers every mode not matched above, such as NO and UPDATE_WAIT, and treats
                    // a version reply as the result of readVersion.
                    if (ControlMode.VER.isAckOk(msg)) {
                        var hwVer: String? = null
                        var swVer = -1
                        try {
                            // The hardware text runs from after -h to one character before -v, and
                            // the number from after -v up to CR. If the hardware part fails,
                            // nothing is reported; if only the number fails, -1 is passed.
                            hwVer = msg.substring(msg.indexOf("-h") + 2, msg.indexOf("-v") - 1)
                            swVer = msg.substring(msg.indexOf("-v") + 2, msg.indexOf("\r")).toInt()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        hwVer?.let { delegate?.readVersion(it, swVer) }
                    }
                    return
                }
            }
        }
    }

    fun readVersion() {
        this.controlMode = ControlMode.NO
        // Mode NO sends the reply to the version branch of parseCmd.
        delegateSend(ControlMode.VER.cmd.toByteArray(), 0)
    }

    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    fun setFile(filePath: String) {
        this.filePath = filePath
    }

    fun startUpdate() {
        this@UpdateControlFirmware.controlMode = ControlMode.UPDATE_VER1
        delegateSend(ControlMode.UPDATE_VER1.cmd.toByteArray(), 0)
        delegate?.enterGuide()
    }

    fun stop() {
        synchronized(retrySendRunnableLock) {
            retrySendRunnable?.cancel()
            retrySendRunnable = null
        }
        // Resetting to mode NO ends the handshake, so a pending UPDATE_VER2 task finds the mode
        // changed. The delegate then receives the error STOP.
        initFirmwareInfo(false)
        delegate?.error("STOP")
    }
}
