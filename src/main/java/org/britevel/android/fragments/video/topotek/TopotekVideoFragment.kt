/*
 * Drives a camera video screen that sends zoom, photo, record and gimbal commands to a
 * TopotekControl and shows the link state of a relay. The video control listener built in
 * setupViews turns each VideoControlEnum event into one TopotekControl call; the camera link is
 * opened in initOnStart and closed in releaseFpv. setupViews also registers dataListener with
 * ConnectionManager and starts two polling threads on the same ConnectionParams. Each reply is
 * parsed for AT text and JSON, which updates relayState through setRelayState and relayConnected.
 * A five-second reset timer, pushed back on every read, returns the indicator to its hidden state
 * when replies stop.
 */
package org.britevel.android.fragments.video.topotek

import app.tower.support.AppPreferences
import app.core.DroneApi
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.serial.link.ConnectionListener
import app.serial.link.ConnectionManager
import app.serial.link.InfoPollThread
import app.serial.link.RelayPollThread
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import connection.ConnectionParams
import org.britevel.android.enums.VideoControlEnum
import org.britevel.android.fragments.video.EasyVideoFragment
import org.britevel.android.model.AppConnectCfg
import org.britevel.android.newuipopupwindow.PopupWindowSetCamersUI
import org.britevel.android.utils.AppUtil
import org.json.JSONObject
import gesture.GestureListener
import app.model.VideoControlListener
import app.control.GestureController
import app.model.TouchListener

@SuppressLint("ClickableViewAccessibility")
class TopotekVideoFragment : EasyVideoFragment() {
    companion object {
        /**
         * Sentinel relay state: setRelayState hides every relay view for it, and the reset timer
         * restores it.
         */
        const val initialState = -1
    }
    private var alignTestImage: ImageView? = null
    /**
     * Set in setupViews and read again in onDestroy with !!, so onDestroy expects setupViews to
     * have run on this instance.
     */
    private var connectConfig: ConnectionParams? = null
    private var receiveThread: InfoPollThread? = null
    private var heartbeatThread: RelayPollThread? = null
    /**
     * Set from the relay-connect flag in parsed JSON, and cleared by the reset timer and in
     * onDestroy.
     */
    @JvmField var relayConnected = false
    private var allRelayAirplaneLayout: LinearLayout? = null
    private var relayAirplaneLayout: LinearLayout? = null
    private var relayAndAirplaneImage: ImageView? = null
    private var airplaneReceiverImage: ImageView? = null
    private var relayDisconnectImage: ImageView? = null
    /**
     * Created in initOnStart, so the control listener's ?. calls do nothing before that.
     */
    @JvmField var topotekControl: TopotekControl? = null
    private var appConnectCfg: AppConnectCfg? = AppConnectCfg
    private var uiHandler: Handler? = LibKit.handler
    /**
     * Holds one of -1, 0, 1 or 2 as used by setRelayState; onReadData posts the rate report only
     * while it is 0 or above.
     */
    private var relayState: Int = initialState

    override fun setupViews(view: View) {
        super.setupViews(view)
        presenter?.setGestureListener(GestureListener(this))
        bindClickListeners(view)
        // ZOOM_IN, ZOOM_OUT, record start/stop and MOVE_MID/MOVE_DOWN cast the event's tpCtrl to
        // the matching TopotekControl type, so each of those enum entries must carry a value of
        // that type or the cast throws; all other events are ignored.
        val listener = VideoControlListener { event, fromB, value ->
            when (event) {
                VideoControlEnum.ZOOM_IN -> {
                    topotekControl?.zoom(event.tpCtrl as TopotekControl.ZOOM)
                }

                VideoControlEnum.ZOOM_OUT -> {
                    topotekControl?.zoom(event.tpCtrl as TopotekControl.ZOOM)
                }

                VideoControlEnum.ZOOM_STOP -> {
                    topotekControl?.zoom(TopotekControl.ZOOM.STOP)
                    topotekControl?.zoom(TopotekControl.ZOOM.STOP)
                }

                VideoControlEnum.CAMERA_PHOTO -> {
                    topotekControl?.takePhoto()
                }

                VideoControlEnum.CAMERA_RECORD_START -> {
                    topotekControl?.record(event.tpCtrl as TopotekControl.RecordVideo)
                }

                VideoControlEnum.CAMERA_RECORD_STOP -> {
                    topotekControl?.record(event.tpCtrl as TopotekControl.RecordVideo)
                }

                VideoControlEnum.MOVE_MID, VideoControlEnum.MOVE_DOWN -> {
                    topotekControl?.move(event.tpCtrl as TopotekControl.PTZ)
                }

                else -> {}
            }
        }
        this.videoController = listener
        // A new popup is built on each setupViews; auxiliary-line and bit-rate entries are shown,
        // the rest hidden, and every entry gets an empty click handler.
        camerasPopup = PopupWindowSetCamersUI(requireContext())
        camerasPopup?.mTvCameraAuxiliaryLineSetting?.setVisibility(View.VISIBLE)
        camerasPopup?.mTvFpvPanTiltControl?.setVisibility(View.GONE)
        camerasPopup?.mTvFpvSpeed?.setVisibility(View.GONE)
        camerasPopup?.mTvFpvPanTiltDayNightMode?.setVisibility(View.GONE)
        camerasPopup?.mTvCameraSwitch?.setVisibility(View.GONE)
        camerasPopup?.mTvRTMP?.setVisibility(View.GONE)
        camerasPopup?.mTvGraphicDataTransmissionBitRate?.setVisibility(View.VISIBLE)
        camerasPopup?.mTvCameraAuxiliaryLineSetting?.setOnClickListener { }
        camerasPopup?.mTvFpvPanTiltControl?.setOnClickListener { }
        camerasPopup?.mTvFpvSpeed?.setOnClickListener { }
        camerasPopup?.mTvFpvPanTiltDayNightMode?.setOnClickListener { }
        camerasPopup?.mTvCameraSwitch?.setOnClickListener { }
        camerasPopup?.mTvRTMP?.setOnClickListener { }
        camerasPopup?.mTvGraphicDataTransmissionBitRate?.setOnClickListener { }
        alignTestImage = view.findViewById(R.id.newui_align_test)

        val btnAdjust = view.findViewById<ImageView>(R.id.newui_fab_action_adjust)
        // Each tap flips the alignment overlay between VISIBLE and GONE.
        btnAdjust?.setOnClickListener {
            alignTestImage?.let { image ->
                image.visibility = if (image.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }

        relayConnected = false
        allRelayAirplaneLayout = view.findViewById(R.id.ly_401d_all_relay_airplane)
        relayAirplaneLayout = view.findViewById(R.id.ly_401d_relay_and_airplane)
        airplaneReceiverImage = view.findViewById(R.id.ige_401d_airplane_receiver)
        relayDisconnectImage = view.findViewById(R.id.ige_401d_relay_disconnect)
        relayAndAirplaneImage = view.findViewById(R.id.ige_401d_relay_and_airplane)
        relayAndAirplaneImage?.setImageResource(R.drawable.icon_arrow_right_disconnect)
        relayDisconnectImage?.visibility = View.GONE
        allRelayAirplaneLayout?.setOnClickListener { }
        // Starts hidden until relay replies arrive.
        setRelayState(initialState)
        // Falls back to ports 12582 and 12580 on the saved radio address when the app has no
        // connection parameters.
        connectConfig = AppUtil.connectionParams
        if (null == connectConfig) {
            connectConfig = ConnectionParams(12582, AppPreferences.getInstance().radioIp, 12580)
        }

        connectConfig?.let {
            ConnectionManager.INSTANCE.addListener(it, dataListener)
        }


        // The threads are created and started only once per fragment instance, so a second
        // setupViews on the same instance keeps the running threads.
        if (receiveThread == null) {
            receiveThread = InfoPollThread(connectConfig!!)
            receiveThread?.start()
        }

        if (heartbeatThread == null) {
            heartbeatThread = RelayPollThread(connectConfig!!)
            heartbeatThread?.start()
        }
        // Arms the reset timer even before any data, so the indicator is reset five seconds after
        // setup if nothing is read.
        scheduleResetTimer()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_topotek_control
    }

    override fun initOnStart(bundle: Bundle?) {
        super.initOnStart(bundle)
        topotekControl = TopotekControl()
        // Port 9003 on the saved camera address; releaseFpv closes this link.
        topotekControl?.connect(AppPreferences.getInstance().cameraIp, 9003)
    }

    override fun releaseFpv() {
        super.releaseFpv()
        topotekControl?.disconnect()
    }


    override fun onDestroy() {
        super.onDestroy()
        relayConnected = false
        // Unregisters with the same ConnectionParams object used in setupViews, so the lookup
        // matches the registration.
        ConnectionManager.INSTANCE.removeListener(connectConfig!!, dataListener)
        // Only interrupts the threads; their loop code decides whether they stop.
        receiveThread?.interrupt()
        heartbeatThread?.interrupt()
    }


    override fun createPresenter(): TouchListener {
        return GestureController()
    }

    /**
     * Maps a state to the relay views: -1 hides all, 0 shows the pair with the connected arrow, 1
     * shows it with the disconnected arrow, 2 hides the pair and shows the disconnect icon. Any
     * other value is stored but changes no view.
     */
    fun setRelayState(newState: Int) {
        relayState = newState

        when (relayState) {
            -1 -> {
                allRelayAirplaneLayout?.visibility = View.GONE
                relayAirplaneLayout?.visibility = View.GONE
                relayAndAirplaneImage?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverImage?.visibility = View.GONE
                relayDisconnectImage?.visibility = View.GONE
            }

            0 -> {
                allRelayAirplaneLayout?.visibility = View.VISIBLE
                relayAirplaneLayout?.visibility = View.VISIBLE
                relayAndAirplaneImage?.setImageResource(R.drawable.icon_arrow_right_connect)
                airplaneReceiverImage?.visibility = View.GONE
                relayDisconnectImage?.visibility = View.GONE
            }

            1 -> {
                allRelayAirplaneLayout?.visibility = View.VISIBLE
                relayAirplaneLayout?.visibility = View.VISIBLE
                relayAndAirplaneImage?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverImage?.visibility = View.GONE
                relayDisconnectImage?.visibility = View.GONE
            }

            2 -> {
                allRelayAirplaneLayout?.visibility = View.VISIBLE
                relayAirplaneLayout?.visibility = View.GONE
                relayAndAirplaneImage?.setImageResource(R.drawable.icon_arrow_right_disconnect)
                airplaneReceiverImage?.visibility = View.GONE
                relayDisconnectImage?.visibility = View.VISIBLE
            }
        }
    }

    // Hides the relay indicator when no data has arrived for 5 seconds
    private val resetRunnable = Runnable {
        relayConnected = false
        setRelayState(initialState)
    }

    /**
     * Removing before posting keeps at most one pending reset: data at 0 ms posts a reset for 5000
     * ms, data at 3000 ms moves it to 8000 ms, and with no more data the reset runs at 8000 ms.
     */
    fun scheduleResetTimer() {
        uiHandler?.removeCallbacks(resetRunnable)
        uiHandler?.postDelayed(resetRunnable, 5000)
    }

    /**
     * Declared as a property so that addListener and removeListener receive the same object.
     */
    private val dataListener: ConnectionListener = object : ConnectionListener {
        override fun onConnectSuccess() {}
        override fun onDisconnect() {}
        override fun onConnectFail(e: Throwable?) {}
        override fun onReadData(data: ByteArray?) {
            // Runs before the null check, so even a read with no bytes keeps the indicator alive.
            scheduleResetTimer()
            if (data == null) return
            val response = String(data, Charsets.UTF_8).trim()

            // 上报图传速率
            if (response.contains("AT+OK", ignoreCase = true) && relayState >= 0) {
                uiHandler?.removeCallbacks(rateRunnable)
                uiHandler?.postDelayed(rateRunnable, CacheHelper.isOverTimeRateValue)
            }

            if (response.contains("AT+RELAY", ignoreCase = true)) {
                // Takes the digits after "-a"; for "AT+RELAY -a1 -e0" this gives "1" and the eRate
                // lookup below gives "0".
                val aRate = Regex("-a(\\d+)").find(response)?.groupValues?.get(1)
                if (aRate != null) {
                    LogUtils.test("cxc-aValue= $aRate")
                    if (aRate == "0") {
                    } else if (aRate == "1") {
                    }
                }
                // An -e value of 0 selects state 1 (disconnected arrow) and 1 selects state 0
                // (connected arrow); other digits leave the state unchanged.
                val eRate = Regex("-e(\\d+)").find(response)?.groupValues?.get(1)
                if (eRate != null) {
                    if (eRate == "0") {
                        // The state change is posted with runOnUiThread because it touches views.
                        this@TopotekVideoFragment.requireActivity().runOnUiThread { setRelayState(1) }
                    } else if (eRate == "1") {
                        this@TopotekVideoFragment.requireActivity().runOnUiThread { setRelayState(0) }
                    }
                }
            }
            // Checked on every reply, so an AT line that also contains braces goes through both
            // the AT branches above and this JSON parse.
            if (response.isNotBlank() && response.contains("{") && response.contains("}")) {
                // This takes the span from the first "{" to the last "}". For example,
                // "x{\"a\":{}}y" yields "{\"a\":{}}". A "}" that comes before the first "{" makes
                // substring throw, and that throw is caught by the try.
                try {
                    val jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
                    val json = JSONObject(jsonText)
                    // Only a reply whose JSON has the sys-info object with the relay-connect key
                    // changes relayConnected; JSON errors leave it as it was.
                    if (json.has(CacheHelper.AR8030_SYS_INFO)) {
                        val sysInfo = json.getJSONObject(CacheHelper.AR8030_SYS_INFO)
                        if (sysInfo.has(CacheHelper.RELAY_CONNECT)) {
                            this@TopotekVideoFragment.relayConnected = sysInfo.getBoolean(CacheHelper.RELAY_CONNECT)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Nested rather than inner, so it holds no reference to the fragment; it reads the current
     * rate value when it runs, not when it is posted.
     */
    class RateReportTask : Runnable {
        override fun run() {
            DroneApi.getInstance().setDataStreamRate(CacheHelper.isCurrentRateValue, null)
        }
    }

    /**
     * A single instance is kept so that removeCallbacks in onReadData can cancel the pending
     * report.
     */
    private val rateRunnable = RateReportTask()


}
