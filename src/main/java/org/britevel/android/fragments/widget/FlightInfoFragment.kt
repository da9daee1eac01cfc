/*
 * Shows the flight timer, ground and vertical speed, roll/pitch/yaw with an attitude indicator,
 * and laser distance readings. With a live link, onApiConnected reads the current values from
 * attributeStore and registers a receiver whose broadcasts make the same update methods read the
 * store again. Log replay feeds the same display methods from a tlog snapshot instead. Laser
 * distances arrive as EventBus events, so the register in onApiConnected and the unregister in
 * onApiDisconnected must stay paired. Views are looked up on each access, so updates made while no
 * view exists are dropped, and the code also writes to shared views and the yaw value held in
 * CacheHelper.
 */
package org.britevel.android.fragments.widget

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.IxbeNex.common.msg_attitude
import com.IxbeNex.common.msg_vfr_hud
import com.raltatix.services.android.lib.drone.property.DAAttitude
import com.raltatix.services.android.lib.drone.property.DASpeed
import com.galbedex.fly.R
import com.galbedex.tower.basekit.model.NotificationDistanceEvent
import com.galbedex.tower.basekit.model.TestEvent
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import extensions.isFragmentUnavailable
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale
import org.britevel.android.view.AttitudeIndicator2
import org.greenrobot.eventbus.ThreadMode
import tlog.IndexedTlogSnapshot

/**
 * 显示飞行时间、速度、姿态和激光测距信息的fragment
 */
@SuppressLint("SetTextI18n")
class FlightInfoFragment : TowerWidget() {

    /**
     * Built on first use, which happens only at registerReceiver in the non-demo branch of
     * onApiConnected; its three actions must match the cases handled by receiver.
     */
    private val filter by lazy {
        IntentFilter().apply {
            if(!isDemo) {
                addAction("com.raltatix.services.android.lib.attribute.event.STATE_UPDATED")
                addAction("com.raltatix.services.android.lib.attribute.event.SPEED_UPDATED")
                addAction("com.raltatix.services.android.lib.attribute.event.ATTITUDE_UPDATED")
            }
        }
    }

    /**
     * The intent's extras are not read: each matched action triggers a method that reads the
     * latest value from attributeStore. Any other action is ignored.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.raltatix.services.android.lib.attribute.event.STATE_UPDATED" -> {
                    updateFlightState()
                }
                "com.raltatix.services.android.lib.attribute.event.SPEED_UPDATED" -> {
                    updateSpeed()
                }
                "com.raltatix.services.android.lib.attribute.event.ATTITUDE_UPDATED" -> {
                    updateAttitude()
                }
            }
        }
    }

    /**
     * Used only for replay timestamps. It formats in the device's default time zone, with
     * Locale.US so the digits stay ASCII.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.US)

    /**
     * Reposts itself once per second while armed. Removing its own pending copy first keeps a
     * single chain even when updateFlightState calls run() directly. Once disarmed it returns
     * without reposting, so the last shown time stays on screen.
     */
    private val flightTimerTask = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)

            if (!attributeStore.isArmed()){
                return
            }

            val seconds = attributeStore.getFlightTime()
            flightTimer?.text = seconds
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Bound to the main looper so that the timer task writes to views on the UI thread. The timer
     * task only reaches this field inside run(), which happens after construction.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The lookup runs on every access against the current view, so a recreated view is found
     * and null is returned while no view exists.
     */
    val flightTimer: TextView? get() =
        view?.findViewById<TextView>(R.id.flight_info_time_tv)

    /**
     * Re-resolved on every access like flightTimer, so it is null while there is no view.
     */
    private val horizontalSpeed: TextView? get() =
        view?.findViewById<TextView>(R.id.flight_info_attitude_gs_tv)
    private val verticalSpeed: TextView? get() =
        view?.findViewById<TextView>(R.id.flight_info_attitude_vs_tv)

    // 激光测距距离
    private var frontLaserHidden = true
    /**
     * True while the matching row is hidden. The first distance event flips these flags and shows
     * the rows once, and onApiConnected resets both flags to true when a rover or boat has no
     * rangefinder.
     */
    private var downLaserHidden = true
    private val laserDistanceFrontLL: View? get() =
        view?.findViewById<View>(R.id.flight_info_laser_distance_front_ll)
    private val laserDistanceFrontTitle: TextView? get() =
        view?.findViewById<TextView>(R.id.flight_info_laser_distance_front_title_tv)
    val laserDistanceFront: TextView? get() =
        view?.findViewById<TextView>(R.id.flight_info_laser_distance_front_tv)

    private val laserDistanceDownLL: View? get() =
        view?.findViewById<View>(R.id.flight_info_laser_distance_down_ll)
    private val laserDistanceDown: TextView? get() =
        view?.findViewById<TextView>(R.id.flight_info_laser_distance_down_tv)

    private val yawValueText: TextView? get() =
        view?.findViewById<TextView>(R.id.yawValueText)
    private val pitchValueText: TextView? get() =
        view?.findViewById<TextView>(R.id.pitchValueText)
    private val rollValueText: TextView? get() =
        view?.findViewById<TextView>(R.id.rollValueText)
    private val attitudeIndicator: AttitudeIndicator2? get() =
        view?.findViewById<AttitudeIndicator2>(R.id.aiView)

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flight_data_flight_info, parent, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Outside demo mode, the three updates run before the receiver is registered, so the display
     * shows current values without waiting for the first broadcast.
     */
    override fun onApiConnected() {
        if(isDemo) {
            super.onApiConnected()
        } else {
            updateFlightState()
            updateSpeed()
            updateAttitude()

            broadcastManager.registerReceiver(receiver, filter)
        }

        // Registered in both modes; greenrobot EventBus throws if the same subscriber registers
        // twice without unregistering.
        EventBus.getDefault().register(this)
        if (CacheHelper.appConfig.isRoverOrBoatFirmware)
        {
            // A prxType of 0 means no rangefinder. The rows are hidden and reset to the default
            // text, so stale distances do not reappear when an event later makes them visible.
            if (CacheHelper.paraConfig.prxType.getValueInt() == 0){
                //没连接激光测距
                frontLaserHidden = true
                downLaserHidden = true
                laserDistanceFrontLL?.visibility = View.GONE
                laserDistanceDownLL?.visibility = View.GONE
                laserDistanceFront?.setText(R.string.flight_info_default_value)
                laserDistanceDown?.setText(R.string.flight_info_default_value)
                // The shared obstacle views are touched only when all three are set.
                if (CacheHelper.mutilshowobstacleavoidanceFragment != null && CacheHelper.mutilaheadobstacleavoidanceTextView != null && CacheHelper.mutilbelowobstacleavoidanceTextView != null) {

                    CacheHelper.mutilshowobstacleavoidanceFragment?.visibility = View.GONE
                    CacheHelper.mutilaheadobstacleavoidanceTextView
                        ?.setText(R.string.flight_info_default_value)
                    CacheHelper.mutilbelowobstacleavoidanceTextView
                        ?.setText(R.string.flight_info_default_value)

                }
            }


        }
    }

    /**
     * Mirrors onApiConnected: in demo mode it delegates to the superclass, otherwise it drops the
     * receiver. The EventBus unregister runs in both modes.
     */
    override fun onApiDisconnected() {
        if(isDemo) {
            super.onApiDisconnected()
        } else {
            broadcastManager.unregisterReceiver(receiver)
        }

        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns without changes when the fragment is not added or the store holds no attitude.
     */
    fun updateAttitude() {
        if(!isAdded){ return }
        val droneAttitude = attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.ATTITUDE") as DAAttitude? ?: return
        updateAttitudeDisplay(droneAttitude.roll.toFloat(), droneAttitude.pitch.toFloat(), droneAttitude.yaw.toFloat())
    }

    fun updateAttitudeDisplay(roll: Float, pitch: Float, yaw: Float) {
        // A negative yaw is shifted by 360 to give a 0–360 heading: -90 becomes 270. The %3.0f
        // format rounds to whole degrees padded to width 3, so 5.6 shows as "  6°".
        val displayYaw = if(yaw<0) 360+yaw else yaw
        rollValueText?.text = String.format(Locale.US, "%3.0f°", roll)
        pitchValueText?.text = String.format(Locale.US, "%3.0f°", pitch)
        yawValueText?.text = String.format(Locale.US, "%3.0f°", displayYaw)

        // RoundingMode.DOWN cuts the shared yaw to three decimals rather than rounding it;
        // 270.12389 is stored as 270.123.
        CacheHelper.mAircraftYaw = BigDecimal(displayYaw.toDouble()).setScale(3, RoundingMode.DOWN).toDouble()

        // The indicator gets the same roll, pitch and shifted heading, and invalidate() makes it
        // redraw with them.
        attitudeIndicator?.apply {
            rollOffset = roll
            this.pitch = pitch
            heading = displayYaw
            invalidate()
        }

        // Bit 3 of developerTestBit turns on a debug event that carries both the raw yaw and the
        // shifted yaw.
        if (CacheHelper.developerTestBit.get(3)) {
            EventBus.getDefault().post(TestEvent("姿态-显示:",String.format(Locale.US, "r=%3.0f,p=%3.0f,y=%3.0f,y2=%3.0f(角度)", roll,pitch,yaw,displayYaw)))
        }
    }

    /**
     * airSpeed is read only for the debug event; only ground and vertical speed are displayed.
     */
    fun updateSpeed() {
        if(!isAdded){ return }
        val droneSpeed = attributeStore.getAttribute("com.raltatix.services.android.lib.attribute.SPEED") as DASpeed? ?: return

        val hSpeed = droneSpeed.groundSpeed
        val vSpeed = droneSpeed.verticalSpeed
        val airSpeed = droneSpeed.airSpeed

        updateSpeedDisplay(hSpeed, vSpeed)

        if (CacheHelper.developerTestBit.get(3)) {
            EventBus.getDefault().post(TestEvent("速度-显示:","as=$airSpeed,gs=$hSpeed,vs=$vSpeed"))
        }
    }

    /**
     * Both values go through the fragment's unit system, so the text follows the chosen units.
     */
    fun updateSpeedDisplay(hSpeed: Double, vSpeed: Double) {
        // 当前飞行速度变量
        val unitSystem = this@FlightInfoFragment.units
        horizontalSpeed?.text = unitSystem.format(hSpeed).toString()

        verticalSpeed?.text = unitSystem.format(vSpeed).toString()
    }

    // 复盘
    override fun onDroneLogReceived(snapshot: IndexedTlogSnapshot) {
        // During replay the timer shows the snapshot time rather than the armed flight time. If a
        // snapshot lacks a message, the part fed by that message keeps its previous values.
        if (isFragmentUnavailable())
            return

        flightTimer?.text = timeFormat.format(snapshot.timestamp)

        val vfrHud = snapshot.findMavLinkMessage("t_log_MAVLINK_MSG_ID_VFR_HUD") as msg_vfr_hud?

        if (vfrHud != null) {
            // groundspeed and climb from VFR_HUD take the place of the live ground and vertical
            // speed.
            updateSpeedDisplay(vfrHud.groundspeed.toDouble(), vfrHud.climb.toDouble())
        }

        // MAVLink attitude is in radians and is converted to degrees. A yaw of -π/2 becomes -90
        // and then displays as 270.
        val attitude = snapshot.findMavLinkMessage("t_log_MAVLINK_MSG_ID_ATTITUDE") as msg_attitude?
        if (attitude != null) {
            updateAttitudeDisplay(
                Math.toDegrees(attitude.roll.toDouble()).toFloat(),
                Math.toDegrees(attitude.pitch.toDouble()).toFloat(),
                Math.toDegrees(attitude.yaw.toDouble()).toFloat()
            )
        }
    }

    /**
     * Always true, so the widget presents itself as a timer holder.
     */
    override fun shouldShowTimer() = true


    override fun getWidgetType(): EvsaTor = EvsaTor.FLIGHT_TIMER

    /**
     * Clears the timer to zero without touching the handler chain.
     */
    override fun resetTimerDisplay() {
        flightTimer?.text = "00:00:00"
    }

    /**
     * In demo mode this only zeroes the timer. Otherwise the armed state decides between a ticking
     * timer and a placeholder.
     */
    fun updateFlightState() {
        if (isDemo) {
            flightTimer?.text = "00:00:00"
            return
        }
        // Cancelling first means repeated STATE_UPDATED broadcasts restart one chain rather than
        // stacking several one-second loops.
        handler.removeCallbacks(flightTimerTask)

        if (attributeStore.isArmed()) {
            flightTimerTask.run()
        } else {
            flightTimer?.text = "00:00"
        }
    }

    /**
     * Delivered on the main thread, so the views are updated directly. The front row is shown on
     * the first event whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NotificationDistanceEvent) {

        if (frontLaserHidden) {
            frontLaserHidden = false
            laserDistanceFrontLL?.visibility = View.VISIBLE
        }

        // A non-null currentDistance1 means two sensors, front and down. Raw values are divided by
        // 100 and shown in metres, so 250 displays as "2.50 m".
        if (event.currentDistance1 != null) {
            // The down row and the front title are set only once, on the first two-sensor event;
            // single-sensor events keep the layout's own title.
            if (downLaserHidden) {
                downLaserHidden = false
                laserDistanceDownLL?.visibility = View.VISIBLE
                laserDistanceFrontTitle?.setText(R.string.flight_info_laser_distance_front)
            }

            laserDistanceFront?.setText(String.format(Locale.US, "%.2f m", (event.currentDistance1!! / 100f)))
            laserDistanceDown?.setText(
                String.format(
                    Locale.US,
                    "%.2f m",
                    (event.currentDistance2 / 100f)
                )
            )

            // The shared obstacle panel is made visible whenever any distance arrives.
            if (CacheHelper.mutilshowobstacleavoidanceFragment != null) {
                if (CacheHelper.mutilshowobstacleavoidanceFragment?.visibility != View.VISIBLE) {
                    CacheHelper.mutilshowobstacleavoidanceFragment?.visibility = View.VISIBLE
                }
            }


            if (CacheHelper.mutilaheadobstacleavoidanceTextView != null && event.currentDistance1 != null) {
                // The front obstacle text shows only for distances in (0, 10] m. A value of 1050
                // gives 10.5 m and hides it, and 0 hides it too.
                if (event.currentDistance1!! / 100f > 0
                    && event.currentDistance1!! / 100f <= 10
                ) {
                    LogUtils.test(
                        "cxc-前-" + String.format(
                            Locale.US,
                            "%.2f m",
                            (event.currentDistance1!! / 100f)
                        )
                    )
                    CacheHelper.mutilaheadobstacleavoidanceTextView?.text =
                        getString(R.string.flight_info_laser_distance_front) + ": " + String.format(
                            Locale.US,
                            "%.2f m",
                            (event.currentDistance1!! / 100f)
                        )
                    CacheHelper.mutilaheadobstacleavoidanceTextView?.visibility = View.VISIBLE
                } else {
                    //大于10米就不显示了
                    CacheHelper.mutilaheadobstacleavoidanceTextView?.visibility = View.INVISIBLE
                }
            }

            // The down text uses a narrower (0, 5] m window: 480 shows "4.80 m", while 520 hides
            // it.
            if (CacheHelper.mutilbelowobstacleavoidanceTextView != null) {
                //数值合法.其他就不管了。合法就修改文字显示
                if (event.currentDistance2 / 100f <= 5f && event.currentDistance2 / 100f > 0) {
                    LogUtils.test(
                        "cxc-后-" + String.format(
                            Locale.US,
                            "%.2f m",
                            (event.currentDistance2 / 100f)
                        )
                    )
                    CacheHelper.mutilbelowobstacleavoidanceTextView?.text =
                        getString(R.string.flight_info_laser_distance_down) + ": " + String.format(Locale.US, "%.2f m", (event.currentDistance2 / 100f))

                    CacheHelper.mutilbelowobstacleavoidanceTextView?.visibility = View.VISIBLE

                } else {
                    //大于5米就不显示了
                    CacheHelper.mutilbelowobstacleavoidanceTextView?.visibility =
                        View.INVISIBLE
                }
            }

        } else {
            // Single-sensor case: currentDistance0 fills the front row only, and the down row
            // keeps whatever visibility it already had.
            laserDistanceFront?.setText(String.format(Locale.US, "%.2f m", (event.currentDistance0 / 100f)))

            if (CacheHelper.mutilshowobstacleavoidanceFragment != null) {
                if (CacheHelper.mutilshowobstacleavoidanceFragment?.visibility != View.VISIBLE) {
                    CacheHelper.mutilshowobstacleavoidanceFragment?.visibility = View.VISIBLE
                }
            }
            // Uses the same 10 m front window as the two-sensor branch. The below text is always
            // hidden here because there is no down reading.
            if (CacheHelper.mutilaheadobstacleavoidanceTextView != null && event.currentDistance0 / 100f > 0
                && event.currentDistance0 / 100f <= 10
            ) {
                CacheHelper.mutilaheadobstacleavoidanceTextView?.text =
                    getString(R.string.flight_info_laser_distance_front) + ": " + String.format(
                        Locale.US,
                        "%.2f m",
                        (event.currentDistance0 / 100f)
                    )
                CacheHelper.mutilaheadobstacleavoidanceTextView?.visibility = View.VISIBLE
            } else {
                //大于10米就不显示了
                CacheHelper.mutilaheadobstacleavoidanceTextView?.visibility =
                    View.INVISIBLE
            }
            //下方的不显示
            CacheHelper.mutilbelowobstacleavoidanceTextView?.visibility = View.INVISIBLE
        }
    }
}
