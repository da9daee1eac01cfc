/*
 * Handles the flight controller version reported after reconnecting from an update. It stores the
 * version on the fragment. With a known version it either starts the timed parameter-restore step
 * or starts the retry timer. With no version it ends restoring and asks the user to connect
 * manually.
 */
package org.britevel.android.fragments.update

import android.os.Handler
import com.galbedex.fly.R
import com.galbedex.fpvplayer.MyLogger
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import org.britevel.android.utils.AppUtil
import app.ui.dialog.ProgressHelper

internal class AutoConnectCallback(
    private val fragment: NewUpdatePx4Fragment
) : (String?) -> Unit {

    override fun invoke(version: String?) {

        fragment.fcVersion = version
        MyLogger.kLog().d("升级-获取到飞控版本号:$version")

        if (version != null) {
            // For example, rover or boat firmware reporting 2.3.0 meets 2.2.5 and enters the
            // restore, while other firmware needs 2.4.2; the fragment's NotificationParaConfig
            // handler uses the same thresholds.
            val minVersion =
                if (CacheHelper.appConfig.isRoverOrBoatFirmware) "2.2.5" else "2.4.2"
            if (AppUtil.versionHelper.isVersionAtLeast(version, minVersion)) {
                ProgressHelper.showRequestingProgress(fragment.activity, false)
                ProgressHelper.updateHint(
                    fragment.getString(R.string.remid_update_restore_para_ing),
                    0
                )
                //1.5分钟后仍未恢复参数则按超时处理
                val mainHandler: Handler? = LibKit.getHandler()
                mainHandler?.postDelayed(fragment.timeoutRunnable, 90000L)
                // Step 1 is what lets the fragment's SaveParamEvent handler act on an rf 66 event,
                // which also cancels the timeout posted above.
                fragment.restoreStep = 1
            } else {
                fragment.retryTimer.start()
            }
        } else {
            fragment.isRestoring = false
            ProgressHelper.updateHint(
                fragment.getString(R.string.remid_manually_connect_vehicle_ing),
                1
            )
        }

    }

}
