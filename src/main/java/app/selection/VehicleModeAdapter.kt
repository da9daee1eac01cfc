/*
 * Lists the flight modes available for the drone's type as radio rows and reports the tapped one.
 * Both properties are read from the drone once, when the adapter is built. The current mode comes
 * from its state attribute and the mode list from its firmware info's drone type. A later mode
 * change shows only if selectedMode is reassigned. A click on a row, its label or its radio button
 * passes that row's mode to the base adapter's listener.
 */
package app.selection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import app.core.Drone
import app.support.CommonUtils
import com.raltatix.services.android.lib.drone.property.DAFirmwareInfo
import com.raltatix.services.android.lib.drone.property.DAState
import com.raltatix.services.android.lib.drone.property.DAVehicleMode
import com.galbedex.fly.R

class VehicleModeAdapter(context: Context, drone: Drone) :
    BaseSelectionAdapter<DAVehicleMode>(context) {
    var selectedMode: DAVehicleMode =
        drone.getAttribute<DAState>("com.raltatix.services.android.lib.attribute.STATE").vehicleMode
    val vehicleModes: List<DAVehicleMode> = DAVehicleMode.getVehicleModePerDroneType(
        drone.getAttribute<DAFirmwareInfo>("com.raltatix.services.android.lib.attribute.FIRMWARE_INFO").droneType
    )

    override fun getCount(): Int {
        return vehicleModes.size
    }

    override fun getSelectedPosition(): Int {
        // Gives -1 when the current mode is not among the modes listed for this drone type.
        return vehicleModes.indexOf(selectedMode)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val mode = vehicleModes[position]
        var convertView = convertView
        if (convertView == null) {
            val inflater = LayoutInflater.from(parent.context)
            convertView = inflater.inflate(R.layout.item_selection, parent, false)
        }
        // Reuses the holder cached in tag at the end of getView, so recycled rows skip the view
        // lookups.
        var holder = convertView.tag as VehicleModeViewHolder?
        if (holder == null) {
            val configTxtView = convertView.findViewById<View>(R.id.item_selectable_option) as TextView
            val configRdo = convertView.findViewById<View>(R.id.item_selectable_check) as RadioButton
            holder = VehicleModeViewHolder(configTxtView, configRdo)
        }
        // Recreated on each bind so the click reports this position's mode, not the one a recycled
        // row last showed.
        val itemClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onItemSelected(mode)
            }
        }
        holder.checkBox.isChecked = mode === selectedMode
        holder.checkBox.setOnClickListener(itemClickListener)
        holder.label.text = CommonUtils.getVehicleModeLabel(mode)
        holder.label.setOnClickListener(itemClickListener)
        convertView.setOnClickListener(itemClickListener)
        convertView.tag = holder
        return convertView
    }

    class VehicleModeViewHolder(val label: TextView, val checkBox: RadioButton)
}
