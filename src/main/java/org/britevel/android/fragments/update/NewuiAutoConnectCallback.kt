package org.britevel.android.fragments.update

import com.galbedex.fly.R
import com.galbedex.fpvplayer.MyLogger
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import org.britevel.android.utils.AppUtil
import app.ui.dialog.ProgressHelper

internal class NewuiAutoConnectCallback(val fragment: NewuiUpdatePx4Fragment) :
    Function1<String?, Unit> {
    override fun invoke(version: String?) {
        fragment.px4Version = version
        MyLogger.kLog().d("升级-获取到飞控版本号:$version")
        if (version != null) {
            val oldVersion =
                if (CacheHelper.appConfig.isRoverOrBoatFirmware) "2.2.5" else
                    "2.4.2"
            // Firmware at or above the threshold (2.2.5 for rover or boat, 2.4.2 otherwise)
            // restores parameters by itself; the app waits up to 90 s and answers the rf 66 reply
            // at step 1.
            if (!AppUtil.versionChecker.isOlderThan(version, oldVersion)) {
                ProgressHelper.showRequestingProgress(fragment.activity, false)
                ProgressHelper.updateHint(
                    fragment.getString(R.string.remid_update_restore_para_ing),
                    0
                )
                LibKit.getHandler()?.postDelayed(fragment.restoreTimeoutTask, 90_000L)
                fragment.restoreStep = 1
            } else {
                // Older firmware is polled every 2 s instead, and the result arrives as
                // NotificationParaConfig events.
                fragment.checkVersionTimer?.start()
            }
        } else {
            fragment.restoreParamsPending = false
            ProgressHelper.updateHint(
                fragment.getString(
                    R.string.remid_manually_connect_vehicle_ing
                ), 1)
        }
    }
}
