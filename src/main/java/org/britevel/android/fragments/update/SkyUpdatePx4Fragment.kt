/*
 * Drives a PX4 firmware upgrade and the parameter restore after it. After an upgrade click,
 * startUpdate goes straight to onParamsSaved on a forced upgrade. Otherwise, two seconds later, it
 * sends a save-parameters message and waits ten seconds for a msgid 12 reply with result and ack
 * both 1. onParamsSaved drops the drone link, reopens the connection and hands it to
 * FirmwareUploader, whose callbacks report progress, errors and completion. updateStep gates these
 * steps, while restoreStep, restoringParams and vehicleVersion steer the event-driven restore
 * handlers.
 */
package org.britevel.android.fragments.update

import android.os.Bundle
import android.view.View
import com.IxbeNex.MAVLinkPacket
import com.IxbeNex.common.msg_app_to_fc_save_param_set
import com.raltatix.services.android.lib.gcs.link.LinkConnectionStatus
import com.galbedex.fly.R
import com.galbedex.fpvplayer.MyLogger
import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.model.FileInfo
import com.galbedex.tower.basekit.model.NotificationParaConfig
import com.galbedex.tower.basekit.model.OpenConnectStateCallBack
import com.galbedex.tower.basekit.model.SaveParamEvent
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.yunlala.uavsdk.manager.UAVSDKManager
import app.ui.dialog.ProgressHelper
import app.model.CachedPath
import app.support.AppFileUtils
import link.MavlinkConnectionAdapter
import link.MavlinkListener
import evnorix.NetworkMonitor
import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.enums.UpdateStep
import org.britevel.android.enums.UpdateTarget
import org.britevel.android.utils.AppUtil
import org.britevel.services.android.impl.communication.connection.UDPAndMqttConnection
import org.britevel.services.android.impl.communication.connection.UartAndMqttConnection
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.command.CalibrationStepper
import org.britevel.android.utils.update.FirmwareUploader
import org.britevel.android.utils.update.UploadCallback
import app.core.DroneApi
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

class SkyUpdatePx4Fragment : BaseUpdateFragment(), BaseDialogFragment.DialogCallback, MavlinkListener {

    /**
     * Cleared by onParamsSaved, by the null-version path of SkyAutoConnectCallback and when bkSdEn
     * is 0. The NotificationParaConfig handler acts only while it is true.
     */
    var restoringParams: Boolean = false
    /**
     * Set by SkyAutoConnectCallback on each reconnect. Null means no version was reported, which
     * stops the NotificationParaConfig handler.
     */
    var vehicleVersion: String? = null

    /**
     * Captured when the fragment is created. The restore handler compares its int value with 1 and
     * 0 and does nothing for any other value.
     */
    val bkSdEnParam = CacheHelper.paraConfig.bkSdEn
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Moves through IDLE, STEP1_SAVE_PARAM, STEP2_SAVE_OK and STEP3_START_UPDATING. startUpdate
     * proceeds only from IDLE, so a second click during an upgrade is only logged.
     */
    @JvmField
    var updateStep: UpdateStep = UpdateStep.IDLE

    /** Whether an update is under way (cleared when a step's result has been shown). */
    var isUpdating = false
    /**
     * Makes onReceivePacket run one call at a time, so the check of updateStep and the call to
     * onParamsSaved from two packets cannot interleave.
     */
    val packetLock = ReentrantLock()

    /**
     * Posted ten seconds after the save command. If no matching reply cancels it first, it puts
     * updateStep back to IDLE so the user can start again.
     */
    @JvmField
    val saveParamTimeoutTask = Runnable {
        LogUtils.test("UploaderFirmware2 发送保存参数等待超时...")
        updateStep = UpdateStep.IDLE

        activity?.runOnUiThread {
            ToastShow.showMsg("Save params timeout...")
        }
    }

    /**
     * 0 before restore starts, 1 once SkyAutoConnectCallback finds that the version meets the
     * threshold, 2 after the first SaveParamEvent has sent the save command.
     */
    var restoreStep = 0

    /**
     * Type 0 shows the manual-connect message. SkyAutoConnectCallback posts it with a 90-second
     * delay, and the SaveParamEvent handler cancels it at restoreStep 1.
     */
    val restoreTimeoutTask: Runnable = RestoreTimeoutRunnable(0)

    /**
     * compareAndSet lets only one NotificationParaConfig handling run its branch at a time. The
     * flag is reset to false at the end of that branch.
     */
    var restoreInProgress = AtomicBoolean(false)

    /**
     * Started by SkyAutoConnectCallback when the version does not meet the threshold, and stopped
     * when bkSdEn is 0. Its task shows the restore-success hint.
     */
    val connectTimer = CalibrationStepper(ConnectTimeoutRunnable(), 2000L)
    private inner class ConnectTimeoutRunnable : Runnable {
        override fun run() {
            ProgressHelper.updateHint(getString(R.string.remid_update_restore_para_ing_success), 1)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    fun initData() {
    }

    /**
     * Wires the two data paths: bytes received on the device connection are fed into
     * FirmwareUploader, and bytes the uploader wants to send go out on deviceConnection.
     */
    override fun initUpdate() {
        connectDelegate = object : ConnectDelegate {
            override fun onDataReceived(buf: ByteArray?, offset: Int, size: Int) {
                updateManagerPx4?.onDataReceived(buf, size)
            }

            override fun onDataConnect() {
            }
        }
        updateManagerPx4 = FirmwareUploader()
        updateManagerPx4?.link = object : UploadCallback {
            override fun onComplete() {
                LogUtils.test(TAG + "# PX4固件升级成功")
                // Completion reuses RestoreTimeoutRunnable with type 1, which dismisses the
                // progress and shows the restore-success message.
                activity?.runOnUiThread(RestoreTimeoutRunnable(1))
                updateStep = UpdateStep.IDLE
            }

            override fun onError(code: Int, msg: String) {
                // Any uploader error ends the attempt: the message is shown and updateStep returns
                // to IDLE.
                activity?.runOnUiThread { ToastShow.showMsg(msg) }
                updateStep = UpdateStep.IDLE
            }

            override fun onProgress(percent: Int, desc: String) {
                activity?.runOnUiThread { circleProgress?.progress = percent }
            }

            override fun send(data: ByteArray) {
                deviceConnection?.sendData(data)
            }

            override fun onVersionChecked(board: String, success: Boolean, fileInfo: FileInfo?) {
                circleProgress?.visibility = View.GONE

                updateUIOnUiThread(
                    success,
                    "（$board）",
                    CacheHelper.firmwareVersion,
                    fileInfo
                )
            }

        }
    }

    override fun onClick(view: View?) {
        val id = view?.id
        when (id) {
            R.id.fragment_update_btn_upgrade_now -> {
                // A forced upgrade skips the connection checks and only asks for confirmation. A
                // yes in onDialogYes calls startUpdate.
                if (CacheHelper.isForceUpgrade) {
                    LogUtils.test("${TAG}# 强制更新")
                    SupportYesNoDialog.showYesNo(
                        activity,
                        "local_update_dialog_tag",
                        null,
                        getLocalUpdateRemind(),
                        this
                    )
                } else {
                    // 未连接飞控时不允许更新
                    if (!drone!!.isConnected()) {
                        ToastShow.showLongMsg(R.string.msg_connect_first)
                        return
                    }
                    val connection = NetworkMonitor.getInstance().connection
                    if (connection != null) {
                        if (NetworkMonitor.getInstance().isConnected) {
                            // Connection type 5 is always refused, 6 needs an active serial port
                            // and 7 needs a connected UDP link. Other types, a null connection or
                            // a disconnected monitor skip these checks.
                            when (connection.connectionType) {
                                5 -> {
                                    ToastShow.showMsg(R.string.check_update_connect_remind)
                                    return
                                }

                                6 -> {
                                    val uartConnection = connection as UartAndMqttConnection
                                    if (uartConnection.serialActive) {

                                    } else {
                                        ToastShow.showMsg(R.string.check_update_connect_remind)
                                        return
                                    }
                                }

                                7 -> {
                                    val udpConnection = connection as UDPAndMqttConnection
                                    if (udpConnection.isConnected) {

                                    } else {
                                        ToastShow.showMsg(R.string.check_update_connect_remind)
                                        return
                                    }
                                }
                            }
                        }
                    }

                    LogUtils.test(TAG + "# 立即更新")
                    // A chosen local file needs confirmation first. Without one, startUpdate runs
                    // at once.
                    if (isPx4FileSelected) {
                        SupportYesNoDialog.showYesNo(
                            activity,
                            "local_update_dialog_tag",
                            null,
                            getLocalUpdateRemind(),
                            this
                        )
                    } else {
                        startUpdate()
                    }
                }
            }

            R.id.fragment_update_btn_check_update -> {
                if (!drone!!.isConnected()) {
                    ToastShow.showLongMsg(R.string.msg_connect_first)
                    return
                }
                val cacheHelper = CacheHelper
                // A boardId of 0 is treated as parameters not yet read, so no online check is
                // made.
                if (cacheHelper.boardId == 0L) {
                    ToastShow.showMsg(R.string.setup_vehicle_tip_refresh_params_empty_tip)
                    return
                }

                updateManagerPx4?.checkOnlineVersion(CacheHelper.boardId.toString() + "")
            }

            R.id.fragment_update_btn_local -> {
                AppFileUtils.openFileSelector(this, "bin", 10006)
            }
        }
    }

    /**
     * 开始升级：非强制升级时需先读取飞控参数并保存参数，强制升级时直接开始。
     */
    fun startUpdate() {
        LogUtils.test(
            "UploaderFirmware2 isAutoSaveSn :" + CacheHelper.sysidConfig.isAutoSaveSn
                    + ",Sysid :" + CacheHelper.sysidConfig + ",state :" + updateStep
        )
        if (updateStep == UpdateStep.IDLE) {
            if (!CacheHelper.isForceUpgrade) {
                // readParaStep must be 2 before saving. Any other value means the parameters have
                // to be refreshed first.
                MyLogger.kLog().e("点击升级 - 参数状态：" + CacheHelper.paraConfig.readParaStep)
                //状态不是已经读取飞控参数的，请先刷新飞控参数
                if (CacheHelper.paraConfig.readParaStep != 2) {
                    ToastShow.showLongMsg(R.string.setup_vehicle_tip_refresh_params_tip)
                    return
                }
                circleProgress?.visibility = View.VISIBLE
                // The save command is sent two seconds later. updateStep stays IDLE until then, so
                // a click within that delay schedules another save.
                LibKit.handler?.postDelayed({
                    saveParamsAndUpgrade()
                }, 2000L)
            } else {
                circleProgress?.visibility = View.VISIBLE
                onParamsSaved()
            }
        } else {
            LogUtils.test("UploaderFirmware2 当前状态不允许操作 state $updateStep")
        }
    }

    /**
     * 发送保存参数指令，并等待飞控返回保存结果。
     */
    private fun saveParamsAndUpgrade() {
        // 发送保存指令，同时设置超时
        updateStep = UpdateStep.STEP1_SAVE_PARAM

        val saveParaMsg = msg_app_to_fc_save_param_set()
        // reset_factory 66 is the same value the SaveParamEvent handler checks. ack and result
        // start at 0, and the reply is accepted only when both come back as 1.
        saveParaMsg.reset_factory = 66
        saveParaMsg.ack = 0
        saveParaMsg.result = 0


        // 通过飞控串口/网络连接发送（dest=0xfa: 250）
        val udpLink = UAVSDKManager.getInstance().link
        // Only links with these two names receive the packet. With any other link the drone is
        // disconnected and nothing is sent, so only the timeout returns updateStep to IDLE.
        if (udpLink != null && (udpLink.name == "FCUpdate" || udpLink.name == "MyUavSDKLink")) {
            val packet = saveParaMsg.pack()
            packet.sysid = 250
            packet.compid = 250
            packet.isMavlink2 = true
            udpLink.writeData(packet.encodePacket())
        } else {
            drone.disconnect()
        }

        LibKit.handler?.apply {
            removeCallbacks(saveParamTimeoutTask)
            postDelayed(saveParamTimeoutTask, 10000L)
        }
    }

    override fun onEventMainThread(cachedPath: CachedPath?) {
        super.onEventMainThread(cachedPath)

        if (cachedPath != null) {
            UpdateTarget.PX4.getRequestCode()
        }
    }

    /**
     * Cancels a pending save timeout and drops the listener added in onViewCreated, using the same
     * class-name key.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LibKit.handler?.removeCallbacks(saveParamTimeoutTask)
        NetworkMonitor.getInstance().connection?.removeMavLinkConnectionListener(SkyUpdatePx4Fragment::class.java.name)

        viewCache.clear()
    }

    override fun onReceivePacket(message: MAVLinkPacket?) {
        try {
            packetLock.lock()
            if (message != null) {
                // Only msgid 12 while in STEP1_SAVE_PARAM counts. A reply with result or ack other
                // than 1 is ignored, leaving the ten-second timeout to fire.
                if (message.msgid == 12) {
                    LogUtils.test("SkyUploader 收到飞控保存参数结果消息 state $updateStep")
                    if (updateStep == UpdateStep.STEP1_SAVE_PARAM) {
                        val saveParaResultMsg = message.unpack() as msg_app_to_fc_save_param_set
                        LogUtils.test(
                            "SkyUploader 收到飞控保存参数结果消息 "
                                    + "result=" + saveParaResultMsg.result.toInt() + " ack=" + saveParaResultMsg.ack.toInt()
                        )
                        if (saveParaResultMsg.result.toInt() == 1 && saveParaResultMsg.ack.toInt() == 1) {
                            LibKit.handler?.removeCallbacks(saveParamTimeoutTask)
                            onParamsSaved()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        } finally {
            // Unlocking in finally releases the lock even when unpack or the cast throws, since
            // exceptions are swallowed above.
            packetLock.unlock()
        }
    }

    override val updateTarget: UpdateTarget
        get() = UpdateTarget.PX4

    override fun onDialogYes(fragment: BaseDialogFragment?, tag: String?, item: Any?, which: Int) {
        if ("local_update_dialog_tag" == tag) {
            startUpdate()
        }
    }

    override fun onDialogNo(tag: String?, which: Boolean) {

    }

    /**
     * Handles SaveParamEvent with rf 66 during restore. At restoreStep 1 it cancels the 90-second
     * timeout, sends the save command, closes the progress, shows success and moves to step 2. At
     * step 2 it only resends the command, and at any other step nothing is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(rf: SaveParamEvent?) {
        if (null == rf) return
        if (rf.rf == 66) {
            val saveParaMsg = msg_app_to_fc_save_param_set()
            saveParaMsg.reset_factory = 66
            saveParaMsg.ack = 0
            saveParaMsg.result = 0
            if (restoreStep == 1) {
                LibKit.handler?.removeCallbacks(restoreTimeoutTask)

                val udpLink = UAVSDKManager.getInstance().link
                if (udpLink != null && (udpLink.name == "FCUpdate" || udpLink.name == "MyUavSDKLink")) {
                    val packet = saveParaMsg.pack()
                    packet.sysid = 250
                    packet.compid = 250
                    packet.isMavlink2 = true
                    udpLink.writeData(packet.encodePacket())


                } else {
                    drone.disconnect()
                }


                ProgressHelper.dismissOnMainThread()
                SupportYesNoDialog.showMessage(activity, getString(R.string.remid_update_restore_para_ing_success), null, null)
                restoreStep = 2
            } else if (restoreStep == 2) {
                val udpLink = UAVSDKManager.getInstance().link
                if (udpLink != null && (udpLink.name == "FCUpdate" || udpLink.name == "MyUavSDKLink")) {
                    val packet = saveParaMsg.pack()
                    packet.sysid = 250
                    packet.compid = 250
                    packet.isMavlink2 = true
                    udpLink.writeData(packet.encodePacket())

                } else {
                    drone.disconnect()
                }
            }
        }
    }

    override fun onConnectionStatus(status: LinkConnectionStatus?) {

    }


    /**
     * NotificationParaConfig.type == 1 时，处理升级后的参数恢复。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(notificationParaConfig: NotificationParaConfig?) {
        // Works only for type 1, a known version that does not meet the threshold (the branch
        // where SkyAutoConnectCallback started connectTimer), and while restoringParams is true.
        // bkSdEn 1 keeps showing the restoring hint. bkSdEn 0 ends the restore by clearing the
        // flag, stopping connectTimer and showing success.
        if (null == notificationParaConfig) return
        if (notificationParaConfig.type != 1) return

        val vehicleVersion = this.vehicleVersion

        if (restoringParams && vehicleVersion != null) {
            val targetVersion = if (CacheHelper.appConfig.isRoverOrBoatFirmware) "2.2.5" else "2.4.2"

            if (!AppUtil.meetsVersion(vehicleVersion, targetVersion)) {
                if (restoreInProgress.compareAndSet(false, true)) {
                    if (bkSdEnParam.getValueInt() == 1) {
                        ProgressHelper.updateHint(getString(R.string.remid_update_restore_para_ing), 1)
                    } else if (bkSdEnParam.getValueInt() == 0) {
                        restoringParams = false
                        connectTimer.stop()
                        ProgressHelper.dismissOnMainThread()
                        SupportYesNoDialog.showMessage(activity, getString(R.string.remid_update_restore_para_ing_success), null, null)
                    }
                    restoreInProgress.set(false)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers this fragment for MAVLink packets under its class name. The save-result reply
        // reaches onReceivePacket through this listener.
        NetworkMonitor.getInstance().connection?.addMavLinkConnectionListener(SkyUpdatePx4Fragment::class.java.name, MavlinkConnectionAdapter(this))
    }

    /**
     * 内部类：参数恢复超时或升级完成后的提示。
     */
    inner class RestoreTimeoutRunnable(private val type: Int) : Runnable {
        /**
         * Type 0 is the restore-timeout case that asks for a manual connection. Any other value
         * shows the success message, used after a finished upgrade.
         */
        override fun run() {
            if (type == 0) {
                ProgressHelper.dismissOnMainThread()
                SupportYesNoDialog.showMessage(activity, getString(R.string.remid_manually_connect_vehicle_ing), null, null)
            } else {
                ProgressHelper.dismissOnMainThread()
                SupportYesNoDialog.showMessage(activity, getString(R.string.remid_update_restore_para_ing_success), null, null)
            }
        }
    }

    /**
     * Entered directly on a forced upgrade, or from onReceivePacket after a confirmed save. It
     * switches the link from the drone to FirmwareUploader.
     */
    fun onParamsSaved() {
        restoringParams = false
        updateStep = UpdateStep.STEP2_SAVE_OK

        activity?.runOnUiThread { circleProgress?.visibility = View.VISIBLE }
        // Reset, release and close must come before openConnection so the new link does not
        // compete with the old one.
        // the drone link is released next, so the uploader owns the device link

        drone.disconnect()
        closeConnection()

        // Set before openConnection, so a failed connect can return it to IDLE.
        updateStep = UpdateStep.STEP3_START_UPDATING
        // 重连
        openConnection(object : OpenConnectStateCallBack {
            override fun onOpenConnectSuccess() {
                // startUpgrade runs only once the reopened connection reports success. Its
                // progress and result arrive through the UploadCallback set in initUpdate.
                updateManagerPx4?.startUpgrade(true)
            }

            override fun onOpenConnectFail(e: Exception) {
                // A failed reconnect returns to IDLE so the upgrade can be started again.
                updateStep = UpdateStep.IDLE
                ToastShow.showMsg("fail")
                LibKit.handler?.post { circleProgress?.visibility = View.GONE }
            }
        })
        activity?.runOnUiThread { circleProgress?.visibility = View.VISIBLE }
    }

    companion object {
        const val REQUEST_CODE_PICK_FILE = 0
    }
}
