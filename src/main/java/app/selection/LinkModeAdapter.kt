/*
 * Lists three link modes as radio rows and reports the one the user taps. The init block fixes
 * modes to AUTO, ONLY_UART and ONLY_MQTT in that order. getSelectedPosition and getView both
 * compare against selectedMode. A click on a row, its label or its radio button passes that row's
 * mode to the base adapter's listener.
 */
package app.selection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.raltatix.services.android.lib.drone.property.DAVehicleMode
import com.galbedex.fly.R
import org.britevel.services.android.impl.communication.connection.UDPAndMqttConnection

class LinkModeAdapter(context: Context, selectedMode: UDPAndMqttConnection.Mode) :
    BaseSelectionAdapter<DAVehicleMode>(context) {
    /**
     * Nullable and mutable; getSelectedPosition returns -1 when it is null or not in modes, and
     * ONLY_UART gives 1.
     */
    var selectedMode: UDPAndMqttConnection.Mode? = selectedMode
    val modes: ArrayList<UDPAndMqttConnection.Mode> = ArrayList()
    override fun getSelectedPosition(): Int {
        return modes.indexOf(selectedMode)
    }

    override fun getCount(): Int {
        return modes.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val mode = modes[position]
        var convertView = convertView
        if (convertView == null) {
            val inflater = LayoutInflater.from(parent.context)
            convertView = inflater.inflate(R.layout.item_selection, parent, false)
        }
        // A recycled row keeps its holder in tag, which is set at the end of getView, so
        // findViewById runs only for newly inflated rows.
        var holder = convertView!!.tag as LinkModeViewHolder?
        if (holder == null) {
            val configTxtView = convertView.findViewById<View>(R.id.item_selectable_option) as TextView
            val configRdo = convertView.findViewById<View>(R.id.item_selectable_check) as RadioButton
            holder = LinkModeViewHolder(configTxtView, configRdo)
        }
        // Built on every bind because it captures this position's mode; keeping a recycled row's
        // old listener would report the mode that row showed before.
        val itemClickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onItemSelected(mode)
            }
        }
        holder.checkBox.isChecked = mode === selectedMode
        holder.checkBox.setOnClickListener(itemClickListener)
        holder.label.text = when (mode) {
            UDPAndMqttConnection.Mode.AUTO -> convertView.context.getString(R.string.signal_4g_link_mode_auto)
            UDPAndMqttConnection.Mode.ONLY_UART -> convertView.context.getString(R.string.signal_4g_link_mode_2d4g)
            UDPAndMqttConnection.Mode.ONLY_MQTT -> convertView.context.getString(R.string.signal_4g_link_mode_4g)
            else -> throw NoWhenBranchMatchedException()
        }
        holder.label.setOnClickListener(itemClickListener)
        convertView.setOnClickListener(itemClickListener)
        convertView.tag = holder
        return convertView
    }

    class LinkModeViewHolder(val label: TextView, val checkBox: RadioButton)
    /**
     * Runs after modes is initialised because the property is declared above it; the add order
     * fixes positions 0, 1 and 2.
     */
    init {
        modes.add(UDPAndMqttConnection.Mode.AUTO)
        modes.add(UDPAndMqttConnection.Mode.ONLY_UART)
        modes.add(UDPAndMqttConnection.Mode.ONLY_MQTT)
    }
}
