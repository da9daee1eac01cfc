/*
 * Receives the flight controller firmware version after a reconnect and decides how the fragment
 * restores parameters. It stores the version on the fragment. If AppUtil.meetsVersion accepts it,
 * it shows restore progress and sets restoreStep to 1, so the fragment's SaveParamEvent handler
 * sends the save command. Otherwise it starts connectTimer. A null version clears restoringParams
 * and asks for a manual connection.
 */
package org.britevel.android.fragments.update

import com.galbedex.fly.R
import com.galbedex.fpvplayer.MyLogger
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import app.ui.dialog.ProgressHelper
import org.britevel.android.utils.AppUtil

/**
 * 重连后获取到飞控固件版本号时回调，据此决定参数恢复的流程。
 */
internal class SkyAutoConnectCallback(
    private val fragmentReference: SkyUpdatePx4Fragment
) : (String?) -> Unit {

    override fun invoke(lastVersion: String?) {
        try {
            fragmentReference.vehicleVersion = lastVersion
            MyLogger.kLog().d("升级-获取到飞控版本号:$lastVersion")
            if (lastVersion != null) {
                val targetVersion = if (CacheHelper.appConfig.isRoverOrBoatFirmware) "2.2.5" else "2.4.2"

                if (AppUtil.meetsVersion(lastVersion, targetVersion)) {
                    ProgressHelper.showRequestingProgress(fragmentReference.activity, false)
                    ProgressHelper.updateHint(fragmentReference.getString(R.string.remid_update_restore_para_ing), 0)
                    // If no SaveParamEvent arrives at restoreStep 1 within 90 seconds,
                    // restoreTimeoutTask dismisses the progress and shows the manual-connect
                    // message.
                    LibKit.handler?.postDelayed(fragmentReference.restoreTimeoutTask, 90000L)
                    fragmentReference.restoreStep = 1
                } else {
                    fragmentReference.connectTimer.start()
                }
            } else {
                fragmentReference.restoringParams = false
                ProgressHelper.updateHint(fragmentReference.getString(R.string.remid_manually_connect_vehicle_ing), 1)
            }
        } catch (e: Exception) {
            // Abaikan
        }
    }
}
