/*
 * Handles the result code of a PX4 firmware update on NewUpdatePx4Fragment. A nonzero code fills
 * the progress views to 100%. Unless CacheHelper.isForceUpgrade is set, it saves a parameter
 * backup file when backup is not skipped and parameters exist. It then shows a connecting progress
 * with token 1, stops saveParamTimer and marks isRestoring. If the activity is present, it resets
 * restoreStep to 0 and reconnects. A zero code dismisses the token-0 progress only when
 * restoreStep equals 1.
 */
package org.britevel.android.fragments.update

import android.view.View
import com.raltatix.services.android.lib.drone.property.DAParameters
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.ToastShow
import app.ui.dialog.ProgressHelper
import org.britevel.android.activities.helpers.SuperUI
import org.britevel.android.utils.AppUtil

class UpdatePx4Task(private val fragment: NewUpdatePx4Fragment , val code : Int): Runnable{
    override fun run() {
        when {
            code != 0 -> {
                fragment.horizontalProgress?.progress = 100
                fragment.px4ProgressText?.text = "100%"
                fragment.circleProgress?.visibility = View.GONE
                if (!CacheHelper.isForceUpgrade) {
                    // The backup message covers the blocking file write below. It is followed by
                    // the connect message when the write returns.
                    ProgressHelper.showProgress(fragment.context,false,fragment.getString(R.string.remid_start_backup_data))
                    if (fragment.updateManager?.skipBackup != true) {
                        val parameterManager: DAParameters = AppUtil.getParameters()
                        if (!parameterManager.isEmpty()) {
                            // The backup runs only when the parameter check on isEmpty() is false and
                            // skipBackup is not set; a failed write shows no message.
                            val bSuc = com.google.zxing.datamatrix.decoder.ParamsFileWriter(parameterManager.parameters).save("Parameters-backup.param")
                            if (bSuc) {
                                ToastShow.showMsg( R.string.remid_backup_data_success)
                            }
                        }
                    }
                    ProgressHelper.showProgress(fragment.context,true,fragment.getString(R.string.remid_start_connect_vehicle_ing))
                    ProgressHelper.token = 1
                    // The timer is stopped before isRestoring is set and the reconnect starts.
                    fragment.saveParamTimer.stop()
                    fragment.isRestoring = true
                    val activity = fragment.activity
                    if (activity != null) {
                        if (!fragment.drone.isConnected()) { //预防上面的停止时断开了连接，这里重新开启
                            (activity as SuperUI).toggleDroneConnection(null)
                        }
                        // Resetting to 0 before autoConnect keeps the zero-code branch from
                        // dismissing anything until restoreStep is set to 1 again.
                        fragment.restoreStep = 0
                        fragment.autoConnect()
                    }
                }
            }
            else ->{
                // With code 0 and any other restoreStep value, the task does nothing.
                if(fragment.restoreStep ==1){
                    ProgressHelper.dismissIfToken(0)
                }
            }
        }

    }

}
