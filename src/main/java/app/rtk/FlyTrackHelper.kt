/*
 * Records a flown track and turns it into a mission. The first call to toggleFlyTrack checks that
 * the drone is connected, then clears trackPoints and starts recording. The next call stops
 * recording and builds a FlyTrack from the points collected meanwhile. The track takes its
 * tolerance and take-off/RTL flag from preferences, replaces the current mission's items and opens
 * the editor. trackRecording is the switch shared with whatever fills trackPoints, and each toggle
 * sets the button's activated state to match it.
 */
package app.rtk

import android.app.Activity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.raltatix.services.android.lib.coordinate.LatLongAlt
import com.raltatix.services.android.lib.drone.mission.item.complex.FlyTrack
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import app.core.AppController
import org.britevel.android.BriteVelApp
import org.britevel.android.activities.EditorActivity
import settings.AppSettings

/**
 * Process-wide state for the fly-track feature. The flight screen's map (DroneMap) adds the
 * drone's positions to trackPoints while trackRecording is true; this object turns them into a
 * mission.
 */
object FlyTrackHelper {
    var trackRecording = false
     var trackStartTime: Long = 0
    val appConfig = AppSettings.getInstance()
    val trackPoints: MutableList<LatLongAlt> = ArrayList()
    /**
     * Read once, when this object is first accessed, so the same drone reference is used for every
     * connection check.
     */
    val droneState = AppController.getInstance().drone

    /**
     * 依照设置的参数画航线
     * @param activity Activity?
     * @param btnActivateFlyTrack FloatingActionButton?
     */
    fun toggleFlyTrack(activity: Activity?, btnActivateFlyTrack: FloatingActionButton?) {
        val app = LibKit.getApplication() as BriteVelApp
        if (activity == null) {
            return
        }
        val messageResId: Int
        if (trackRecording) {
            trackRecording = false

            //1.当前生成航线
            val flyTrack = FlyTrack()
            // Copies the points, so the FlyTrack keeps this snapshot even after trackPoints is
            // cleared by the next start.
            flyTrack.rawPoints = ArrayList(trackPoints)
            //点位过于少，不可执行任务
            if (trackPoints.size < 4) {
                ToastShow.showMsg(R.string.start_fly_track_tlog_to_mission_file_err_tip)
                btnActivateFlyTrack?.setActivated(trackRecording)
                return
            } else {
                //2.1航线容差
                flyTrack.trackTolerance = appConfig.prefs.getInt("pref_fly_track_tolerance", 200)
                //2.2是否添加起飞降落点，默认false
                flyTrack.enableAddTakeOffAndRTL = appConfig.prefs.getBoolean("pref_fly_track_add_takeoff_and_rtl", false)
                flyTrack.updateGrid()
                //2.4添加到当前任务
                mission.AppSettings.getInstance().reset()
                mission.AppSettings.getInstance().addItem(flyTrack)
                //3.切换至任务页
                if (activity !is EditorActivity) {
                    EditorActivity.start(activity, true)
                }
            }
            //3.Tips
            messageResId = R.string.end_fly_track_tip

        } else {

            if (!droneState.isConnected()) {
                messageResId = R.string.message_tip_connect_drone_before_proceeding
            } else {
                trackRecording = true
                trackPoints.clear()
                messageResId = R.string.start_fly_track_tip
            }
        }

        ToastShow.showMsg(messageResId)

        btnActivateFlyTrack?.setActivated(trackRecording)
    }
}
