/*
 * Plays back a loaded telemetry log on a map screen by stepping through its snapshots on one
 * background thread and handing merged frames to the UI thread. The activity holds the shared
 * playback state: playIndex, speed, playing and the loaded snapshot list. The fast scroller, the
 * play button and RunTLogTask all read or change that state. A RunTLogTask copies the loaded list,
 * starts at playIndex and merges snapshots until their timestamp gap reaches the current speed's
 * duration, then posts an IndexedTlogSnapshot and sleeps. Seeking cancels the task and schedules
 * seekTask, and the mission dialog turns GPS points before playIndex into a FlyTrack.
 */
package org.britevel.android.tlog

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.click2.ClickHandler
import app.click.ActionClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.raltatix.android.client.utils.TLogParser
import com.raltatix.services.android.lib.drone.mission.item.complex.FlyTrack
import com.galbedex.fly.R
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import app.dispatch.callbacks.MultiSwitchTask
import ui.clicks.NameClickListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import ui.listener.ClickDispatcher
import mission.AppSettings
import app.model.ProfileState
import app.model.TLogDataListener
import app.model.TLogUpdateRegistry
import org.britevel.android.BriteVelApp
import org.britevel.android.activities.EditorActivity
import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.fragments.WidgetsListFragment
import org.britevel.android.fragments.actionbar.ActionBarTLogFragment
import org.britevel.android.fragments.widget.FlightInfoFragment
import org.britevel.android.helpers.TTSHelper
import org.britevel.android.model.FileOperateEvent
import org.britevel.android.view.FastScroller
import org.britevel.services.android.impl.core.enums.ProfilesStateEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playback.PlayButtonClickListener
import app.ui.popup.SwitchRunnable
import app.rtk.FlyTrackHelper
import app.tasks.UiTaskRunnable
import tlog.IndexedTlogSnapshot
import tlog.TlogSnapshot

/**
 * Main class for playback flight data
 */
class TLogPlayBackActivity : TLogBaseActivity(), FastScroller.FastScrollerListener, TLogUpdateRegistry {
    /**
     * Reused from the fragment manager when the activity is recreated, otherwise created in
     * onCreate; set to null in onDestroy.
     */
    @JvmField var eventMapFragment: TLogEventMapFragment? = null
    /**
     * At most one task is kept here; restartPlayTask cancels the previous one before replacing or
     * dropping it.
     */
    private var playTask: RunTLogTask? = null

    private val speedTitleView by lazy { findViewById<TextView>(R.id.tlog_speed_title) }
    val warningContainer by lazy { findViewById<LinearLayout>(R.id.warningContainer) }
    val warningText by lazy { findViewById<TextView>(R.id.failsafeTextView) }
    val rcText by lazy { findViewById<TextView>(R.id.tlog_rc_info) }
    val servoText by lazy { findViewById<TextView>(R.id.tlog_servo_info) }
    /** The armed state last shown; playback speaks only a change. */
    var lastArmed = false
    val armedStateView = lazy { findViewById<TextView>(R.id.tlog_armed_state) }
    /** The mission item last announced. */
    var lastWaypointSeq = -1
    val sessionVersionView = lazy { findViewById<TextView>(R.id.tlog_session_version) }

    /**
     * Reset to null whenever notifyTLogSubscribers starts a new log.
     */
    private var cachedFlag: Boolean? = null

    val logToPlayButton: FloatingActionButton by lazy {
        findViewById<FloatingActionButton>(R.id.log_to_playback_button)
    }

    val logToLookButton: FloatingActionButton by lazy {
        findViewById<FloatingActionButton>(R.id.log_to_look_button)
    }
    val flyTrackButton: FloatingActionButton by lazy {
        findViewById<FloatingActionButton>(R.id.fly_track_button)
    }
    val searchVehicleButton: FloatingActionButton by lazy {
        findViewById<FloatingActionButton>(R.id.search_vehicle_button)
    }

    /**
     * Kept in step with the play button's activated state through setPlaying; onStop and the
     * profile end event read it.
     */
    @JvmField var playing = false
    /**
     * Read only when a profile operation ends, to start playback if it is not already running.
     */
    private var playWhenReady = false
    /**
     * Used to control the time duration to the next frame.
     */
    private var speed = TLogPlayBackActivity.SpeedEnum.X1

    val fastScroller by lazy { findViewById<FastScroller>(R.id.fast_scroller) }
    /**
     * Snapshot index where the next playback task starts; seekTo and onFastScrollerSelected clamp
     * it to at most the list size, and a value equal to the size makes the task return at once.
     */
    var playIndex = 0
    /**
     * A HashSet, so registering the same listener twice keeps a single entry and it is notified
     * once.
     */
    val subscribers = HashSet<TLogDataListener>()

    internal val localBroadcastManager by lazy { LocalBroadcastManager.getInstance(this) }

    /**
     * A single thread, so playback tasks run one after another and never overlap; it is shut down
     * and cleared in onDestroy.
     */
    private var executor: ExecutorService? = Executors.newSingleThreadExecutor()

    /**
     * Reset to -1 whenever a new log starts.
     */
    private var lastIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tlog_play)
        val fm = supportFragmentManager
        // Checking the fragment manager first avoids adding a second map fragment when the
        // activity is recreated.
        eventMapFragment =
            fm.findFragmentById(R.id.tlog_play_container) as TLogEventMapFragment?
        if (null == eventMapFragment) {
            val fragment = TLogEventMapFragment()
            eventMapFragment = fragment
            fm.beginTransaction().add(
                R.id.tlog_play_container,
                fragment
            ).commit()
        }

        // Range 0..0 and the "0/0" text stand until a log is loaded.
        fastScroller.setRange(0, 0)
        progressTextView().text = T_LOG_PROGRESS_DEFAULT_VALUE

        progressHelper?.setTitle(getString(R.string.label_tlogs_load_log_progress_title))

        logToPlayButton?.visibility = View.VISIBLE
        logToPlayButton?.setOnClickListener(
            PlayButtonClickListener(this, logToPlayButton, 1)
        )

        logToLookButton?.visibility = View.VISIBLE
        logToLookButton?.setOnClickListener(ClickDispatcher(this, 15))

        flyTrackButton?.visibility = View.GONE
        flyTrackButton?.setOnClickListener(ActionClickListener(this, 19))

        searchVehicleButton?.visibility = View.VISIBLE
        searchVehicleButton?.setOnClickListener(NameClickListener(this, 19))

        fastScroller.setFastScrollerClickListener(this)

        val actionDrawerId = getActionDrawerId()
        // Checked before adding so a recreated activity does not stack a second widgets list or
        // flight info fragment.
        if (null == fm.findFragmentById(actionDrawerId)) {
            fm.beginTransaction().add(
                actionDrawerId,
                WidgetsListFragment()
            ).commit()
        }

        if (null == fm.findFragmentById(R.id.flightInfoFragment)) {
            fm.beginTransaction().add(
                R.id.flightInfoFragment,
                FlightInfoFragment()
            ).commit()
        }

        openActionDrawer()

        findViewById<View>(R.id.close_warning_view)?.setOnClickListener(
            ClickHandler(
                this,
                22
            )
        )

        // Called only after the scroller, buttons and fragments are wired up.
        loadLastTLogData(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventMapFragment = null

        // Pending clear and seek runnables are removed so neither runs on a destroyed activity.
        handler.removeCallbacks(clearTask)
        handler.removeCallbacks(seekTask)

        // shutdownNow interrupts a running task, so its Thread.sleep throws InterruptedException
        // and the task returns.
        executor?.shutdownNow()
        executor = null

        playTask?.cancel()
    }

    /**
     * For the log-to-mission tag, builds a track from the first GPS event of each snapshot before
     * playIndex. If fewer than 4 points come out, it shows an error toast. For example, playIndex
     * 10 with only 3 of those snapshots holding GPS gives 3 points and the toast. Otherwise it
     * reads tolerance (default 200) and take-off/RTL (default false) from preferences, replaces
     * the mission with the track and opens the editor.
     */
    override fun onDialogYes(dialog: BaseDialogFragment?, dialogTag: String?, data: Any?, requestCode: Int) {
        if(TextUtils.isEmpty(dialogTag))return
        when (dialogTag) {
            T_LOG_TO_MISSION_DIALOG_TAG -> {
                FlyTrackHelper
                val myLoadedEvents = tLogLoadedData
                var count = playIndex
                val app = LibKit.getApplication() as BriteVelApp
                // playIndex may equal the list size; clamping keeps the loop from indexing past
                // the end.
                if (count > myLoadedEvents.size) {
                    count = myLoadedEvents.size
                }
                val track = FlyTrack()
                for (i in 0 until count) {
                    val snapshot = myLoadedEvents[i]
                    if (snapshot.gpsEventList.isNotEmpty()) {
                        // A null conversion result is skipped, so snapshots whose GPS event cannot
                        // be converted add no point.
                        val time = TLogEventMapFragment.toSpaceTime(snapshot.gpsEventList[0])
                        if (time != null) {
                            track.rawPoints.add(time)
                        }
                    }
                }
                if (track.rawPoints.size < 4) {
                    ToastShow.showMsg(R.string.start_fly_track_tlog_to_mission_file_err_tip)
                } else {
                    val prefs = FlyTrackHelper.appConfig
                    track.trackTolerance = prefs.prefs.getInt("pref_fly_track_tolerance", 200)
                    track.enableAddTakeOffAndRTL = prefs.prefs.getBoolean("pref_fly_track_add_takeoff_and_rtl", false)
                    track.updateGrid()
                    val missionManager = AppSettings.getInstance()
                    missionManager.reset()
                    missionManager.addItem(track)
                    if ((this as Any) !is EditorActivity) {
                        EditorActivity.start(this, true)
                    }
                }
            }
            else -> super.onDialogYes(dialog, dialogTag, data, requestCode)
        }
    }

    /**
     * Drives the progress dialog from profile operation states: start shows it, progress updates
     * it, end dismisses it with a success toast, and any other status only dismisses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(ps: ProfileState?) {
        if (ps != null) {
            when(ps.status){
                ProfilesStateEnum.STATUS_START -> {
                    progressHelper?.show(this, true)
                }
                ProfilesStateEnum.STATUS_PROGRESS -> {
                    progressHelper?.updateProgress(
                        this,
                        ps.profileId,
                        ps.profileVersion
                    )
                }
                ProfilesStateEnum.STATUS_END -> {
                    ToastShow.showLongMsg(R.string.message_tip_operation_succeed)
                    progressHelper?.dismiss()

                    if (playWhenReady && !playing)
                        logToPlayButton.performClick()
                }
                else -> {
                    progressHelper?.dismiss()
                }
            }
        }
    }

    /**
     * With no loaded data, resets the scroller and text and asks the user to open a log. Otherwise
     * a selection stops playback and cancels the task; restartPlayTask(false) does not start a new
     * one. The text shows position against the last index, so position 5 of 11 snapshots reads
     * "5/10".
     */
    override fun onFastScrollerSelected(position: Int, isSelected: Boolean) {
        val size = this.tLogLoadedData.size
        if (1 > size) {
            fastScroller.setRange(0, 0)
            progressTextView().text = T_LOG_PROGRESS_DEFAULT_VALUE
            ToastShow.showLongMsg(R.string.message_tip_open_tlog_file)
            return
        }

        if (isSelected) {
            setPlaying(false)
            restartPlayTask(false)
        }
        progressTextView().text = String.format("%s/%s", *arrayOf(position, size - 1))
        playIndex = if (position > size) size else position

        // Removing before posting debounces seeking, so scroll moves less than 500 ms apart run
        // seekTask only once, after the last one.
        handler.removeCallbacks(seekTask)
        handler.postDelayed(seekTask, 500)
    }

    override fun onStop() {
        super.onStop()

        if (playing)logToPlayButton.performClick()
        // Stops text-to-speech so no announcement goes on after the screen stops.
        TTSHelper.speaker.tts?.stop()
    }

    /**
     * Clears the loaded data and resets the scroller and text, so no old frames stay selectable.
     */
    override fun onTLogLoadedDataFailed() {
        this.tLogLoadedData.clear()
        fastScroller.setRange(0, 0)
        progressTextView().text = T_LOG_PROGRESS_DEFAULT_VALUE
        ToastShow.showLongMsg(R.string.message_tip_open_tlog_file_failed)
    }

    @JvmField val clearTask: Runnable = MultiSwitchTask(this, 24)

    /**
     * Acts only when called with loadingComplete false. It moves playIndex to 0, tells every
     * subscriber playback started and resets the cached state. It sets the scroller range to the
     * last index, so 120 snapshots give range 0..119 and "0/119". autoPlay is cleared before the
     * click, so it starts playback once per load.
     */
    override fun notifyTLogSubscribers(loadedEvents: List<TlogSnapshot>, loadingComplete: Boolean) {
        if (!loadingComplete) {
            seekTo(0)
            subscribers.forEach { it.onTLogStarted() }

            cachedFlag = null
            lastIndex = -1
            LogUtils.setCrashLogD(this,"Loaded ${tLogLoadedData.size} tlog events")

            fastScroller.setRange(0, tLogLoadedData.size - 1)
            progressTextView().text = String.format(
                "%s/%s", *arrayOf(0, tLogLoadedData.size - 1)
            )
            setPlaying(false)

            if (autoPlay) {
                autoPlay = false
                logToPlayButton?.performClick()
            }
        }
    }

    override fun addToolbarFragment() {
        val fragmentManager = supportFragmentManager
        if (null == fragmentManager.findFragmentById(R.id.actionbar_toolbar)) {
            val actionBarTelemFragment = ActionBarTLogFragment()
            fragmentManager.beginTransaction().add(
                R.id.actionbar_toolbar,
                actionBarTelemFragment
            ).commit()
        }
    }

    fun notifyForTLogEventUpdated(pro: IndexedTlogSnapshot) {
        // Called from the playback thread, so the update is posted to the UI thread.
        runOnUiThread(UiTaskRunnable(this, pro, 11))
    }

    /**
     * Cancels the running task and clears the map before a new session loads, so frames from the
     * old log are not drawn over it.
     */
    override fun notifyTLogSelected(tlogSession: FileOperateEvent) {
        playTask?.cancel()
        eventMapFragment?.clearMap()
        if (playing) setPlaying(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menu.setGroupVisible(R.id.menu_tlog_more, false)
        return true
    }

    /**
     * An unknown view id returns early and leaves both the speed and its title unchanged.
     */
    fun onSpeedClick(v: View) {
        speed = when (v.id) {
            R.id.play_back_speed_1 -> TLogPlayBackActivity.SpeedEnum.X0_1
            R.id.play_back_speed_2 -> TLogPlayBackActivity.SpeedEnum.X0_25
            R.id.play_back_speed_3 -> TLogPlayBackActivity.SpeedEnum.X0_5
            R.id.play_back_speed_4 -> TLogPlayBackActivity.SpeedEnum.X1
            R.id.play_back_speed_5 -> TLogPlayBackActivity.SpeedEnum.X2
            R.id.play_back_speed_6 -> TLogPlayBackActivity.SpeedEnum.X5
            R.id.play_back_speed_7 -> TLogPlayBackActivity.SpeedEnum.X10
            R.id.play_back_speed_8 -> TLogPlayBackActivity.SpeedEnum.X20
            else -> return
        }
        speedTitleView.text = speed.text
    }

    /**
     * duration is the smallest timestamp gap collected into one frame, and sleep is the target
     * wall-clock milliseconds per frame. Their ratio matches the label: X10 sends 5000 of log time
     * per 500 ms, and X0_1 sends 500 per 5000 ms.
     */
    enum class SpeedEnum private constructor(val speed: Int, val duration:Int, val sleep:Int, val text: String) {
        X0_1(0, 500, 5000, "0.1 x"), X0_25(1, 1000, 4000, "0.25 x"), X0_5(
        2,
        1000,
        2000,
        "0.5 x"
    ),
        X1(3, 1000, 1000, "1.0 x"), X2(4, 1000, 500, "2.0 x"), X5(
        5,
        2500,
        500,
        "5.0 x"
    ),
        X10(6, 5000, 500, "10 x"), X20(7, 20000, 1000, "20 x")
    }

    /**
     * Posted after a 500 ms delay by onFastScrollerSelected and removed in onDestroy.
     */
    private val seekTask: Runnable = SwitchRunnable(this, 22)

    fun seekTo(seekProgress: Int) {
        // Only the upper bound is clamped; a negative progress value is stored as given.
        playIndex = if (seekProgress > tLogLoadedData.size) tLogLoadedData.size else seekProgress
    }

    override fun registerForTLogDataUpdate(subscriber: TLogDataListener) {
        subscribers.add(subscriber)
    }

    override fun unregisterForTLogDataUpdate(subscriber: TLogDataListener) {
        subscribers.remove(subscriber)
    }

    fun setPlaying(value:Boolean){
        playing = value
        // The button is touched only when its state differs, so repeated calls with the same value
        // change nothing.
        if(logToPlayButton != null && logToPlayButton.isActivated != playing)
            logToPlayButton.isActivated = playing
    }

    /**
     * false only cancels the current task; true also queues a fresh one, which does not run once
     * the executor has been cleared in onDestroy.
     */
    fun restartPlayTask(isRestart: Boolean) {
        if (playTask != null) {
            playTask!!.cancel()
        }
        if (isRestart) {
            playTask = RunTLogTask(this)
            executor?.execute(playTask)
        }
    }

    /**
     * One playback run from playIndex to the end of the list. A cancelled instance never resumes,
     * so restartPlayTask always creates a new one.
     */
    class RunTLogTask internal constructor(val activity: TLogPlayBackActivity): Runnable {
        private val running = AtomicBoolean(false)
        private val cancelled = AtomicBoolean(false)

        /**
         * These collect the current frame's data and are replaced with new instances after each
         * dispatch. The snapshot already sent keeps its own collections, which the loop no longer
         * fills. lastEvent is carried across frames.
         */
        private var statusEventMap: HashMap<String, TLogParser.Event> = HashMap()
        private var gpsEventList = ArrayList<TLogParser.Event>()
        private var textEventList = ArrayList<TLogParser.Event>()
        private var lastEvent: TLogParser.Event? = null
        private var startTime = -1L
        private var lastTimestamp = -1L
        override fun run() {
            if(activity.isFinishing)return

            // Works on a copy; the size check in the loop stops playback if the loaded list
            // changes length.
            val events = ArrayList<TlogSnapshot>()

            events.addAll(activity.tLogLoadedData)
            var i = activity.playIndex
            val size = events.size
            if (1 > size || i >= size) { //no data
                return
            }

            // Starting from the first snapshot's own timestamp gives it a gap of 0, so it is
            // collected rather than sent as a frame.
            lastTimestamp = events[i].timestamp
            running.set(true)
            startTime = System.currentTimeMillis()

            while (i < size) {
                try {
                    // Interruption and finishing only clear running; the check below then exits
                    // the loop.
                    if (Thread.currentThread().isInterrupted) {
                        running.set(false)
                    }

                    if (activity.isFinishing){
                        running.set(false)
                    }

                    if (!(running.get() && !cancelled.get() && size == activity.tLogLoadedData.size)) {
                        running.set(false)
                        return
                    }

                    val dispatchEvent = events[i]
                    // abs makes timestamps that go backwards still count as a gap.
                    val timeDiff: Long = abs(dispatchEvent.timestamp - lastTimestamp)
                    // Once the gap is reached, the data collected so far is sent, labelled with
                    // this snapshot's timestamp and index, and this snapshot starts the next
                    // frame. At X1 with timestamps 0, 400, 800, 1200, the snapshot at 1200 sends a
                    // frame holding the first three.
                    if (timeDiff >= activity.speed.duration) {
                        val endTime = System.currentTimeMillis() - startTime
                        // Subtracts the time already spent since the last frame, e.g. a 1000 ms
                        // target after 300 ms of work sleeps 700 ms; an overrun skips the sleep.
                        val sleep = activity.speed.sleep - endTime
                        lastTimestamp = dispatchEvent.timestamp

                        activity.notifyForTLogEventUpdated(
                            IndexedTlogSnapshot(
                                statusEventMap, gpsEventList,
                                textEventList, lastEvent,
                                lastTimestamp, i, false
                            )
                        )
                        try {
                            if (sleep > 0) {
                                Thread.sleep(sleep)
                            }
                        } catch (e: InterruptedException) {
                            running.set(false)
                            e.printStackTrace()
                            return
                        }
                        // Restarted after sleeping so the next frame's elapsed time counts from
                        // here.
                        startTime = System.currentTimeMillis()

                        statusEventMap = HashMap()
                        gpsEventList = ArrayList()
                        textEventList = ArrayList()
                    }
                    statusEventMap.putAll(dispatchEvent.statusEventMap)
                    gpsEventList.addAll(dispatchEvent.gpsEventList)
                    textEventList.addAll(dispatchEvent.textEventList)
                    if (dispatchEvent.event != null) {
                        lastEvent = dispatchEvent.event
                    }
                    i++
                } catch (e: Exception) {
                    running.set(false)
                    e.printStackTrace()
                    LogUtils.test("TLogPlayBackActivity RunTLogTask Parser err:" + e.message)
                    return
                }
            }
            // Reached only when the loop runs to the end. It sends the data still collected, with
            // the last snapshot's timestamp and index, as the final frame.
            activity.notifyForTLogEventUpdated(
                IndexedTlogSnapshot(
                    statusEventMap, gpsEventList, textEventList, lastEvent,
                    events[size - 1].timestamp, size - 1, true
                )
            )
            running.set(false)
        }

        /**
         * This only marks the task cancelled. The loop sees it at its next step, after any sleep in
         * progress, so one more frame can still be sent.
         */
        fun cancel() {
            // Setting cancelled is permanent, so even a task that has not yet set running exits at
            // its first check.
            cancelled.set(true)
            if (running.get()) {
                running.set(false)
            }
        }
    }

    companion object {
        const val T_LOG_PROGRESS_DEFAULT_VALUE = "0/0"
        const val LOG_FRAME_PLAY_SPEED = 500
        const val T_LOG_TO_MISSION_DIALOG_TAG = "t_log_to_mission_dialog_tag"
    }
}
