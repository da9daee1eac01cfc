/*
 * Runs PX4 flight controller firmware updates and the parameter save and restore around them.
 * initUpdate builds a Px4FirmwareUploader and wires its callbacks to the device connection and the
 * progress views. Button clicks lead through confirmation dialogs to onDialogYes. Depending on the
 * uploader and force-upgrade state, onDialogYes either first asks the flight controller to save
 * parameters, resuming from the SaveParamEvent handler, or goes straight to doUpdateAfterConfirm,
 * which reopens the connection and starts the upload. After an update, autoConnect and
 * AutoConnectCallback set restoreStep, fcVersion and the timers, and the two event handlers then
 * carry the restore forward.
 */
package org.britevel.android.fragments.update

import app.media.actions.DeviceDisconnectRunnable
import android.view.View
import app.callback.ActionRunnable
import com.IxbeNex.common.msg_app_to_fc_save_param_set
import com.galbedex.fly.R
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
import app.ui.dispatch.UiActionRunnable
import app.core.AppController
import app.core.DroneApi
import app.dispatch.DispatchRunnable
import app.task.VersionQueryCallback
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import app.support.AppFileUtils
import java.util.concurrent.atomic.AtomicBoolean
import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.enums.UpdateStep
import org.britevel.android.enums.UpdateTarget
import org.britevel.android.utils.AppUtil
import org.britevel.android.utils.update.Px4FirmwareUploader
import org.greenrobot.eventbus.ThreadMode
import app.ui.dialog.ProgressHelper
import app.command.CalibrationStepper
import org.britevel.android.utils.update.UploadCallback

class NewUpdatePx4Fragment : BaseUpdateFragment(), BaseDialogFragment.Listener {

    /**
     * Written by AutoConnectCallback; while it is null the NotificationParaConfig handler returns
     * without acting.
     */
    var fcVersion: String? = null

    /** The update step; the restore timeout (UiActionRunnable 13) clears it. */
    @JvmField
    var updateStep: UpdateStep? = null
    /**
     * Read once when the fragment is built; its integer value 1 or 0 picks the branch in the
     * NotificationParaConfig handler, and other values do nothing there.
     */
    val sdBackupParam = CacheHelper.paraConfig.bkSdEn
    /**
     * 0 means no restore; AutoConnectCallback sets 1 when the version meets the minimum, and the
     * first rf 66 SaveParamEvent moves it to 2; other values are ignored by that handler.
     */
    var restoreStep = 0
    var isRestoring = false
    /**
     * AutoConnectCallback posts this exact instance with a 90 s delay, and the first rf 66 event
     * removes it, so removeCallbacks only matches if the same object is kept.
     */
    val timeoutRunnable: Runnable = UpdatePx4Task(this, 0)
    /**
     * compareAndSet lets only one pass of the NotificationParaConfig handler's restore branch run
     * at a time; it is set back to false at the end of that pass.
     */
    val restoreGuard = AtomicBoolean(false)
    /**
     * Holds the tag of the confirmed dialog while waiting for the save-parameters answer; only
     * while it is non-null does an rf 0 SaveParamEvent resume the update, and it is cleared after
     * that event.
     */
    var pendingDialogTag: String? = null
    /**
     * Runs for 90 000 ms from the moment the save command is sent; an rf 0 answer or
     * onUpdatePrepare stops it.
     */
    val saveParamTimer = CalibrationStepper(UiActionRunnable(this, 13), 90000L)
    /**
     * Runs for 2000 ms; AutoConnectCallback starts it when the reported version is below the
     * minimum, and a 0 backup flag in the NotificationParaConfig handler stops it.
     */
    val retryTimer = CalibrationStepper(DeviceDisconnectRunnable(this, 8), 2000L)


    override val updateTarget: UpdateTarget
        get() = UpdateTarget.PX4

    /**
     * Stops both timers so none fires during a new update; attemptCount is set to 100 here, while
     * the upgrade-now button resets it to 0.
     */
    override fun onUpdatePrepare() {
        updateManager?.sendRssiCommand(false)
        updateManager?.attemptCount = 100
        saveParamTimer.stop()
        retryTimer.stop()
    }

    override fun initUpdate() {
        // Raw bytes go to the uploader together with rssi; the channel argument is dropped.
        connectDelegate = object : ConnectDelegate {

            override fun onDataConnect() {
            }

            override fun onDataReceived(bytes: ByteArray?, channel: Int, rssi: Int) {
                updateManager?.onDataReceived(bytes, rssi)
            }

        }
        val manager = Px4FirmwareUploader()
        // Firmware at least 2.1.5 enables back data, which makes onDialogYes save parameters
        // before updating and lets checkUpdatePreconditions skip its checks.
        manager.isSupportBackData =
            AppController.getInstance().drone.isFirmwareAtLeast(2, 1, 5)

        updateManager = manager
        manager.link = object : UploadCallback {
            override fun send(bytes: ByteArray) {
                deviceConnection?.sendData(bytes)
            }

            override fun onVersionChecked(boardId: String, isSupport: Boolean, serverPX4Info: FileInfo?) {
                circleProgress?.visibility = View.GONE
                // Clearing this after an online check makes the upgrade-now button take the online
                // path rather than the local-file path.
                isPx4FileSelected = false

                updateUIOnUiThread(
                    isSupport,
                    "（$boardId" + "）",
                    CacheHelper.firmwareVersion, serverPX4Info
                )
                LogUtils.test("boareId:$boardId,serverPX4Info:${serverPX4Info?.boardId}")
            }


            override fun onProgress(percent: Int, msg: String) {
                // Progress, completion and errors are pushed onto the UI thread; if the fragment
                // has no activity, these updates are dropped.
                activity?.runOnUiThread {
                    horizontalProgress?.progress = percent
                    px4ProgressText?.text = msg
                }
            }

            override fun onComplete() {
                LogUtils.test("$TAG# PX4固件升级成功")
                activity?.runOnUiThread(UpdatePx4Task(this@NewUpdatePx4Fragment, 1))
            }

            override fun onError(progress: Int, errorMsg: String) {
                activity?.runOnUiThread(ActionRunnable(this@NewUpdatePx4Fragment, errorMsg, 12))
            }

        }

        CacheHelper.sysidConfig.isSave = false

        LogUtils.test("飞控固件版本：" + CacheHelper.firmwareVersion + ",boardId ${CacheHelper.boardId},isSupportBackData ${manager.isSupportBackData}")
    }

    override fun sendEnterUpdateCommand() {
        circleProgress?.visibility = View.VISIBLE
        // The spinner stays visible until the uploader answers through onVersionChecked, which
        // hides it.
        updateManager?.checkOnlineVersion(CacheHelper.getServiceBoardId())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fragment_update_btn_local -> {
                if (checkUpdatePreconditions()) {
                    // Opens a picker for .bin files with request code 10006.
                    AppFileUtils.openFileSelector(this, "bin", 10006)
                }
            }

            R.id.fragment_update_btn_upgrade_now -> {
                LogUtils.test("$TAG# 立即更新")
                updateManager?.attemptCount = 0
                if (isPx4FileSelected) {
                    // With a local file chosen, the local tag is confirmed by dialog; in
                    // force-upgrade mode the prompt gets an extra line.
                    var txt = getLocalUpdateRemind()
                    if(CacheHelper.isForceUpgrade){
                        txt+="\n"+getString(R.string.setup_vehicle_dialog_password_enable_force_upgrade2)
                    }
                    SupportYesNoDialog.showYesNoDialog(activity, "local_update_dialog_tag", null, txt, this)
                } else {
                    //旧版本，boardId为空
                    if (CacheHelper.boardId <= 0){
                        // A board id of 0 or less skips both the dialog and the precondition
                        // checks. The call still passes through onDialogYes, so parameters may be
                        // saved first.
                        onDialogYes(null,"online_old_update_dialog_tag",null,0)
                        return
                    }
                    if (checkUpdatePreconditions()) {
                        SupportYesNoDialog.showYesNoDialog(activity, "online_update_dialog_tag", null,getOnlineUpdateRemind(), this)
                    }
                }
            }

            R.id.fragment_update_btn_check_update -> {
                (updateManager as? Px4FirmwareUploader)?.boardId = 0L
                //先读取 BoardId
                if (CacheHelper.boardId > 0){
                    sendEnterUpdateCommand()
                    return
                }
                if (checkUpdatePreconditions()) {
                    SupportYesNoDialog.showYesNoDialog(activity, "check_version_dialog_tag", null, getCheckVersionRemind(), this)
                }
            }
        }
    }

    override fun onDialogYes(fragment: BaseDialogFragment?, dialogTag: String?, data: Any?, eventType: Int) {
        // The version-check tag reopens the connection and starts the upload task, which reads the
        // board id. Every other tag goes through the parameter save or straight to
        // doUpdateAfterConfirm.
        if (dialogTag == "check_version_dialog_tag") {
            // The drone delegate is detached and the link closed before reopening, so the uploader
            // owns the connection while it reads the board id.
            // the drone link is dropped next, so the uploader owns the device link
            drone?.disconnect()
            closeConnection()
            openConnection(object : OpenConnectStateCallBack {
                override fun onOpenConnectSuccess() {
                    (updateManager as? Px4FirmwareUploader)?.startUploadTask()
                }

                override fun onOpenConnectFail(e: Exception) {
                    ToastShow.showMsg("fail")
                }

            })
            circleProgress?.visibility = View.VISIBLE
        } else {
            // For example, with back data supported and no force upgrade, saveFcParams(0) is sent
            // and the update resumes only when the SaveParamEvent handler sees a successful
            // answer; with force upgrade on, the save is skipped.
            if ((updateManager as? Px4FirmwareUploader)?.isSupportBackData == true && !CacheHelper.isForceUpgrade) {
                ProgressHelper.showProgress(activity, false, getString(R.string.remid_save_para_ing))
                val saveSent = DroneApi.getInstance().saveFcParams(0)
                if (saveSent) {
                    saveParamTimer.start()
                    pendingDialogTag = dialogTag
                } else {
                    // If the save command is not sent, only the progress is closed and a toast is
                    // shown; no timer or pending tag is left behind.
                    ProgressHelper.dismissOnMainThread()
                    ToastShow.showLongMsg(R.string.remid_save_para_failed)
                }
            } else {
                doUpdateAfterConfirm(dialogTag)
            }
        }
    }

    /**
     * Declining a dialog leaves all update state unchanged.
     */
    override fun onDialogNo(dialogTag: String?, checked: Boolean) {
    }

    /*##############
    =========2.更新===========
    ##############*/
    fun doUpdateAfterConfirm(dialogTag: String?) {
        // Before branching, it shows progress, clears isRestoring and disables the upgrade button.
        // The local and online branches drop the drone link and reopen the device connection, and
        // if the reopen fails they hide the spinner and re-enable the button.
        LogUtils.test("isAutoSaveSn :" + CacheHelper.sysidConfig.isAutoSaveSn + ",Sysid :" + CacheHelper.sysidConfig)
        ProgressHelper.showProgress(activity, false, getString(R.string.remid_start_update_ing))
        isRestoring = false
        CacheHelper.setEnableWrite()
        circleProgress?.visibility = View.VISIBLE
        setUpgradeEnabled(false)
        when (dialogTag) {
            "local_update_dialog_tag" -> {
                // the drone link is dropped next, so the uploader owns the device link
                drone?.disconnect()
                closeConnection()

                val connectBack = object : OpenConnectStateCallBack {
                    override fun onOpenConnectSuccess() {
                        updateManager?.startUpgrade(true)
                    }

                    override fun onOpenConnectFail(e: Exception) {
                        ProgressHelper.dismissOnMainThread()
                        activity?.runOnUiThread {
                            circleProgress?.visibility = View.GONE
                            setUpgradeEnabled(true)
                        }
                        ToastShow.showMsg("fail")
                    }

                }
                openConnection(connectBack)

            }

            "online_update_dialog_tag" -> {
                (updateManager as? Px4FirmwareUploader)?.boardId = CacheHelper.boardId
                // the drone link is dropped next, so the uploader owns the device link
                drone?.disconnect()
                closeConnection()
                val connectBack = object : OpenConnectStateCallBack {
                    override fun onOpenConnectSuccess() {
                        LogUtils.test("固件升级 连接成功")
                        (updateManager as? Px4FirmwareUploader)?.startUploadTask()
                    }

                    override fun onOpenConnectFail(e: Exception) {
                        ProgressHelper.dismissOnMainThread()
                        activity?.runOnUiThread {
                            circleProgress?.visibility = View.GONE
                            setUpgradeEnabled(true)
                        }
                        ToastShow.showMsg("fail")
                    }

                }
                openConnection(connectBack)
            }

            "online_old_update_dialog_tag" -> {
                // The old-firmware path starts the upgrade on the current connection without
                // closing or reopening it.
                updateManager?.startUpgrade(false)
            }
        }

    }

    /*#####################################
    ===========3.升级完成恢复参数===========
    #####################################*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NotificationParaConfig?) {
        // Acts only on type-1 events, with a known version and isRestoring true.
        if (event == null || event.type != 1) return
        val version = fcVersion ?: return
        if (!isRestoring) return

        val targetVersion = if (CacheHelper.appConfig.isRoverOrBoatFirmware) "2.2.5" else "2.4.2"
        // Handles the case AutoConnectCallback does not, versions below the minimum. For example,
        // non-rover firmware 2.3.0 is below 2.4.2, so a backup flag of 1 shows the restore hint,
        // while 0 ends the restore and shows success.
        if (!AppUtil.versionHelper.isVersionAtLeast(version, targetVersion)) {
            if (restoreGuard.compareAndSet(false, true)) {
                if (sdBackupParam.getValueInt() == 1) {
                    ProgressHelper.updateHint(
                        getString(R.string.remid_update_restore_para_ing),
                        1
                    )
                } else if (sdBackupParam.getValueInt() == 0) {
                    isRestoring = false
                    retryTimer.stop()
                    ProgressHelper.dismissOnMainThread()
                    SupportYesNoDialog.showMessageDialog(activity, getString(R.string.remid_update_restore_para_ing_success), null, null)
                }
                restoreGuard.set(false)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SaveParamEvent?) {
        if (event == null) return
        LogUtils.test("收到参数消息:${event.rf} ${event.result},${event.ack}")
        // An rf 0 event answers the saveFcParams(0) sent from onDialogYes and is ignored when no
        // tag is pending. Only result 1 with ack 1 continues the update, and only 0 with 0 reports
        // failure; any other pair just stops the timer and clears the tag.
        if (event.rf == 0 && pendingDialogTag != null) {
            saveParamTimer.stop()
            if (event.result == 1 && event.ack == 1) {
                ToastShow.showLongMsg(R.string.remid_save_para_success)
                doUpdateAfterConfirm(pendingDialogTag)
            } else if (event.result == 0 && event.ack == 0) {
                ToastShow.showLongMsg(R.string.remid_save_para_failed)
                ProgressHelper.dismissOnMainThread()
            }
            pendingDialogTag = null
        } else if (event.rf == 66) {
            val cmd = msg_app_to_fc_save_param_set()
            cmd.reset_factory = 66
            cmd.ack = 0
            cmd.result = 0
            when (restoreStep) {
                1 -> {
                    // Step 1 cancels the 90 s timeout, replies, shows success and moves to step 2.
                    LibKit.getHandler()?.removeCallbacks(timeoutRunnable)
                    val link = UAVSDKManager.getInstance().link
                    // The reply is written only on a link named "FCUpdate" or "MyUavSDKLink",
                    // using fixed sysid and compid and MAVLink 2 framing; on any other link, or
                    // with no link, the drone is disconnected instead.
                    if (link != null && ("FCUpdate" == link.getName() || "MyUavSDKLink" == link.getName())) {
                        val packet = cmd.pack()
                        packet.sysid = 250
                        packet.compid = 250
                        packet.isMavlink2 = true
                        link.writeData(packet.encodePacket())
                    } else {
                        drone.disconnect()
                    }
                    ProgressHelper.dismissOnMainThread()
                    SupportYesNoDialog.showMessageDialog(activity, getString(R.string.remid_update_restore_para_ing_success), null, null)

                    restoreStep = 2
                }

                2 -> {
                    // Step 2 only repeats the reply, without touching the dialog or the timeout.
                    val link = UAVSDKManager.getInstance().link
                    if (link != null && ("FCUpdate" == link.getName() || "MyUavSDKLink" == link.getName())) {
                        val packet = cmd.pack()
                        packet.sysid = 250
                        packet.compid = 250
                        packet.isMavlink2 = true
                        link.writeData(packet.encodePacket())
                    } else {
                        drone.disconnect()
                    }
                }

                else -> {

                }
            }

        }
    }

    fun checkUpdatePreconditions(): Boolean {
        // The checks apply only when neither force upgrade nor back data is on. For example, with
        // back data supported it returns true without checking the connection. Otherwise it needs
        // a connected drone, fully read parameters (readParaStep 2) and no SN backup errors.
        if (!CacheHelper.isForceUpgrade && (updateManager as? Px4FirmwareUploader)?.isSupportBackData != true) {
            // drone must be non-null here, or the assertion throws.
            if (!drone!!.isConnected()) {
                ToastShow.showLongMsg(R.string.msg_connect_first)
                return false
            }

            val paraConfig = CacheHelper.paraConfig
            if (paraConfig.readParaStep != 2) {
                ToastShow.showLongMsg(
                    R.string.setup_vehicle_tip_refresh_params_tip
                )
                return false
            }

            //更新固件，同步SN
            val sn = AppUtil.versionHelper.getSnBackupErrorCount()
            // A positive error count is appended in parentheses to the message, and the update is
            // refused.
            if (sn > 0) {
                ToastShow.showLongMsg(
                    LibKit.getStringByRecouse(R.string.remid_starting_backups_sn_err)
                            + "(" + sn + ")"
                )
                return false
            }
        }

        return true
    }

    /**
     * Asks the reconnected flight controller for its version, half a second after the reconnect
     * (retried by VersionQueryCallback); AutoConnectCallback then leads the parameter restore.
     */
    fun autoConnect() {
        // The query is posted 500 ms later on LibKit's handler, with a new Ref.IntRef for each
        // call.
        LibKit.getHandler().postDelayed(DispatchRunnable(VersionQueryCallback(AutoConnectCallback(this), Ref.IntRef()), 14), 500L)
    }

    companion object {
        const val stateIdle = 0
    }
}
