package org.britevel.android.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import app.ui.select.FinishClickListener
import com.galbedex.tower.basekit.utils.common.CacheHelper
import org.britevel.android.activities.base.BaseSelectDevicesActivity
import org.britevel.android.enums.SelectDeviceEnum
import org.britevel.android.model.AppConnectCfg
import org.britevel.android.model.SelectConnectCfg

/**
 * The device picker: lists the remote controllers the build's AppConfig supports; a choice is saved
 * as the connect configuration. Opened from the start path (toFlight true) it then opens the flight
 * screen, from the flight screen it just returns there. Cancel closes it without a choice.
 */
class SelectDevicesActivity : BaseSelectDevicesActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cfg = CacheHelper.appConfig
        // Keeps the enum's order. NONE is never listed, and a device with no support flag named
        // here is always listed.
        val devices = SelectDeviceEnum.values().filter {
            when (it) {
                SelectDeviceEnum.NONE -> false
                SelectDeviceEnum.H12Pro -> cfg.supportH12Pro
                SelectDeviceEnum.H12_S1_4G, SelectDeviceEnum.H12Pro_S1Pro_4G -> cfg.supportS1_4G
                SelectDeviceEnum.T12_T10, SelectDeviceEnum.T12_T10_USB -> cfg.supportH12T10
                SelectDeviceEnum.H16 -> cfg.supportH16
                SelectDeviceEnum.H20 -> cfg.supportH20H30
                SelectDeviceEnum.G12 -> cfg.supportG12
                else -> true
            }
        }
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, devices.map { getString(it.labelResId) })
        list.setOnItemClickListener { _, _, position, _ ->
            AppConnectCfg.setSelectConnectCfgAndSave(SelectConnectCfg.getCfgByDevice(devices[position]))
            // The flight screen opens only when the starter asked for it; a missing extra reads as
            // false, and the picker then just returns.
            if (intent.getBooleanExtra(EXTRA_TO_FLIGHT, false)) FlightActivity.start(this)
            finish()
        }
        val cancel = Button(this)
        cancel.setText(android.R.string.cancel)
        cancel.setOnClickListener(FinishClickListener(this))
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(cancel)
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
    }

    companion object {
        private const val EXTRA_TO_FLIGHT = "toFlight"

        @JvmStatic
        fun start(context: Context, toFlight: Boolean) {
            val intent = Intent(context, SelectDevicesActivity::class.java).putExtra(EXTRA_TO_FLIGHT, toFlight)
            // An activity can only be started from a non-activity context as a new task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
