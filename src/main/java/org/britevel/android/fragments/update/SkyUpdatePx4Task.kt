/*
 * Handles the result code of a PX4 update on NewuiSkyUpdatePx4Fragment like the other update
 * tasks, but with no force-upgrade check and no parameter backup. A nonzero code fills the
 * progress views, shows the backup message and then the connect message, sets token 1 and flags
 * restoringParams. If the fragment's activity is present, it also resets restoreStage to 0 and
 * reconnects. A zero code dismisses the token-0 dialog only when restoreStage is 1.
 */
package org.britevel.android.fragments.update

import android.view.View
import com.galbedex.fly.R
import app.ui.dialog.ProgressHelper
import org.britevel.android.activities.helpers.SuperUI

class SkyUpdatePx4Task(private val fragment: NewuiSkyUpdatePx4Fragment , val code : Int): Runnable{
    override fun run() {
        when {
            code != 0 -> {
                fragment.horizontalProgress?.progress = 100
                fragment.px4ProgressText?.text = "100%"
                fragment.circleProgress?.visibility = View.GONE
                    ProgressHelper.showProgress(fragment.context,false,fragment.getString(R.string.remid_start_backup_data))
                    ProgressHelper.showProgress(fragment.context,true,fragment.getString(R.string.remid_start_connect_vehicle_ing))
                    ProgressHelper.token = 1
                    fragment.restoringParams = true
                    val activity = fragment.activity
                    if (activity != null) {
                        if (!fragment.drone.isConnected()) { //预防上面的停止时断开了连接，这里重新开启
                            (activity as SuperUI).toggleDroneConnection(null)
                        }
                        fragment.restoreStage = 0
                        fragment.autoConnect()
                    }
            }
            else ->{
                if(fragment.restoreStage ==1){
                    ProgressHelper.dismissIfToken(0)
                }
            }
        }

    }

}
