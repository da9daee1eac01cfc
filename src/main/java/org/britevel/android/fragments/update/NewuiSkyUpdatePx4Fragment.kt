/*
 * Runs the PX4 firmware update screen: it checks the online version, saves flight-controller
 * parameters before flashing, hands the device link to Px4FirmwareUploader and restores parameters
 * after the reconnect. updateStep is the shared state for the update: startUpdate acts only in
 * IDLE, the delayed save moves it to STEP1_SAVE_PARAM, and onReceivePacket calls
 * beginFirmwareUpload on a good save reply. Uploader errors, completion, a failed open and
 * saveParamTimeout all return it to IDLE. The restore side keeps its own state in restoringParams,
 * restoreStage and restoreInProgress. NewuiSkyAutoConnectCallback, SaveParamEvent and
 * NotificationParaConfig events drive that state, and restoreTimer and restoreTimeout end it.
 */
package org.britevel.android.fragments.update

import android.content.Intent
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
import app.core.DroneApi
import app.dispatch.DispatchRunnable
import app.task.VersionQueryRetryCallback
import app.ui.dispatch.UiTaskRunnable
import kotlin.jvm.internal.Ref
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
import org.britevel.android.utils.update.Px4FirmwareUploader
import org.britevel.android.utils.update.UploadCallback
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

/**
 * Serves as its own dialog callback for the local_update_dialog_tag confirmation. It is also the
 * MavlinkListener that onViewCreated registers, so that it receives save-result packets.
 */
class NewuiSkyUpdatePx4Fragment : BaseUpdateFragment(), BaseDialogFragment.DialogCallback,
    MavlinkListener {
    @JvmField
    val bkSdEnParam = CacheHelper.paraConfig.bkSdEn
    @JvmField
    var restoringParams = false
    var firmwareVersion: String? = null
    var restoreStage = 0 // 0=idle, 1=restoring, 2=done
    @JvmField
    var updateStep = UpdateStep.IDLE
    /**
     * Serialises onReceivePacket, so two save replies cannot both start an upload.
     */
    private val packetLock = ReentrantLock()

    @JvmField
    val saveParamTimeout = Runnable {
        circleProgress?.visibility = View.GONE
        LogUtils.test("$TAG # 保存参数等待超时")
        updateStep = UpdateStep.IDLE
    }

    /**
     * Stops waiting for the restore after the delay posted in NewuiSkyAutoConnectCallback, which is 90 s.
     */
    val restoreTimeout = Runnable {
        restoringParams = false
        restoreTimer.stop()
        ProgressHelper.dismissOnMainThread()
    }

    /**
     * Guards the NotificationParaConfig restore check against re-entry. The handler resets it at
     * the end of each pass.
     */
    private var restoreInProgress = AtomicBoolean(false)

    override val updateTarget: UpdateTarget
        get() = UpdateTarget.PX4

    override fun onConnectionStatus(connectionStatus: LinkConnectionStatus?) {
    }

    /**
     * Acts only on rf 66. At stage 1 it cancels restoreTimeout, sends the save, shows the success
     * dialog and moves to stage 2. At stage 2 it only resends the save, and at stage 0 nothing
     * happens.
     */
    fun onEventMainThread(event: SaveParamEvent?) {
        if (event == null) return
        if (event.rf.toInt() == 66) {
            val sp = msg_app_to_fc_save_param_set()
            sp.reset_factory = 0x42.toShort()
            sp.ack = 0
            sp.result = 0
            if (restoreStage == 1) {
                LibKit.handler?.removeCallbacks(restoreTimeout)
                val link = UAVSDKManager.getInstance().link
                // The raw MAVLink2 packet from sysid/compid 250 is written only on links named
                // FCUpdate or MyUavSDKLink. Any other link, or no link, sends the save through
                // DroneApi.saveFcParams(66).
                if (link != null && ("FCUpdate" == link.name || "MyUavSDKLink" == link.name)) {
                    val packet = sp.pack()
                    packet.sysid = 250
                    packet.compid = 250
                    packet.isMavlink2 = true
                    link.writeData(packet.encodePacket())
                } else {
                    DroneApi.getInstance().saveFcParams(66)
                }
                ProgressHelper.dismissOnMainThread()
                SupportYesNoDialog.showTipDialog(
                    activity,
                    getString(R.string.remid_update_restore_para_ing_success),
                    null,
                    null
                )
                // Setting stage 2 last makes later rf 66 events resend the save without reopening
                // the dialog.
                restoreStage = 2
            } else if (restoreStage == 2) {
                val link = UAVSDKManager.getInstance().link
                if (link != null && ("FCUpdate" == link.name || "MyUavSDKLink" == link.name)) {
                    val packet = sp.pack()
                    packet.sysid = 250
                    packet.compid = 250
                    packet.isMavlink2 = true
                    link.writeData(packet.encodePacket())
                } else {
                    DroneApi.getInstance().saveFcParams(66)
                }
            }
        }
    }

    override fun initUpdate() {
        // The uploader gets only the buffer and size of incoming device bytes.
        connectDelegate = object : ConnectDelegate {
            override fun onDataConnect() {}
            override fun onDataReceived(buffer: ByteArray, offset: Int, size: Int) {
                updateManagerPx4?.onDataReceived(buffer, size)
            }
        }

        updateManagerPx4 = Px4FirmwareUploader().apply {
            this.link = object : UploadCallback {
                override fun onProgress(progress: Int, title: String) {
                    // Uploader callbacks move view changes onto the UI thread, but they write
                    // updateStep on the thread that calls them.
                    activity?.runOnUiThread {
                        circleProgress?.progress = progress
                    }
                }

                override fun onError(code: Int, message: String) {
                    activity?.runOnUiThread {
                        circleProgress?.visibility = View.GONE
                        ToastShow.showMsg(message)
                    }
                    // Any upload error unlocks startUpdate by returning to IDLE.
                    updateStep = UpdateStep.IDLE
                }

                override fun onComplete() {
                    LogUtils.test("$TAG# PX4固件升级成功")
                    activity?.runOnUiThread { circleProgress?.visibility = View.GONE }
                    updateStep = UpdateStep.IDLE
                }

                override fun onVersionChecked(boardId: String, usecan: Boolean, info: FileInfo?) {
                    circleProgress?.visibility = View.GONE
                    updateUIOnUiThread(usecan, "（$boardId）", CacheHelper.firmwareVersion, info)
                }

                override fun send(data: ByteArray) {
                    // Upload bytes go out over deviceConnection, the link that beginFirmwareUpload
                    // opens, not over the drone link.
                    deviceConnection?.sendData(data)
                }
            }

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fragment_update_btn_check_update -> {
                // drone must be non-null here. A boardId of 0 means parameters have not yet been
                // read, so no online check is made.
                if (drone!!.isConnected()) {
                    if (CacheHelper.boardId == 0L) {
                        ToastShow.showMsg(R.string.setup_vehicle_tip_refresh_params_empty_tip)
                        return
                    }

                    updateManagerPx4?.checkOnlineVersion(
                        CacheHelper.boardId.toString()
                    )

                } else {
                    ToastShow.showLongMsg(R.string.msg_connect_first)
                }
            }

            R.id.fragment_update_btn_upgrade_now -> {
                // Forced upgrades skip the connection and link-type checks and go straight to the
                // confirmation dialog. Its yes button calls startUpdate.
                if (CacheHelper.isForceUpgrade) {
                    LogUtils.test("$TAG# 强制更新")
                    SupportYesNoDialog.showYesNoDialog(
                        activity, "local_update_dialog_tag",
                        null, getLocalUpdateRemind(), this
                    )
                    return
                } else if (!drone!!.isConnected()) {
                    ToastShow.showLongMsg(R.string.msg_connect_first)
                    return
                } else {
                    val dc = NetworkMonitor.getInstance().connection
                    // The link checks run only when the monitor has a connection and reports it
                    // connected. Type 5 is always refused, type 6 only when its serial side is
                    // inactive and type 7 only when its UDP side is down. Other types pass.
                    if (dc != null && NetworkMonitor.getInstance().isConnected) {
                        when (dc.connectionType) {
                            5 -> {
                                ToastShow.showMsg(R.string.check_update_connect_remind)
                                return
                            }

                            6 -> if (!(dc as UartAndMqttConnection).serialActive) {
                                ToastShow.showMsg(R.string.check_update_connect_remind)
                                return
                            }

                            7 -> if (!(dc as UDPAndMqttConnection).isConnected) {
                                ToastShow.showMsg(R.string.check_update_connect_remind)
                                return
                            }
                        }
                    }
                }

                LogUtils.test("$TAG# 立即更新")
                // A selected local PX4 file needs confirmation through the dialog first. Otherwise
                // the update starts at once.
                if (isPx4FileSelected) {
                    SupportYesNoDialog.showYesNoDialog(
                        activity, "local_update_dialog_tag",
                        null, getLocalUpdateRemind(), this
                    )
                } else {
                    startUpdate()
                }
            }

            // The file picker result comes back through onActivityResult under request code 10006.
            R.id.fragment_update_btn_local -> AppFileUtils.openFileSelector(
                this,
                "bin",
                10006
            )
        }
    }

    fun startUpdate() {
        LogUtils.test(
            "UploaderFirmware2 isAutoSaveSn :${CacheHelper.sysidConfig.isAutoSaveSn}," +
                    "Sysid :" + CacheHelper.sysidConfig + ",state :" + updateStep
        )
        // Any step other than IDLE means an update is in progress, so the call is only logged.
        if (updateStep == UpdateStep.IDLE) {
            if (!CacheHelper.isForceUpgrade) {
                MyLogger.kLog().e("点击升级 - 参数状态：${CacheHelper.paraConfig.readParaStep}")
                // A non-forced update needs readParaStep equal to 2. Any other value asks the user
                // to refresh parameters first.
                if (CacheHelper.paraConfig.readParaStep != 2) {
                    ToastShow.showLongMsg(R.string.setup_vehicle_tip_refresh_params_tip)
                    return
                }
                circleProgress?.visibility = View.VISIBLE
                // After 2 s the save command is sent, saveParamTimeout is armed and the step becomes
                // STEP1_SAVE_PARAM; onReceivePacket then waits for the save-result packet.
                LibKit.handler?.postDelayed(DispatchRunnable(this, 15), 2000L)
            } else {
                // A forced upgrade skips the parameter save and its save-reply wait.
                circleProgress?.visibility = View.VISIBLE
                beginFirmwareUpload()
            }
        } else {
            LogUtils.test("UploaderFirmware2 当前状态不允许操作 state $updateStep")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Results for these four request codes are passed to AppFileUtils.postSelectedFile.
            // Any other code is ignored.
            10006,
            10007,
            10008,
            10010,
            -> AppFileUtils.postSelectedFile(data, requestCode)
        }
    }

    override fun onEventMainThread(event: CachedPath?) {
        super.onEventMainThread(event)
        if (event != null) {
            UpdateTarget.PX4.requestCode
        }
    }

    fun initView() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(notificationParaConfig: NotificationParaConfig?) {
        // Only type 1 events count, and only while restoringParams is set and a version is known.
        // The restore is handled here only when the checker rejects the version, which is the path
        // where restoreTimer runs.
        if (notificationParaConfig != null && notificationParaConfig.type == 1) {
            val version = firmwareVersion
            if (restoringParams && version != null) {
                val minVersion = if (CacheHelper.appConfig.isRoverOrBoatFirmware) "2.2.5" else "2.4.2"
                if (!AppUtil.versionChecker.meetsMinVersion(version, minVersion) &&
                    restoreInProgress.compareAndSet(false, true)
                ) {
                    // With bkSdEn at 1 the progress hint stays on the restore text and the timer
                    // keeps running. At 0 the restore ends with the success dialog. Any other
                    // value leaves everything as it is.
                    if (bkSdEnParam.valueInt == 1) {
                        ProgressHelper.updateHint(getString(R.string.remid_update_restore_para_ing), 1)
                    } else if (bkSdEnParam.valueInt == 0) {
                        restoringParams = false
                        restoreTimer.stop()
                        ProgressHelper.dismissOnMainThread()
                        SupportYesNoDialog.showTipDialog(
                            activity,
                            getString(R.string.remid_update_restore_para_ing_success),
                            null,
                            null
                        )
                    }
                    restoreInProgress.set(false)
                }
            }
        }
    }

    override fun onDialogYes(dialog: BaseDialogFragment?, tag: String?, data: Any?, btnType: Int) {
        // Both confirmation dialogs use this tag, so either yes button goes through startUpdate
        // and its IDLE check.
        if (tag == "local_update_dialog_tag") {
            startUpdate()
        }
    }

    override fun onDialogNo(tag: String?, checked: Boolean) {
    }

    @JvmField
    val restoreTimer = CalibrationStepper(
        { DroneApi.getInstance().refreshParameters() },
        2000L
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dc = NetworkMonitor.getInstance().connection
        // The listener is keyed by the class name. onDestroyView removes it with the same key, so
        // both calls must use the same name.
        dc?.addMavLinkConnectionListener(NewuiSkyUpdatePx4Fragment::class.java.name, MavlinkConnectionAdapter(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        closeConnection()
        // Cancelling the pending save timeout keeps it from touching views after they are
        // destroyed.
        LibKit.handler?.removeCallbacks(saveParamTimeout)
        val dc = NetworkMonitor.getInstance().connection
        dc?.removeMavLinkConnectionListener(NewuiSkyUpdatePx4Fragment::class.java.name)
    }


    override fun onReceivePacket(received: MAVLinkPacket?) {
        try {
            packetLock.lock()
            // Only msgid 12 is unpacked, and only in STEP1_SAVE_PARAM. A reply whose result and
            // ack are not both 1 leaves the step unchanged until saveParamTimeout resets it.
            if (received?.msgid == 12) {
                LogUtils.test("SkyUploader 收到飞控保存参数结果消息 state $updateStep")
                if (updateStep == UpdateStep.STEP1_SAVE_PARAM) {
                    val sps = received.unpack() as msg_app_to_fc_save_param_set
                    LogUtils.test(
                        "SkyUploader 收到飞控保存参数结果消息 result=${sps.result} ack=${sps.ack}"
                    )
                    if (sps.result.toInt() == 1 && sps.ack.toInt() == 1) {
                        // The timeout is cancelled before the upload starts, so it cannot reset
                        // the step to IDLE in the middle of the upload.
                        LibKit.handler?.removeCallbacks(saveParamTimeout)
                        beginFirmwareUpload()
                    }
                }
            }
        } catch (e: Exception) {
        } finally {
            packetLock.unlock()
        }
    }

    fun beginFirmwareUpload() {
        // Clearing restoringParams keeps NotificationParaConfig events from acting on a restore
        // during the upload.
        restoringParams = false
        updateStep = UpdateStep.STEP2_SAVE_OK
        activity?.runOnUiThread { circleProgress?.visibility = View.VISIBLE }
        // the drone link is dropped next, so the uploader owns the device link
        drone?.disconnect()
        // Closing any earlier device connection before opening a new one leaves a single link to
        // the uploader.
        closeConnection()
        openConnection(object : OpenConnectStateCallBack {
            override fun onOpenConnectSuccess() {
                // The uploader starts only after the device link has opened. A failed open posts
                // the return to IDLE on the handler.
                updateManagerPx4?.startUpgrade(true)
            }

            override fun onOpenConnectFail(e: Exception) {
                ToastShow.showMsg("fail")
                LibKit.handler?.post {
                    circleProgress?.visibility = View.GONE
                    updateStep = UpdateStep.IDLE
                }
            }
        })
        // This step is set right after openConnection returns, and it stays until an uploader
        // callback or a failed open resets it.
        updateStep = UpdateStep.STEP3_START_UPDATING
        activity?.runOnUiThread { circleProgress?.progress = 0 }
    }

    /**
     * Asks the reconnected flight controller for its version, half a second after the reconnect
     * (retried by VersionQueryRetryCallback); NewuiSkyAutoConnectCallback then leads the restore.
     */
    fun autoConnect() {
        // A fresh IntRef is passed to each VersionQueryRetryCallback, so each autoConnect call
        // starts with its own count.
        LibKit.getHandler().postDelayed(UiTaskRunnable(VersionQueryRetryCallback(NewuiSkyAutoConnectCallback(this), Ref.IntRef()), 10), 500L)
    }

    companion object {
        /**
         * Holds the constant 0.
         */
        const val NONE_CODE: Int = 0
    }
}
