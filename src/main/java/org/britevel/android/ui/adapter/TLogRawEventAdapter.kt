/*
 * Shows parsed telemetry-log events as rows of a RecyclerView list, with a progress-bar footer row
 * handled through the footer-adapter base class. The two create methods inflate the row and footer
 * layouts and keep their views in holders, which the bind methods then fill. Each item row gets a
 * one-line message description, a formatted timestamp and a one-based index. Status-text and
 * heartbeat messages are spelled out and may be tinted red, global-position messages are grey, and
 * all others are white.
 */
package org.britevel.android.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.IxbeNex.common.msg_global_position_int
import com.IxbeNex.common.msg_statustext
import com.IxbeNex.minimal.msg_heartbeat
import com.raltatix.android.client.utils.TLogParser
import com.galbedex.fly.R

import survey.SurveyProcessor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import app.support.CommonUtils

import adapter.filter.LoadMoreListener

import org.britevel.android.view.adapterViews.AbstractRecyclerViewFooterAdapter
import org.britevel.services.android.impl.core.drone.variables.DVApmModes

class TLogRawEventAdapter(
    recyclerView: RecyclerView,
    loadMoreListener: LoadMoreListener?
) : AbstractRecyclerViewFooterAdapter<TLogParser.Event?>(recyclerView, loadMoreListener) {

    class ViewHolder(
        itemView: View,
        val infoText: TextView,
        val timestampText: TextView,
        val indexText: TextView
    ) : RecyclerView.ViewHolder(itemView)

    class ProgressViewHolder(
        itemView: View,
        val progressBar: ProgressBar
    ) : RecyclerView.ViewHolder(itemView)


    @SuppressLint("SetTextI18n")
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * The cast works only for holders built by onCreateItemViewHolder; a footer holder
         * reaching here would throw ClassCastException.
         */
        val viewHolder = holder as ViewHolder
        /**
         * A null entry at this position fails fast, and the exception message includes the whole
         * data set.
         */
        val item = dataSet[position] as TLogParser.Event?
            ?: throw IllegalArgumentException("Item with index $position doesn't exist, dataSet is $dataSet")
        val msg = item.getMavLinkMessage()

        var shouldHighlight = false

        when (msg) {
            is msg_statustext -> {
                viewHolder.infoText.text = StringBuilder("MAVLINK_MSG_ID_STATUSTEXT")
                    .append(" - sysid:").append(msg.sysid)
                    .append(" compid:").append(msg.compid)
                    .append(" severity:").append(msg.severity)
                    .append(" text:").append(msg.getText())
                    .append(" id:").append(msg.id)
                    .append(" chunk_seq:").append(msg.chunk_seq)
                    .append("")
                    .toString()
                // Severity values 0 to 4 turn the row red, while 5 and above leave it white.
                if (msg.severity < 5){
                    shouldHighlight = true
                }
            }
            is msg_heartbeat -> {
                if (msg.isModeChange) {
                    // The raw custom_mode and vehicle type become an app mode, then a vehicle mode
                    // whose label is appended after "---".
                    val mode = DVApmModes.getMode(msg.custom_mode, msg.type.toInt())
                    val vehicleMode = SurveyProcessor.toVehicleMode(mode)
                    viewHolder.infoText.text = msg.toString() + "---" + CommonUtils.getVehicleModeLabel(
                        vehicleMode
                    )
                    shouldHighlight = true
                }else {
                    viewHolder.infoText.text = msg.toString()
                }
                // This check is separate from the mode-change branch, so a heartbeat with
                // time_interval 5001 is red even when no mode changed.
                if (msg.time_interval > 5000){
                    shouldHighlight = true
                }
            }
            else -> {
                viewHolder.infoText.text = msg.toString()
            }
        }

        /**
         * The shared formatter has no time zone set, so it uses the device default, and Locale.US
         * keeps the digits fixed.
         */
        viewHolder.timestampText.text = timeFormat.format(Date(item.getTimestamp()))
        /**
         * Position 0 is shown as "[1]".
         */
        viewHolder.indexText.text = StringBuilder().append('[').append(position+1).append(']').toString()
        /**
         * The colour is set on every bind because holders are recycled, and a reused row would
         * otherwise keep its old red or grey.
         */
        when (msg) {
            is msg_global_position_int -> viewHolder.infoText.setTextColor(Color.GRAY)
            else -> {
                val colorReset =  if (shouldHighlight) Color.RED else Color.WHITE
                viewHolder.infoText.setTextColor(colorReset)
            }
        }
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // A null holder fails at the !! with a NullPointerException.
        val viewHolder = holder as ProgressViewHolder?
        viewHolder!!.progressBar.isIndeterminate = true
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, itemViewType: Int): RecyclerView.ViewHolder? {
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
        val itemView =
            LayoutInflater.from(parent!!.context).inflate(R.layout.list_item_tlog_raw_event, parent, false)
        val dateText = itemView.findViewById<View>(R.id.event_timestamp) as TextView
        val infoText = itemView.findViewById<View>(R.id.event_info) as TextView
        val indexText = itemView.findViewById<View>(R.id.event_index) as TextView

        // The timestamp view goes second, to match the ViewHolder constructor order of info,
        // timestamp, index.
        return ViewHolder(itemView, infoText, dateText, indexText)
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup?, itemType: Int): RecyclerView.ViewHolder? {
        val itemView: View = LayoutInflater.from(parent!!.context).inflate(R.layout.progress_bar, parent, false)
        val progressBar = itemView.findViewById<View>(R.id.progressBar) as ProgressBar
        return ProgressViewHolder(itemView, progressBar)
    }

    companion object {
        /**
         * One formatter instance is shared by every adapter instance and every bind.
         */
        val timeFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US)
    }
}
