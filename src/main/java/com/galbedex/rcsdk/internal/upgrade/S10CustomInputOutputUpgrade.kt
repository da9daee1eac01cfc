/*
 * Runs a firmware upgrade of the S10 component over a custom byte channel by wrapping an
 * UpdateControlFirmware controller. A subclass supplies sendData for outgoing bytes and passes
 * incoming bytes to receiveData, which forwards them to the controller's parseCmd. The
 * controller's Delegate callbacks turn handshake and transfer events into UpgradeProgressState
 * changes. Every change goes through setProcessState, which maps the state to a 0–100 progress and
 * reports it with callOnUpdated. processState allows only one upgrade at a time:
 * startOfflineUpgrade proceeds only from IDLE, and success, failure, stop and disconnect all
 * return it to IDLE.
 */
package com.galbedex.rcsdk.internal.upgrade

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.BusyException
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.upgrade.ComponentType
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo
import com.galbedex.rcsdk.common.upgrade.UpgradeProgressState
import com.galbedex.rcsdk.internal.upgrade.gimbal.UpdateControlFirmware
import com.galbedex.rcsdk.util.Logger2
import java.io.File

abstract class S10CustomInputOutputUpgrade : BaseUpgrade() {

    private var mUpdateControl: UpdateControlFirmware? = null
    private var startUpgradingTime: Long = 0
    private var filePath: String = ""

    private var processState: UpgradeProgressState = UpgradeProgressState.IDLE
    private val lock = Any()
    /**
     * 计算进度
     */
    private fun calculateProcess(frame: Int): Int {
        var progress = 0
        when (this.processState) {
            UpgradeProgressState.IDLE -> {
                progress = 0
            }
            UpgradeProgressState.INITIALIZING -> {
                progress = 1
            }
            UpgradeProgressState.TRANSFERRING -> {
                // Maps the controller's percent 0–100 onto 2–98. For example, percent 50 gives 0.5
                // * 96 + 2 = 50, and percent 0 gives 2.
                progress = ((frame.toFloat() / 100) * (98 - 2) + 2).toInt()
            }
            UpgradeProgressState.TRANSFER_FAILED -> {

            }
            UpgradeProgressState.TRANSFER_SUCCESS -> {
                progress = 98
            }
            UpgradeProgressState.UPGRADING -> {
                progress = 99
            }
            UpgradeProgressState.UPGRADE_SUCCESS -> {
                progress = 100
            }
            UpgradeProgressState.UPGRADE_FAILED -> {

            }
            // INITIALIZ_FAILED and FINISHING, like the failure states, leave progress at 0.
            else -> {
            }
        }
        return progress
    }

    private fun reset() {
        synchronized(lock) {
            setProcessState(UpgradeProgressState.IDLE)
        }
    }

    private fun setProcessState(
        processState: UpgradeProgressState,
        e: SkyException? = null,
        frame: Int = 0
    ) {
        this.processState = processState
        val calculateProcess = calculateProcess(frame)
        // Every call is reported, repeated states included, so listeners also receive the IDLE
        // update with progress 0 that reset emits.
        callOnUpdated(UpgradeInfo(calculateProcess, processState, e))
    }

    override fun getComponentType(): ComponentType {
        return ComponentType.S10
    }
    /**
     * 发送数据
     * @param data ByteArray 数据
     */
    abstract fun sendData(data: ByteArray)

    override fun startOfflineUpgrade(
        filePath: String,
        extra: Array<String>?,
        callback: CompletionCallback
    ) {
        Logger2.getInstance().logDebug("路径:$filePath")
        val file = File(filePath)
        if (!file.exists() || !file.isFile) {
            callOnResult(callback, InvalidArgumentExecption())
            return
        }
        synchronized(lock) {
            // Any state other than IDLE means an upgrade is already running, and the request fails
            // with BusyException.
            if (this.processState != UpgradeProgressState.IDLE) {
                callOnResult(callback, BusyException())
                return
            }
            this.filePath = filePath
            setProcessState(UpgradeProgressState.INITIALIZING)
            mUpdateControl = UpdateControlFirmware()
            mUpdateControl?.setDelegate(object : UpdateControlFirmware.Delegate {
                override fun send(datas: ByteArray, flag: Int) {
                    sendData(datas)
                    Logger2.getInstance().logDebug("自定义输出 发送数据:" + String(datas))
                }

                override fun readVersion(name: String, version: Int) {

                }

                override fun updateSuccess() {
                    synchronized(lock) {
                        // These are reported in a row, so listeners see progress 98, 99 and 100
                        // before reset returns the state to IDLE with progress 0.
                        setProcessState(UpgradeProgressState.TRANSFER_SUCCESS)
                        setProcessState(UpgradeProgressState.UPGRADING)
                        setProcessState(UpgradeProgressState.UPGRADE_SUCCESS)
                    }
                    reset()
                }

                override fun enterGuide() {
                    synchronized(lock) {
                        // startUpdate calls enterGuide on this same thread while
                        // startOfflineUpgrade still holds lock. JVM monitors are reentrant, so
                        // this nested synchronized does not block.
                        setProcessState(UpgradeProgressState.TRANSFERRING)
                    }
                }

                override fun progress(percent: Int) {
                    synchronized(lock) {
                        setProcessState(UpgradeProgressState.TRANSFERRING, frame = percent)
                    }
                }

                override fun error(msg: String) {
                    setProcessState(UpgradeProgressState.TRANSFER_FAILED, SkyException(5002, msg))
                    reset()
                }

            })
            mUpdateControl?.setFile(filePath)
            // The callback reports only that the upgrade has started; the outcome arrives later
            // through callOnUpdated.
            callOnResult(callback, null)
            startUpgradingTime = System.currentTimeMillis()
            mUpdateControl?.startUpdate()
        }
    }

    override fun stopUpgrade(): SkyException? {

        // The controller's stop calls the delegate's error with STOP, so listeners see
        // TRANSFER_FAILED and IDLE before this reset reports IDLE again. The return value is
        // always null.
        mUpdateControl?.stop()
        mUpdateControl = null
        reset()

        return null
    }

    /**
     * 断开连接
     */
    fun notifyOnDisconnect() {
        Logger2.getInstance().logDebug("自定义 断开连接")
        // The state is read under lock, and an idle component is left alone.
        if (synchronized(lock) { processState } != UpgradeProgressState.IDLE) {
            stopUpgrade()
        }
    }

    /**
     * 接收到数据
     * @param data ByteArray 数据
     */
    fun receiveData(data: ByteArray?) {
        if (data != null) {

            Logger2.getInstance().logDebug("自定义输入 读到数据:" + String(data))
            // Bytes that arrive while no controller exists, before a start or after a stop, are
            // dropped.
            mUpdateControl?.parseCmd(data)
        }
    }

}
