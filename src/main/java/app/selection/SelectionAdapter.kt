/*
 * Shows a caller-supplied list as radio rows, with one fixed selected item. getView labels each
 * item with its toString() and checks the radio only for the selected item. It attaches a
 * ViewClickDispatcher, built with this adapter, the item and type 2, to the row, the label and the
 * radio.
 */
package app.selection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import app.media.listeners.ViewClickDispatcher
import com.galbedex.fly.R

class SelectionAdapter<T>(
    context: Context, val selected: T,
    configLists: List<T>
) : BaseSelectionAdapter<T>(context) {

    val items: List<T> = configLists

    /**
     * Returns -1 when selected is not in items.
     */
    override fun getSelectedPosition(): Int {
        return items.indexOf(selected)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val `object` = items[position]
        var convertView = convertView
        if (convertView == null) {
            val inflater = LayoutInflater.from(parent.context)
            convertView = inflater.inflate(R.layout.item_selection, parent, false)
        }
        // The holder is cached in the row's tag at the end of getView, so recycled rows skip the
        // findViewById lookups.
        var holder = convertView.tag as SelectionViewHolder?
        if (holder == null) {
            val configTxtView = convertView.findViewById<View>(R.id.item_selectable_option) as TextView
            val configRdo = convertView.findViewById<View>(R.id.item_selectable_check) as RadioButton
            holder = SelectionViewHolder(configTxtView, configRdo)
        }
        val itemClickListener = ViewClickDispatcher(this, `object`, 2)
        // Checks by identity (===), while getSelectedPosition uses indexOf, which compares with
        // equals.
        holder.checkBox.isChecked = `object` === selected
        holder.checkBox.setOnClickListener(itemClickListener)
        holder.label.text = `object`.toString()
        holder.label.setOnClickListener(itemClickListener)
        convertView.setOnClickListener(itemClickListener)
        convertView.tag = holder
        return convertView
    }

    override fun getCount(): Int {
        return items.size
    }

    class SelectionViewHolder(val label: TextView, val checkBox: RadioButton)

    companion object {
        const val defaultIndex = 0
    }
}
