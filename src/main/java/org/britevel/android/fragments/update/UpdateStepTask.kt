/*
 * Runs one step of the update flow on SkyUpdatePx4Fragment, with the step chosen by mode. Mode 0
 * calls ProgressHelper.dismissIfToken(0), and only when restoreStep is 1. Any other mode fills the
 * progress views to 100%, shows two progress messages, sets the token to 1, marks restoringParams
 * and, if the fragment has an activity, schedules a version query.
 */
package org.britevel.android.fragments.update

import android.view.View

import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.common.LibKit

import app.ui.dialog.ProgressHelper

import app.task.VersionQueryCallbackV2

import app.ui.dispatch.UiActionRunnable

import kotlin.jvm.internal.Ref

import org.britevel.android.activities.helpers.SuperUI

class UpdateStepTask(
    val fragment: SkyUpdatePx4Fragment,
    val mode: Int

) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                if (fragment.restoreStep == 1) {
                    ProgressHelper.dismissIfToken(0)

                }
            }
            else -> {
                fragment.horizontalProgress?.progress = 100
                fragment.px4ProgressText?.text = "100%"
                fragment.circleProgress?.visibility = View.GONE

                ProgressHelper.showProgress(
                    fragment.context,
                    false,
                    fragment.getString(R.string.remid_start_backup_data)
                )
                ProgressHelper.showProgress(
                    fragment.context,
                    true,
                    fragment.getString(R.string.remid_start_connect_vehicle_ing)
                )
                ProgressHelper.token = 1
                fragment.restoringParams = true
                // Without an activity, the connection toggle and the delayed query are skipped,
                // but the progress views, token and restoringParams are already set.
                if (fragment.activity != null) {
                    // The toggle is called only while the drone reports that it is not connected.
                    if (!fragment.drone.isConnected()) {
                        (fragment.activity as SuperUI).toggleDroneConnection(null)
                    }
                    // Resetting restoreStep to 0 makes a later mode 0 run do nothing until
                    // restoreStep is set back to 1.
                    fragment.restoreStep = 0
                    var autoConnectCallback = SkyAutoConnectCallback(fragment)
                    // A fresh counter is shared with the query job, starting at 0.
                    var startTimes = Ref.IntRef()
                    var versionJob = VersionQueryCallbackV2(autoConnectCallback, startTimes)
                    // The query runs 500 ms later on LibKit.handler; if that handler is null,
                    // nothing is posted.
                    LibKit.handler?.postDelayed(UiActionRunnable(versionJob, 18), 500)
                }
            }

        }
    }
}
