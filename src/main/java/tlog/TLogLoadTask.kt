/*
 * Reads telemetry log files from content URIs on a background thread, sorts each parsed event into
 * per-batch collections and turns each batch into a TlogSnapshot queued for the activity.
 * doInBackground pulls events from TLogParser, hands each one to processEvent and closes a batch
 * once event time moves 500 ms or more from the batch start; resetBatch then starts fresh
 * collections. takeSnapshots drains the concurrent queue on the handler's thread. notifyRunnable
 * drains it during loading with a progress flag of true, and onPostExecute or onCancelled drain it
 * at the end with false. The activity is held weakly, so a closed activity stops loading or skips
 * delivery.
 */
package tlog

import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import com.IxbeNex.common.msg_app_identify_auth_key
import com.IxbeNex.common.msg_mission_item_int
import com.IxbeNex.common.msg_param_value
import com.IxbeNex.common.msg_statustext
import com.IxbeNex.common.msg_sys_status
import com.IxbeNex.common.msg_sys_status_h
import com.raltatix.android.client.utils.TLogParser
import com.raltatix.android.client.utils.TLogParser.Event
import com.galbedex.tower.basekit.utils.common.CacheHelper
import logging.ErrorLogger
import org.britevel.android.tlog.TLogBaseActivity
import convert.MissionMessages
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.abs

class TLogLoadTask(activity: TLogBaseActivity?, @JvmField val handler: Handler) :
    AsyncTask<Uri, Any, Boolean>() {
    @JvmField
    val activityRef: WeakReference<TLogBaseActivity>
    @JvmField
    val snapshotQueue: ConcurrentLinkedQueue<TlogSnapshot>
    /**
     * Counts events that processEvent did not keep since the last reset; a batch becomes a
     * snapshot only while this is above zero.
     */
    @JvmField
    var sampleCount = 0
    /**
     * Holds the latest kept event per mavLinkAction in the current batch; a later event with the
     * same action replaces the earlier one.
     */
    @JvmField
    var actionEvents: HashMap<String, Event> = HashMap()
    @JvmField
    var statusEvents: ArrayList<Event> = ArrayList()
    @JvmField
    var textEvents: ArrayList<Event> = ArrayList()
    /**
     * resetBatch leaves this alone, so each later snapshot receives it until a newer first mission
     * item replaces it.
     */
    @JvmField
    var pendingMissionEvent: Event? = null

    init {
        activityRef = WeakReference(activity)
        // A concurrent queue is used because the background thread adds snapshots while the
        // handler's thread polls them.
        snapshotQueue = ConcurrentLinkedQueue()
    }

    // Sorts an event by its MAVLink message id; returns false for events that are not kept.
    fun processEvent(event: Event): Boolean {
        // Events not flagged as ArduPilot are rejected before any id check.
        if (!event.isArduPilot) return false
        when (event.mavLinkMessageId) {
            // These ids, like the second list below, need no checks and fall through to the
            // per-action store at the end.
            0, 35, 36, 74 -> {}
            1 -> {
                if (event.mavLinkMessage is msg_sys_status_h) {
                    actionEvents[event.mavLinkAction] = event
                    return true
                }
                if (event.mavLinkMessage is msg_sys_status) {
                    val msg = event.mavLinkMessage as msg_sys_status
                    // A raw status is copied field by field into the _h form and keeps its
                    // original timestamp, so both forms are stored the same way under the action
                    // key.
                    val eventH = msg_sys_status_h()
                    eventH.voltage_battery = msg.voltage_battery
                    eventH.battery_remaining = msg.battery_remaining
                    eventH.current_battery = msg.current_battery
                    eventH.errors_count3 = msg.errors_count3
                    eventH.errors_count4 = msg.errors_count4
                    actionEvents[event.mavLinkAction] = Event(event.timestamp, eventH)
                    return true
                }
                return false
            }
            73 -> {
                // Only the item whose text shows seq:0 is kept. MissionMessages converts it before
                // it becomes the pending mission event.
                if (!event.mavLinkMessage.toString().contains("seq:0 command:")) {
                    return false
                }
                val msg = event.mavLinkMessage as msg_mission_item_int?
                if (msg != null) {
                    pendingMissionEvent = Event(event.timestamp, MissionMessages.toMissionItem(msg))
                    return true
                }
                return false
            }
            8 -> {
                val statusText = msg_statustext()
                // The version from the auth key message is wrapped in a status text event, so it
                // reaches textEvents the same way id 253 does.
                val msg = event.mavLinkMessage as msg_app_identify_auth_key
                statusText.setText(msg.getVersion())
                textEvents.add(Event(event.timestamp, statusText))
                return true
            }
            22 -> {
                val msg = event.mavLinkMessage as msg_param_value
                // Only BATT_MONITOR matters here: a value of 4 or 16 sets the shared tethered flag
                // true, and any other value sets it false. The event is never kept, so it counts
                // as a sample.
                if ("BATT_MONITOR" == msg.param_Id) {
                    if (msg.param_value.toInt() == 4 || msg.param_value.toInt() == 16) {
                        CacheHelper.isTetheredDroneTLog = true
                    } else {
                        CacheHelper.isTetheredDroneTLog = false
                    }
                }
                return false
            }
            // Positions reading lat:0 lon:0 are dropped; all other positions fall through to the
            // per-action store.
            24 -> if (event.mavLinkMessage.toString()
                    .contains("lat:0 lon:0")
            ) {
                return false
            }
            30, 42, 47, 65, 71, 109, 132, 147, 193, 241 -> {}
            33 -> {
                if (event.mavLinkMessage.toString().contains("lat:0 lon:0")) {
                    return false
                }
                // A valid position goes into both the status list and the per-action map.
                statusEvents.add(event)
                actionEvents[event.mavLinkAction] = event
                return true
            }
            39 -> {
                // Like id 73, only the seq:0 item is kept, but here it is stored unconverted.
                if (!event.mavLinkMessage.toString().contains("seq:0 command:")) {
                    return false
                }
                pendingMissionEvent = event
                return true
            }
            253 -> {
                textEvents.add(event)
                return true
            }
            else -> return false
        }
        actionEvents[event.mavLinkAction] = event
        return true
    }

    // Groups events into snapshots spanning 500 ms and posts progress at most once per second.
    public override fun doInBackground(vararg paths: Uri): Boolean {
        // Without a live activity or context there is no ContentResolver, so loading reports
        // failure.
        val activity = activityRef.get() ?: return false
        val context = activity.applicationContext ?: return false
        try {
            for (path in paths) {
                if (isCancelled) break
                val stream = DataInputStream(BufferedInputStream(context.contentResolver.openInputStream(path)))
                var lastReportTime = System.currentTimeMillis()
                var count = 0
                // Holds the batch start; it is set from the first event so the first comparison
                // does not close an empty batch.
                var timestamp = 0L
                var lastEventTime = 0L
                var event = TLogParser.nextEvent(stream)
                if (event != null) {
                    timestamp = event.timestamp
                }
                while (event != null && !isCancelled) {
                    // With a batch starting at 1000, events at 1200 and 1499 stay in it. An event
                    // at 1500 gives 500, so the batch closes stamped 1500, the time of the event
                    // that opens the next one. abs makes a backward jump of 500 close a batch too.
                    if (abs(timestamp - event.timestamp) >= 500L) {
                        timestamp = event.timestamp
                        // A batch in which every event was kept has sampleCount 0 and yields no
                        // snapshot, yet resetBatch still discards its collections.
                        if (sampleCount > 0) {
                            snapshotQueue.add(
                                TlogSnapshot(
                                    actionEvents,
                                    statusEvents,
                                    textEvents,
                                    pendingMissionEvent,
                                    timestamp
                                )
                            )
                        }
                        resetBatch()
                    }
                    // Only events that processEvent rejects feed the sample and progress counters.
                    if (!processEvent(event)) {
                        ++sampleCount
                        ++count
                        // The clock is checked once per 5000 rejected events. count resets even
                        // when less than a second has passed, so the next check waits for another
                        // 5000.
                        if (count >= 5000) {
                            val reportTime = System.currentTimeMillis()
                            if (reportTime - lastReportTime >= 1000L) {
                                handler.post(notifyRunnable)
                                lastReportTime = reportTime
                            }
                            count = 0
                        }
                    }
                    lastEventTime = event.timestamp
                    event = TLogParser.nextEvent(stream)
                }
                // The last open batch has no closing event, so it is stamped with its last event's
                // time.
                if (!isCancelled && sampleCount > 0) {
                    snapshotQueue.add(
                        TlogSnapshot(
                            actionEvents,
                            statusEvents,
                            textEvents,
                            pendingMissionEvent,
                            lastEventTime
                        )
                    )
                    resetBatch()
                }
                stream.close()
            }
            return true
        } catch (e: FileNotFoundException) {
            ErrorLogger.logger.error(e, "Error occurred while loading tlog data", *arrayOfNulls<Any>(0))
            return false
        } finally {
            // Drops any queued progress post, so the last snapshots go out through onPostExecute
            // or onCancelled.
            handler.removeCallbacks(notifyRunnable)
        }
    }

    public override fun onPostExecute(result: Boolean) {
        if (result) {
            val activity = activityRef.get()
            if (activity != null) {
                // Delivers whatever is still queued, with the progress flag false to mark the
                // final delivery.
                activity.onTLogLoadedData(takeSnapshots(), false)
            }
        } else {
            val activity = activityRef.get()
            if (activity != null) {
                activity.onTLogLoadedDataFailed()
            }
        }
    }

    @JvmField
    val notifyRunnable: Runnable = object : Runnable {
        override fun run() {
            // Removes any other queued copy of itself, so one drain covers every pending post.
            handler.removeCallbacks(this)
            val activity = activityRef.get()
            if (activity != null) {
                activity.onTLogLoadedData(takeSnapshots(), true)
            }
        }
    }

    fun takeSnapshots(): List<TlogSnapshot> {
        val snapshots = ArrayList<TlogSnapshot>()
        var snapshot: TlogSnapshot?
        while ((snapshotQueue.poll().also { snapshot = it }) != null) {
            snapshots.add(snapshot!!)
        }
        return snapshots
    }

    fun resetBatch() {
        // New collections are assigned rather than clearing the old ones, so collections already
        // passed to a TlogSnapshot are not modified by later events.
        actionEvents = HashMap()
        statusEvents = ArrayList()
        textEvents = ArrayList()
        sampleCount = 0
    }

    public override fun onCancelled() {
        val activity = activityRef.get()
        if (activity != null) {
            // A cancelled load still hands over the snapshots built before cancellation, with the
            // progress flag false.
            activity.onTLogLoadedData(takeSnapshots(), false)
        }
    }
}
