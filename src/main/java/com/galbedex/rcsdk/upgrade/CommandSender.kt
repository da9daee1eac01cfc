/*
 * Runs a firmware upgrade exchange over one main CommConnection and up to two extra ones.
 * UpgradeCommListener reacts to connection events: on success it detects the device type and, for
 * some types, reads the version through VersionCheckCallback before calling startUpgrade. Incoming
 * bytes are decoded and posted to mLooper, where handleResponse advances a small state machine
 * guarded by lock. An AT+UPGRADE reply containing OK moves the state to WAIT_AT_INFO, waits 30 s
 * and starts one-shot WriterThreads. An AT+INFO reply matching expectedInfo reports success.
 * Outcomes go to listener, and when mResetRequired is set, resetDevice schedules mReboot, which
 * sets keySetAutoMCS.
 */
package com.galbedex.rcsdk.upgrade

import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.async.DeviceRegistry
import com.galbedex.rcsdk.async.TaskExecutor
import com.galbedex.rcsdk.async.VersionUtils
import com.galbedex.rcsdk.comm2.CommListener
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.upgrade.UpgradeProgressState
import com.galbedex.rcsdk.connection.CommConnection
import com.galbedex.rcsdk.key.AirLinkKey
import com.galbedex.rcsdk.util.Logger2
import com.galbedex.rcsdk.utils.RCSDKUtils
import java.io.IOException
import java.io.OutputStream

internal class CommandSender(
    private val commListener: CommListener?,
    private val listener: UpgradeListener?,
    private val mConnection: CommConnection?,
    expectedInfo: String?,
    private val connection2: CommConnection?,
    private val connection3: CommConnection?,
    private val mFirmwarePath: String,
    private val mFirmwareName: String
) {
    /**
     * Handler() with no Looper argument binds to the constructing thread's Looper, so that thread
     * must have one; mReboot runs there.
     */
    private val mHandler = Handler()
    @JvmField
    val mReboot = Runnable {
        if (mResetRequired) {
            Logger2.getInstance().logDebug("should reset device before recover or fail")
            KeyManager.set(AirLinkKey.INSTANCE.keySetAutoMCS, true) { }
        }
    }

    /**
     * onReadData posts each reply here rather than calling handleResponse inline, so the 30-second
     * sleep in handleResponse does not run in the read callback.
     */
    private val mLooper = TaskExecutor()
    /**
     * Each connection keeps its own writer field, so a repeated OK reply can stop the previous
     * thread before replacing it.
     */
    private var writer: WriterThread? = null
    private var writer2: WriterThread? = null
    private var writer3: WriterThread? = null
    /**
     * Only startUpgrade and the state check in handleResponse take this lock.
     */
    private val lock = Any() // 用于同步访问 state 的锁
    private var state = UpgradeState.IDLE // 当前升级状态

    // 定义升级过程的状态枚举
    private enum class UpgradeState {
        IDLE,                // 空闲或初始状态
        WAIT_AT_UPGRADE,     // 等待 AT+UPGRADE 响应
        WAIT_AT_INFO        // 等待 AT+INFO  响应
    }

    /**
     * When null or empty, any AT+INFO reply is accepted; otherwise the reply must contain this
     * text, ignoring case.
     */
    private var expectedInfo: String? = expectedInfo
    private var startTime: Long = 0
    /**
     * Set only by VersionCheckCallback; it gates resetDevice and mReboot, and makes startUpgrade
     * skip asyncCheckVersion.
     */
    private var mResetRequired = false
    private var deviceType: DeviceType = DeviceType.UNKNOWN

    /**
     * Chooses the send overload by whether a callback is given; if AirLinkCommandService.instant()
     * returns null, nothing is sent and the callback is never called.
     */
    fun execute(order: String, callback: ((error: SkyException?, connection: CommConnection) -> Unit)? = null) {
        // 执行实际命令，发送
        if (callback!=null){
            AirLinkCommandService.instant()?.send(mConnection, order, callback)
        }else{
            AirLinkCommandService.instant()?.send(mConnection, order)
        }
    }

    fun notifyProgress(
        state: UpgradeProgressState,
        error: SkyException? = null,
        progress: Int = 0
    ) {
        // listener is dereferenced with !!, so a null listener throws here on the first progress
        // report.
        listener!!.onUpgradeStateUpdate(state, progress, error)
    }

    private fun logFtpMessage(message: String) {
        Logger2.getInstance().logDebug(message)
    }

    //重启飞控
    private fun resetDevice(delayed: Boolean,noStage: String) {
        // Does nothing unless a reset is required. The delayed path reports FINISHING and runs
        // mReboot 35000 ms later; the other path posts it at once. noStage is only logged.
        if (mResetRequired) {
            Logger2.getInstance().logAndUpload(noStage)
            if (delayed) {
                notifyProgress(UpgradeProgressState.FINISHING)
                mHandler.postDelayed(mReboot, 35000)
            } else {
                mHandler.post(mReboot)
            }
        }
    }

    //升级开始
    private fun startUpgrade() {
        // The state is set before any check is sent, so replies handled afterwards are accepted
        // instead of being dropped as IDLE.
        synchronized(lock) {
            state = UpgradeState.WAIT_AT_UPGRADE
        }
        // When a reset is required, scheduleCheck already polls the version, so this path only
        // logs the firmware path.
        if (mResetRequired) {
            Logger2.getInstance().logAndUpload("固件地址 json no $mFirmwarePath")
        } else {
            asyncCheckVersion()
        }

    }

    //重启轮训定时
    fun scheduleCheck(timeoutMs: Long, intervalMs: Int, threshold: Int) {
        // Polls on a new plain thread until endTime. For example, timeoutMs 4000 and intervalMs
        // 6000 give one check at the start, a 6 s sleep, and then the loop ends because 6000
        // exceeds 4000.
        val endTime = SystemClock.elapsedRealtime() + timeoutMs
        val cyclicTask = Runnable {
            while (SystemClock.elapsedRealtime() < endTime) {
                asyncCheckVersion()
                try {
                    Thread.sleep(intervalMs.toLong())
                } catch (ignored: Exception) {
                }
            }
        }
        Thread(cyclicTask).start()
    }

    // 检查版本并发送 AT+INFO
    private fun asyncCheckVersion() {
        logFtpMessage("写入配置(CommandSender.asyncCheckVersion)")
        // Falls back to 0 when no current info exists, so nothing is sent. Only versions above 10
        // send AT+INFO: 10 sends nothing, 11 sends.
        val version = DeviceRegistry.INSTANCE.currentInfo()?.version ?: 0
        val rebootThreshold = 10
        if (version > rebootThreshold) {
            execute("AT+INFO\r\n")
        }
    }

    // 处理升级回复的结果
    fun handleResponse(resultString: String) {
        Logger2.getInstance().logDebug("onReadData run --- start")
        // 处理各状态下的响应
        var upgradeResult = 0 // 0=忽略, 1=成功, -1=失败
        var infoResult = 0 // 0=忽略, 1=成功, -1=失败

        synchronized(lock) {
            when (state) {
                // Replies that arrive before startUpgrade, or after a failed AT+UPGRADE, are
                // ignored here.
                UpgradeState.IDLE -> {
                    Logger2.getInstance().logDebug("onReadData run --- end")
                    return
                }

                UpgradeState.WAIT_AT_UPGRADE -> {
                    // Replies that do not mention AT+UPGRADE leave the state unchanged. One that
                    // mentions it without OK counts as a failure and returns the state to IDLE.
                    if (resultString.contains("AT+UPGRADE", ignoreCase = true)) {
                        if (resultString.contains("OK", ignoreCase = true)) {
                            // 升级开始，更新状态
                            state = UpgradeState.WAIT_AT_INFO
                            upgradeResult = 1
                        } else {
                            // 升级命令失败
                            state = UpgradeState.IDLE
                            upgradeResult = -1
                        }
                    }
                }

                UpgradeState.WAIT_AT_INFO -> {
                    // The state stays WAIT_AT_INFO after a result, so every later AT+INFO reply is
                    // checked again and can report success or failure again.
                    if (resultString.contains("AT+INFO", ignoreCase = true)) {
                        // 校验 AT+INFO 返回的信息
                        val isInfoValid = TextUtils.isEmpty(expectedInfo)
                                || resultString.contains(
                            expectedInfo!!, ignoreCase = true
                        )
                        // For example, expectedInfo "V2" and a reply "AT+INFO v2.1" match
                        // case-insensitively, so the result is 1.
                        infoResult = if (isInfoValid) 1 else -1
                    }
                }
            }
        }

        // 在锁外执行操作
        try {
            // If mConnection is null, the !! below throws inside this try, and the catch reports
            // it as error 5004 because upgradeResult is 1.
            if (upgradeResult == 1) {
                notifyProgress(UpgradeProgressState.UPGRADING)
                startTime = System.currentTimeMillis()
                try {
                    Thread.sleep(30000)
                } catch (ignored: Exception) {
                }
                writer?.stopWriting()
                writer = WriterThread(mConnection!!, "AT+INFO\r\n")
                writer?.start()

                // The extra connections are optional; each one gets its own writer sending the
                // same command.
                connection2?.let { conn ->
                    writer2?.stopWriting()
                    writer2 = WriterThread(conn,"#TPUD2rVER0051\r\n")
                    writer2?.start()
                }
                connection3?.let {
                    writer3?.stopWriting()
                    writer3 = WriterThread(connection3,"#TPUD2rVER0051\r\n")
                    writer3?.start()
                }
            } else if (upgradeResult == -1) {
                // Throwing sends the failure to the catch, with the reply text as the message.
                throw Exception(resultString)
            }

            if (infoResult == 1) {
                notifyProgress(UpgradeProgressState.UPGRADE_SUCCESS)
                Logger2.getInstance().logAndUpload("处理AT+INFO结果 ok")
                resetDevice(true, "do reset 处理AT+INFO结果 ok")
            } else if (infoResult == -1) {
                throw Exception("Upgrade failed, please try again")
            }
        } catch (e: Exception) {
            // Only one when branch runs per call, so at most one of the two results is non-zero;
            // the error code (5004 or 5005) follows the state that handled the reply.
            if (upgradeResult != 0) {
                Logger2.getInstance().logAndUpload("处理AT+UPGRADE结果 err:" + e.message)
                notifyProgress(UpgradeProgressState.UPGRADE_FAILED, SkyException(5004, e))
                resetDevice(true, "do reset 处理AT+UPGRADE结果 err")
            } else if (infoResult != 0) {
                Logger2.getInstance().logAndUpload("处理AT+INFO err " + e.message)
                notifyProgress(UpgradeProgressState.UPGRADE_FAILED, SkyException(5005, e))
                resetDevice(true, "do reset 处理AT+INFO err ")
            }
        }
        Logger2.getInstance().logDebug("onReadData run --- end")
    }

    // 写入指令的线程
    internal class WriterThread(
        connection: CommConnection,
        data: String
    ) : Thread() {
        /**
         * Nullable in type, but init always assigns it.
         */
        private var data: String?
        private var mOutputStream: OutputStream? = null

        @Volatile
        private var isRun = true

        /**
         * Opening the stream happens before the thread starts, so an IOException here is logged
         * while the writer is created, not when it runs.
         */
        init {
            try {
                // If the stream cannot be opened, mOutputStream stays null and run() writes nothing.
                mOutputStream = connection.getOutputStream()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            this.data = data
        }

        /**
         * isRun is cleared at the end of each pass, so each thread writes its command at most
         * once; calling stopWriting before the thread runs skips the write.
         */
        override fun run() {
            while (isRun) {
                try {
                    Logger2.getInstance().logDebug("已发送更新指令:$data")
                    mOutputStream?.write(data!!.toByteArray())
                    mOutputStream?.flush()
                } catch (e: IOException) {
                    e.printStackTrace()
                    Logger2.getInstance().logDebug("写入数据失败 data " + data)
                    Logger2.getInstance().logDebug("写入数据失败 " + e.localizedMessage + "(CommandSender.run)")
                    isRun = false
                }
                isRun = false
            }
        }

        fun stopWriting() {
            isRun = false
        }

    }

    /**
     * Stores each non-null value in the shared progress[0] slot so the holder of the array can
     * read the last value, and reports it as TRANSFERRING. Failures are ignored.
     */
    private class ProgressUpdateCallback(
        private val progress: IntArray,
        private val sender: CommandSender
    ) : CompletionCallbackWith<Int?> {
        override fun onFailure(error: SkyException) {
        }

        override fun onSuccess(integer: Int?) {
            integer?.let {
                progress[0] = integer
                sender.notifyProgress(
                    UpgradeProgressState.TRANSFERRING,
                    null as SkyException?,
                    progress[0]
                )
            }
        }
    }

    /**
     * Same behaviour as ProgressUpdateCallback: stores the value in progress[0] and reports
     * TRANSFERRING; failures are ignored.
     */
    private class TransferProgressCallback(
        private val progress: IntArray,
        private val sender: CommandSender
    ) : CompletionCallbackWith<Int?> {
        override fun onFailure(error: SkyException) {
        }

        override fun onSuccess(integer: Int?) {
            integer?.let {
                progress[0] = integer
                sender.notifyProgress(
                    UpgradeProgressState.TRANSFERRING,
                    null as SkyException?,
                    progress[0]
                )
            }
        }
    }

    /**
     * Parses the leading integer of the version and compares it with 20250623. Below it, no reset
     * is required and the upgrade starts once keySetAutoMCS has been set. At or above it, for
     * example 20250701, a reset is required, polling starts with a 4000 ms window and 6000 ms
     * interval, and the upgrade starts at once. A null version or a failure starts the upgrade
     * with mResetRequired unchanged.
     */
    private class VersionCheckCallback(private val sender: CommandSender) : CompletionCallbackWith<String> {
        override fun onSuccess(version:String?) {
            version?.let {
                val versionNumber = VersionUtils.INSTANCE.parseLeadingInt(version)
                if (versionNumber < 20250623) {
                    sender.mResetRequired = false
                    KeyManager.set(AirLinkKey.INSTANCE.keySetAutoMCS, true) { sender.startUpgrade() }
                } else {
                    sender.mResetRequired = true
                    sender.scheduleCheck(4000, 6000, versionNumber)
                    sender.startUpgrade()
                }
            } ?: sender.startUpgrade()
        }

        override fun onFailure(error: SkyException) {
            sender.startUpgrade()
        }
    }

    private class UpgradeCommListener(private val commandSender: CommandSender) : CommListener {
        /**
         * Reports INITIALIZ_FAILED with code 5001 and, if a reset is required, posts mReboot
         * without delay.
         */
        override fun onConnectFail(error: SkyException) {
            Logger2.getInstance().logDebug("连接失败")
            with(commandSender) {
                notifyProgress(UpgradeProgressState.INITIALIZ_FAILED, SkyException(5001, error))
                resetDevice(false, "do reset 连接失败")
            }
        }

        override fun onConnectSuccess() {
            var detectedType = DeviceType.UNKNOWN
            // The registry's type is used first; RCSDKUtils is asked only when the registry
            // reports UNKNOWN.
            if (DeviceRegistry.INSTANCE.getDeviceType().also { detectedType = it } == DeviceType.UNKNOWN) {
                detectedType = RCSDKUtils.getDeviceType()
            }
            commandSender.deviceType = detectedType

            when (detectedType) {
                // Only these five types check the version first; every other type starts at once
                // with mResetRequired left as it was.
                DeviceType.G12, DeviceType.G20, DeviceType.G30, DeviceType.TC3, DeviceType.G16 -> {
                    KeyManager.get(AirLinkKey.INSTANCE.keySkyVersion, VersionCheckCallback(commandSender))
                }

                else -> {
                    commandSender.startUpgrade()
                }
            }
        }

        override fun onDisconnect() {
            Logger2.getInstance().logDebug("断开连接")
        }

        override fun onReadData(bs: ByteArray?) {
            if (bs == null) return
            // Null reads are dropped; Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            val dataStr = String(bs)
            commandSender.run {
                logFtpMessage("升级固件(FTP)->收到数据:$dataStr")
                mLooper.post { handleResponse(dataStr) }
            }
        }
    }

}
