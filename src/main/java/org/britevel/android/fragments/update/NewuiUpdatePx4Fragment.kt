/*
 * Runs the PX4 flight controller firmware upgrade screen: button clicks open confirm dialogs, and
 * a yes either saves the vehicle parameters first or goes straight to startUpdate. startUpdate
 * drops the drone link, reopens the device connection and hands it to the Px4FirmwareUploader,
 * whose UploadCallback sends bytes through deviceConnection and reports progress, version checks,
 * completion and errors. A save is confirmed by a SaveParamEvent with rf 0, which starts the
 * update with the remembered dialog tag, and restoreTimer bounds that wait at 90 s. After the
 * upgrade, autoConnect asks for the new version; the restore is then followed either through rf 66
 * SaveParamEvents and restoreStep or, for older firmware, through NotificationParaConfig events
 * while checkVersionTimer runs.
 */
package org.britevel.android.fragments.update

import android.content.Intent
import android.view.View
import app.ui.dispatch.SecondaryActionRunnable
import com.IxbeNex.common.msg_app_to_fc_save_param_set
import com.galbedex.fly.R
import com.galbedex.tower.basekit.model.BaseParameter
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
import app.core.AppController
import app.ui.dispatch.UiActionRunnable
import app.task.VersionQueryFallbackCallback
import kotlin.jvm.internal.Ref
import app.core.DroneApi
import app.support.AppFileUtils
import java.util.concurrent.atomic.AtomicBoolean
import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.enums.UpdateTarget
import org.britevel.android.utils.AppUtil
import org.britevel.android.utils.update.Px4FirmwareUploader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.dialog.ProgressHelper
import app.tasks.UiTaskRunnable
import app.command.CalibrationStepper
import org.britevel.android.utils.update.UploadCallback

/**
 * The fragment is the callback for every SupportYesNoDialog it opens, so the dialog tag alone
 * picks the branch taken in onDialogYes.
 */
class NewuiUpdatePx4Fragment : BaseUpdateFragment(), BaseDialogFragment.DialogCallback {

    /**
     * Read during the old-firmware restore: valueInt 1 keeps the restoring hint up, 0 ends the
     * restore, and any other value changes nothing.
     */
    val backupParam: BaseParameter = CacheHelper.paraConfig.bkSdEn
    /**
     * Gates the NotificationParaConfig handler; it is cleared when an update starts, when the
     * version query returns null and when the restore reports done.
     */
    var restoreParamsPending  = false
    /**
     * Dialog tag kept while the parameter save is awaited; only while it is non-null does an rf 0
     * SaveParamEvent start the update, and it is cleared after any such event, so a second reply
     * is ignored.
     */
    var pendingDialogTag: String? = null
    // 升级后自动连接获取到的飞控版本号
    var px4Version: String? = null
    /**
     * 0 before any restore, 1 once NewuiAutoConnectCallback sees firmware at or above the
     * threshold, 2 after the first rf 66 reply has been answered.
     */
    var restoreStep = 0

    /**
     * Posted on the shared handler with a 90 s delay by NewuiAutoConnectCallback and removed by
     * the first rf 66 reply at step 1.
     */
    val restoreTimeoutTask = NewuiUpdatePx4Task(this, 0)
    /**
     * Stops two NotificationParaConfig events from running the restore check at once; it is set
     * back to false after each pass.
     */
    var restoreBusy = AtomicBoolean(false)
    /**
     * Started when saveFcParams succeeds and stopped by the rf 0 reply or in onUpdatePrepare; if
     * 90 s pass first it shows a long toast and dismisses the progress dialog.
     */
    val restoreTimer = CalibrationStepper(Runnable {
        ToastShow.showLongMsg(R.string.compass_fail_ack_time_out)
        ProgressHelper.dismissOnMainThread()
    }, 90_000L)
    /**
     * Started only for firmware below the threshold; it runs SecondaryActionRunnable with code 11
     * on a 2 s interval and is stopped when backupParam reads 0 or in onUpdatePrepare.
     */
    val checkVersionTimer = CalibrationStepper(
        SecondaryActionRunnable(this, 11), 2_000L
    )

    /**
     * Stops both timers, so a leftover save or restore wait cannot dismiss the progress or keep
     * polling while the upgrade runs.
     */
    override fun onUpdatePrepare() {
        updateManager?.sendRssiCommand(false)
        updateManager?.attemptCount = 100
        restoreTimer?.stop()
        checkVersionTimer?.stop()
    }

    override fun initUpdate() {
        connectDelegate = object : ConnectDelegate {
            // Received bytes go straight to the uploader with their count; the start offset is not
            // passed on.
            override fun onDataReceived(data: ByteArray?, startOffset: Int, count: Int) {
                updateManager?.onDataReceived(data, count)
            }

            override fun onDataConnect() {

            }

            override fun onDataClose() {
                super.onDataClose()
            }
        }
        updateManager = Px4FirmwareUploader().apply {
            // Only firmware 2.1.5 and later saves and restores the parameters on the vehicle.
            isSupportBackData = AppController.getInstance().drone.isFirmwareAtLeast(2, 1, 5)
        }
        // The uploader reaches the device only through deviceConnection; progress, completion and
        // errors are posted with runOnUiThread because views may only change on the UI thread.
        updateManager!!.link = object : UploadCallback {
            override fun send(data: ByteArray) {
                deviceConnection?.sendData(data)
            }

            override fun onProgress(percent: Int, progressText: String) {
                activity?.runOnUiThread {
                    horizontalProgress?.progress = percent
                    px4ProgressText?.text = progressText
                }
            }

            // Hides the spinner and clears the local-file choice, then shows the result with the
            // board id in full-width brackets and the cached current firmware version.
            override fun onVersionChecked(boareId: String, success: Boolean, info: FileInfo?) {
                circleProgress?.visibility = View.GONE

                this@NewuiUpdatePx4Fragment.isPx4FileSelected = false
                //用来替换更新结果的字符串标题
                this@NewuiUpdatePx4Fragment.updateManager
                this@NewuiUpdatePx4Fragment.updateUIOnUiThread(
                    success,
                    "（${boareId}）",
                    CacheHelper.firmwareVersion,
                    info
                )
                LogUtils.test("boareId:${boareId},serverPX4Info:${info?.boardId}")
            }

            override fun onComplete() {
                LogUtils.test("${this@NewuiUpdatePx4Fragment.TAG}# PX4固件升级成功")
                // Task code 1 runs on the UI thread once the flash has succeeded.
                this@NewuiUpdatePx4Fragment.activity?.runOnUiThread(NewuiUpdatePx4Task(this@NewuiUpdatePx4Fragment, 1))

            }

            override fun onError(code: Int, msg: String) {
                // UiTaskRunnable with code 7 carries the uploader's error message onto the UI
                // thread.
                activity?.runOnUiThread(
                    UiTaskRunnable(
                        this@NewuiUpdatePx4Fragment,
                        msg,
                        7
                    )
                )
            }
        }
        // The sysid save flag is cleared each time the screen sets up an update.
        CacheHelper.sysidConfig.isSave = false
        LogUtils.test(
            "飞控固件版本：${CacheHelper.firmwareVersion}" +
                    ",boardId ${CacheHelper.boardId}" +
                    ",isSupportBackData ${updateManager?.isSupportBackData}"
        )
    }

    override fun sendEnterUpdateCommand() {
        circleProgress?.visibility = View.VISIBLE
        // Asks for the newest firmware for the cached service board id; the answer comes back
        // through onVersionChecked.
        updateManager?.checkOnlineVersion(CacheHelper.getServiceBoardId())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fragment_update_btn_check_update -> {
                updateManager?.boardId = 0L
                // A board id of 0 or less means the board is not known yet, so checking needs the
                // prerequisites and a confirm dialog that reconnects first; a known board is
                // checked online straight away.
                if (CacheHelper.boardId <= 0) {
                    if (!checkUpdatePrerequisites()) return

                    SupportYesNoDialog.show(activity, CHECK_VERSION_TAG,
                        null, getCheckVersionRemind(), this)
                } else {
                    sendEnterUpdateCommand()
                }
            }
            R.id.fragment_update_btn_upgrade_now -> {
                LogUtils.test("$TAG# 立即更新")
                updateManager?.attemptCount = 0

                // Order of choice: a chosen local file wins, then an unknown board id goes to the
                // old online path with no dialog, otherwise the prerequisites and the online
                // confirm dialog.
                if (isPx4FileSelected) {
                    var localRemind = getLocalUpdateRemind()
                    if (CacheHelper.isForceUpgrade) {
                        // Under force upgrade the confirm text gets an extra warning line.
                        localRemind += "\n" + getString(R.string.setup_vehicle_dialog_password_enable_force_upgrade2)
                    }

                    SupportYesNoDialog.show(activity, LOCAL_UPDATE_TAG,
                        null, localRemind, this)
                } else if (CacheHelper.boardId <= 0) {
                    this.onDialogYes(null, ONLINE_OLD_UPDATE_TAG, null, 0)
                } else {
                    if (!checkUpdatePrerequisites()) return

                    SupportYesNoDialog.show(activity, ONLINE_UPDATE_TAG,
                        null, getOnlineUpdateRemind(), this)
                }
            }
            R.id.fragment_update_btn_local -> {
                if (!checkUpdatePrerequisites()) return

                // Request code 10006 returns through onActivityResult, which passes the chosen
                // file to AppFileUtils.
                AppFileUtils.openFileSelector(this, "bin", 10006)
            }
        }
    }

    override fun onDialogYes(
        dialogFragment: BaseDialogFragment?, tag: String?,
        data: Any?, cause: Int
    ) {
        // Only the version check reconnects and starts the upload task here; every other tag goes
        // through the save-then-update branch.
        when (tag) {
            CHECK_VERSION_TAG -> {
                //先断开
                // the drone link is dropped next, so the uploader owns the device link
                drone?.disconnect()
                closeConnection()
                // 开启连接，然后检查新固件
                openConnection(object: OpenConnectStateCallBack {
                    override fun onOpenConnectSuccess() {
                        updateManager?.startUploadTask()
                    }

                    override fun onOpenConnectFail(e: Exception) {
                        ToastShow.showMsg("fail")
                    }

                })
                circleProgress?.visibility = View.VISIBLE
            }
            else -> {
                // With backup support and no force upgrade, the update starts from the rf 0
                // SaveParamEvent, not here. Example: an online update gives saveFcParams(0),
                // restoreTimer started and pendingDialogTag set to ONLINE_UPDATE_TAG.
                if (updateManager?.isSupportBackData == true && !CacheHelper.isForceUpgrade) {
                    ProgressHelper.showProgress(
                        activity,
                        false, getString(R.string.remid_save_para_ing)
                    )
                    val state = DroneApi.getInstance().saveFcParams(0)
                    // A false return means no save is under way, so no reply will come; the
                    // progress is closed at once instead of waiting for the timer.
                    if (state) {
                        restoreTimer?.start()
                        pendingDialogTag = tag
                    } else {
                        ProgressHelper.dismissOnMainThread()
                        ToastShow.showLongMsg(R.string.remid_save_para_failed)
                    }
                } else {
                    startUpdate(tag)
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NotificationParaConfig?) {
        event ?: return
        // Only type 1 events are followed.
        if (event.type != 1) return
        val version = px4Version

        // Parameter restore progress is followed here only on firmware older than the threshold;
        // firmware at or above it goes through the rf 66 path and the restore timeout instead.
        if (restoreParamsPending && version != null) {
            val oldVersion =
                if (CacheHelper.appConfig.isRoverOrBoatFirmware) "2.2.5" else
                     "2.4.2"

            // Example: rover or boat firmware 2.2.0 is older than 2.2.5 and is handled here, and
            // so is 2.3.0 on other firmware, being older than 2.4.2.
            if (AppUtil.versionChecker.isOlderThan(version, oldVersion)) {
                if (restoreBusy.compareAndSet(false, true)) {
                    if (backupParam.valueInt == 1) {
                        ProgressHelper.updateHint(
                            getString(R.string.remid_update_restore_para_ing),
                            1
                        )
                    } else if (backupParam.valueInt == 0) {
                        // Restore finished: polling stops and the pending flag is cleared, so
                        // later events fall through the first check.
                        restoreParamsPending = false
                        checkVersionTimer.stop()
                        ProgressHelper.dismissOnMainThread()
                        SupportYesNoDialog.showNotice(activity,
                            getString(R.string.remid_update_restore_para_ing_success), null, null)
                    }
                    restoreBusy.set(false)
                }
            }
        }
    }

    override fun onDialogNo(tag: String?, cause: Boolean) {
    }

    /**
     * Returns true at once under force upgrade or when the uploader backs up parameters; otherwise
     * the drone must be connected, the parameters fully read (readParaStep 2) and no serial-number
     * backup outstanding, each failure showing its own toast.
     */
    fun checkUpdatePrerequisites(): Boolean {
        if (!CacheHelper.isForceUpgrade) {
            if (updateManager?.isSupportBackData != true) {
                if (!drone!!.isConnected() ) {
                    ToastShow.showLongMsg(R.string.msg_connect_first)

                    return false
                }

                if (CacheHelper.paraConfig.readParaStep != 2) {
                    ToastShow.showLongMsg(
                        R.string.setup_vehicle_tip_refresh_params_tip
                    )

                    return false
                }

                val backupSnCount = AppUtil.versionChecker.backupSnCount()
                if (backupSnCount > 0) {
                    ToastShow.showLongMsg(
                        LibKit.getStringByRecouse(R.string.remid_starting_backups_sn_err) + "($backupSnCount)"
                    )

                    return false
                }
            }
        }

        return true
    }

    /**
     * Shared start for the update tags: it shows progress, enables cache writes, hides nothing but
     * disables the upgrade buttons, then the tag picks how the uploader is started.
     */
    fun startUpdate(tag: String?) {
        LogUtils.test("isAutoSaveSn :${CacheHelper.sysidConfig.isAutoSaveSn}" +
                ",Sysid :${CacheHelper.sysidConfig}")

        ProgressHelper.showProgress(activity,
            false, getString(R.string.remid_start_update_ing))

        // Cleared here, so a restore check left from an earlier run does not react during this
        // upgrade.
        restoreParamsPending = false
        CacheHelper.setEnableWrite()
        circleProgress?.visibility = View.VISIBLE
        setUpgradeEnabled(false)

        when (tag) {
            LOCAL_UPDATE_TAG -> {
                //先断开
                // the drone link is dropped next, so the uploader owns the device link
                drone?.disconnect()
                closeConnection()
                openConnection(object: OpenConnectStateCallBack {
                    override fun onOpenConnectSuccess() {
                        updateManager?.startUpgrade(true)
                    }

                    override fun onOpenConnectFail(e: Exception) {
                        onUpgradeConnectFail()
                    }

                })
            }
            ONLINE_UPDATE_TAG -> {
                updateManager?.boardId = CacheHelper.boardId
                //先断开
                // the drone link is dropped next, so the uploader owns the device link
                drone?.disconnect()
                closeConnection()

                openConnection(object : OpenConnectStateCallBack {
                    override fun onOpenConnectSuccess() {
                        LogUtils.test("固件升级 连接成功")
                        updateManager?.startUploadTask()
                    }

                    override fun onOpenConnectFail(e: Exception) {
                        onUpgradeConnectFail()
                    }
                })
            }
            // The old online path starts the upgrade on the connection already open, without
            // dropping or reopening it.
            ONLINE_OLD_UPDATE_TAG -> updateManager?.startUpgrade(false)
        }
    }

    /**
     * Undoes the progress and disabled buttons set by startUpdate, so the user can try again after
     * a failed reconnect.
     */
    private fun onUpgradeConnectFail() {
        ProgressHelper.dismissOnMainThread()
        activity?.runOnUiThread {
            circleProgress?.visibility = View.GONE
            setUpgradeEnabled(true)
            ToastShow.showMsg("fail")
        }
    }

    /**
     * Asks the reconnected flight controller for its version, half a second after the reconnect
     * (retried by VersionQueryFallbackCallback); NewuiAutoConnectCallback then leads the restore.
     */
    fun autoConnect() {
        // Each call gets a new IntRef whose element starts at 0, so nothing carries over between
        // calls.
        LibKit.getHandler().postDelayed(UiActionRunnable(VersionQueryFallbackCallback(NewuiAutoConnectCallback(this), Ref.IntRef()), 16), 500L)
    }

    companion object {
        const val DEFAULT_STATE = 0
        /**
         * These tags are compared in onDialogYes and startUpdate; ONLINE_OLD_UPDATE_TAG is also
         * passed in directly from onClick without a dialog.
         */
        private const val CHECK_VERSION_TAG = "check_version_dialog_tag"
        private const val LOCAL_UPDATE_TAG = "local_update_dialog_tag"
        private const val ONLINE_UPDATE_TAG = "online_update_dialog_tag"
        private const val ONLINE_OLD_UPDATE_TAG = "online_old_update_dialog_tag"
    }

    override val updateTarget: UpdateTarget
        get() = UpdateTarget.PX4

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only these request codes are forwarded to AppFileUtils; any other result ends after the
        // super call.
        when (requestCode) {
            10006, 10007,
            10008, 10010 -> {
                AppFileUtils.postSelectedFile(data, requestCode)
            }
        }
    }

    /**
     * 保存参数回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(
        event: SaveParamEvent?
    ) {
        if (event == null) return
        LogUtils.test("收到参数消息:${event.rf} ${event.result},${event.ack}")
        // 写参数回包逻辑
        if (event.rf == 0 && pendingDialogTag != null) {

            restoreTimer?.stop()
            // Result and ack both 1 mean saved and start the update; both 0 mean failed; any other
            // pair shows nothing and only clears the tag.
            if (event.result == 1 && event.ack == 1) {
                ToastShow.showLongMsg(R.string.remid_save_para_success)
                startUpdate(pendingDialogTag)
            } else if (event.result == 0 && event.ack == 0) {
                ToastShow.showLongMsg(R.string.remid_save_para_failed)
                ProgressHelper.dismissOnMainThread()
            }

            pendingDialogTag = null
        }else if (event.rf == 66) {
            val backData = msg_app_to_fc_save_param_set()
            backData.reset_factory = 66
            backData.ack = 0
            backData.result = 0

            // Step 1 is set when the flight controller reports a version at or above the threshold;
            // only then is the restore timeout cancelled and the success notice shown. Step 2 only
            // repeats the acknowledgement.
            when(restoreStep) {
                1 -> {
                    LibKit.getHandler()?.removeCallbacks(restoreTimeoutTask)
                    val link = UAVSDKManager.getInstance().link
                    // The answer is written only on an SDK link named FCUpdate or MyUavSDKLink,
                    // packed as MAVLink 2 with system and component id 250; on any other link the
                    // drone is disconnected instead.
                    if (link != null && ("FCUpdate" == link.name || "MyUavSDKLink" == link.name)) {
                        val pack = backData.pack()
                        pack.sysid = 250
                        pack.compid = 250
                        pack.isMavlink2 = true
                        link.writeData(pack.encodePacket())
                    } else {
                        drone.disconnect()
                    }
                    ProgressHelper.dismissOnMainThread()
                    SupportYesNoDialog.showNotice(activity,
                        getString(R.string.remid_update_restore_para_ing_success), null, null)
                    restoreStep = 2
                }
                2 -> {
                    val link = UAVSDKManager.getInstance().link
                    if (link != null && ("FCUpdate" == link.name || "MyUavSDKLink" == link.name)) {
                        val pack = backData.pack()
                        pack.sysid = 250
                        pack.compid = 250
                        pack.isMavlink2 = true
                        link.writeData(pack.encodePacket())
                    } else {
                        drone.disconnect()
                    }
                }
            }
        }
    }
}
