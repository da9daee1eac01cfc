/*
 * Shows the vehicle's GPS position as Gauss plane X/Y coordinates in two text views, and copies it
 * to the clipboard on tap. When isOffline() is false, it reads the GPS attribute on connect and
 * again on each GPS-position or home-updated broadcast caught by the receiver. When it is true, it
 * defers to the base class and takes the first GPS event of a telemetry snapshot instead. Both
 * paths write the same rounded text and keep unrounded values in lastPosition for the click
 * listener.
 */
package org.britevel.android.fragments.widget.telemetry

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.raltatix.services.android.lib.drone.property.DAGps
import com.galbedex.fly.R
import geo.GaussPlaneCoordinates
import org.britevel.android.fragments.widget.TowerWidget
import org.britevel.android.fragments.widget.EvsaTor
import org.britevel.android.tlog.TLogEventMapFragment
import app.support.CommonUtils
import tlog.IndexedTlogSnapshot
import java.text.DecimalFormat
import java.util.Locale

class MiniWidgetGaussInfo :
    TowerWidget() {


    private var latitudeView: TextView? = null
    private val decimalFormat = DecimalFormat("##.000000")
    private var longitudeView: TextView? = null
    /**
     * Unrounded "x, y" text of the last shown fix, reset to empty by resetValues.
     */
    @JvmField var lastPosition = ""

    /**
     * The receiver is registered only in the non-offline branch, and onApiDisconnected unregisters
     * only in the same branch, so isOffline() must give the same answer at both calls.
     */
    override fun onApiConnected() {
        if (isOffline()) {
            super.onApiConnected()
            return
        }
        // Reads the current fix at once rather than waiting for the first broadcast.
        updateGpsPosition()
        broadcastManager.registerReceiver(receiver, telemetryFilter)
    }

    override fun onApiDisconnected() {
        if (isOffline()) {
            super.onApiDisconnected()
        } else {
            broadcastManager.unregisterReceiver(receiver)
        }
    }

    override fun isAlwaysVisible(): Boolean {
        return true
    }

    override fun getWidgetType(): EvsaTor {
        return EvsaTor.GAUSS_INFO
    }

    override fun resetValues() {
        latitudeView?.text = "X: —"
        longitudeView?.text = "Y: —"
        lastPosition = ""
    }

    @SuppressLint("StringFormatInvalid")
    fun updateGpsPosition() {
        // Broadcasts can arrive while the fragment is detached, so updates are dropped until it is
        // added.
        if (!isAdded) return
        if (isOffline()) return
        // Returns without change when no GPS attribute is stored.
        val gps =
            attributeStore.getAttribute<DAGps>("com.raltatix.services.android.lib.attribute.GPS") as DAGps? ?: return
        // When gps.isValid() is false the previous text stays; nothing is cleared here.
        if (gps.isValid()) {
            val coord = GaussPlaneCoordinates.toCoordPair(gps.position)
            // Locale.US keeps a dot as decimal separator, so 5431234.5678 shows as "X:
            // 5431234.57".
            latitudeView?.text = String.format(Locale.US, "X: %.2f", coord.latitude)
            longitudeView?.text = String.format(Locale.US, "Y: %.2f", coord.longitude)
            lastPosition = "${coord.latitude}, ${coord.longitude}"
        }
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both actions trigger the same refresh, and any other action is ignored.
            when (intent.action) {
                "com.raltatix.services.android.lib.attribute.event.GPS_POSITION" -> updateGpsPosition()
                "com.raltatix.services.android.lib.attribute.event.HOME_UPDATED" -> updateGpsPosition()
            }
        }
    }

    override fun onTelemetryEvent(tlog: IndexedTlogSnapshot) {
        // Ignores snapshots while the fragment cannot show them.
        if (CommonUtils.isFragmentUnavailable(this)) return
        if (tlog.gpsEventList.isNotEmpty()) {
            val gps = tlog.gpsEventList.first()
            // Only the first GPS event is used, and if it cannot be converted, the previous text
            // stays.
            val spaceTime = TLogEventMapFragment.toSpaceTime(gps) ?: return
            val coord = GaussPlaneCoordinates.toCoordPair(spaceTime)
            val latitude = coord.latitude
            val longitude = coord.longitude
            latitudeView?.text = String.format(Locale.US, "X: %.2f", latitude)
            longitudeView?.text = String.format(Locale.US, "Y: %.2f", longitude)
            lastPosition = "$latitude, $longitude"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_mini_widget_gauss_info,
            parent,
            false
        )
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        latitudeView = v.findViewById(R.id.latitude_telem)
        longitudeView = v.findViewById(R.id.longitude_telem)

        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The listener reads lastPosition at click time, so it copies whatever was shown last.
        v.findViewById<View>(R.id.mini_widget_gauss_info_layout)?.let {
            // Copies the last shown position to the clipboard
            it.setOnClickListener {
                clipboard.setPrimaryClip(ClipData.newPlainText("position", lastPosition))
            }
        }
    }

    companion object {

        /**
         * Shared by all instances and filled once, when the companion is initialised.
         */
        val telemetryFilter = IntentFilter()

        init {
            telemetryFilter.addAction("com.raltatix.services.android.lib.attribute.event.GPS_POSITION")
            telemetryFilter.addAction("com.raltatix.services.android.lib.attribute.event.HOME_UPDATED")
        }
    }

}
