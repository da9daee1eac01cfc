/*
 * Handles the flight-controller version read back after a reconnect. It stores the version on the
 * update fragment, then starts one of two parameter-restore paths, or ends the restore wait when
 * no version came back.
 */
package org.britevel.android.fragments.update

import com.galbedex.fly.R
import com.galbedex.fpvplayer.MyLogger
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import app.ui.dialog.ProgressHelper
import org.britevel.android.utils.AppUtil

class NewuiSkyAutoConnectCallback internal constructor(private val fragment: NewuiSkyUpdatePx4Fragment) : (String?) -> Unit {
    override fun invoke(version: String?) {
        fragment.firmwareVersion = version
        MyLogger.kLog().d("升级-获取到飞控版本号:" + version)
        if (version != null) {
            // Rover or boat firmware is compared against 2.2.5 and all other firmware against
            // 2.4.2, so a version of 2.4.3 on other firmware is checked against 2.4.2.
            val minVersion =
                if (CacheHelper.appConfig.isRoverOrBoatFirmware) "2.2.5" else "2.4.2"
            // When the checker accepts the version, the restore waits at stage 1 for a
            // SaveParamEvent. Otherwise restoreTimer runs and NotificationParaConfig events finish
            // the restore.
            if (AppUtil.versionChecker.meetsMinVersion(version, minVersion)) {
                ProgressHelper.showRequestingProgress(fragment.activity, false)
                ProgressHelper.updateHint(
                    fragment.getString(R.string.remid_update_restore_para_ing),
                    0
                )
                LibKit.handler?.postDelayed(fragment.restoreTimeout, 90000L)
                fragment.restoreStage = 1
            } else {
                fragment.restoreTimer.start()
            }
        } else {
            fragment.restoringParams = false
            ProgressHelper.updateHint(
                fragment.getString(R.string.remid_manually_connect_vehicle_ing),
                1
            )
        }
    }
}
