package org.britevel.android.tlog

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import app.ui.dialog.ProgressHelper
import com.galbedex.fly.R
import org.britevel.android.activities.DrawerNavigationUI
import org.britevel.android.dialogs.BaseDialogFragment
import org.britevel.android.dialogs.FileListDialog
import org.britevel.android.model.FileOperateEvent
import prefs.DronePreferences
import tlog.TLogLoadTask
import tlog.TlogSnapshot
import java.io.File

/**
 * Base of the TLog screens: opens a TLog file (the last one again on start, its path kept in
 * pref_vehicle_history_session_id_str), loads it on a TLogLoadTask into snapshots and hands them to
 * the subclass as they come; shows the file's name, the loading state and the position text. Its
 * menu opens the list of saved logs (FileListDialog), from which the user picks the one to play.
 */
abstract class TLogBaseActivity : DrawerNavigationUI() {

    companion object {
        /**
         * The position text before any snapshot is shown.
         */
        const val T_LOG_PROGRESS_DEFAULT_VALUE = "0/0"
        const val T_LOG_TO_MISSION_DIALOG_TAG = "tlog_to_mission_dialog"
        const val PREF_SESSION = "pref_vehicle_history_session_id_str"
        const val T_LOG_LIST_TAG = "list_file_t_log_dialog_tag"
    }

    /** The progress dialog shown while the vehicle's profile loads. */
    class ProfileProgress {
        private var title: String = ""

        fun setTitle(title: String) {
            this.title = title
        }

        fun show(activity: Activity, cancellable: Boolean) {
            ProgressHelper.showProgress(activity, cancellable, title)
        }

        fun updateProgress(activity: Activity, profileId: Int, profileVersion: Int) {
            // The hint is the title and then profileId/profileVersion. A title "Loading" with 3
            // and 7 shows "Loading 3/7".
            ProgressHelper.updateHint("$title $profileId/$profileVersion", ProgressHelper.token)
        }

        fun dismiss() {
            ProgressHelper.dismissProgress()
        }
    }

    @JvmField
    val appPrefs: DronePreferences = DronePreferences.getInstance()

    /** The file shown: its full path and the name the list gave it. */
    @JvmField
    val currentFile = FileOperateEvent(FileOperateEvent.TYPE_OPEN, "", "")

    @JvmField
    val tlogData = ArrayList<TlogSnapshot>()

    /**
     * This is the same list as tlogData, not a copy. Subclasses see it grow as chunks arrive and
     * see it emptied when a new file opens.
     */
    val tLogLoadedData: MutableList<TlogSnapshot>
        get() = tlogData

    @JvmField
    var loadTask: TLogLoadTask? = null

    /**
     * Bound to the main looper, so anything posted on it runs on the UI thread.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())

    /** Play as soon as a file opened with autoPlay has loaded. */
    var autoPlay = false

    var progressHelper: ProfileProgress? = ProfileProgress()

    fun progressTextView(): TextView = findViewById(R.id.tlog_progress_text)

    fun getFileNameView(): TextView? = findViewById(R.id.tlog_file_name)

    fun getLoadingView(): View = findViewById(R.id.tlog_loading_view)

    abstract fun addToolbarFragment()

    override fun addActionBarFragment() {
        addToolbarFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_tlog, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_open_tlog_file) {
            FileListDialog.show(this, T_LOG_LIST_TAG, currentFile.simpleFileName, this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** A log picked in the list is opened; the one shown, deleted there, is dropped. */
    override fun onDialogYes(dialog: BaseDialogFragment?, dialogTag: String?, data: Any?, requestCode: Int) {
        // Only events from the log list are handled here. Deleting a file other than the one shown
        // changes nothing.
        if (dialogTag == T_LOG_LIST_TAG && data is FileOperateEvent) {
            if (data.type == FileOperateEvent.TYPE_OPEN) {
                openFile(data, false)
            } else if (data.type == FileOperateEvent.TYPE_DELETE && data.fullFileName == currentFile.fullFileName) {
                notifyTLogDataDeleted()
            }
        }
    }

    /** Opens the file opened last, if any. */
    fun loadLastTLogData(savedInstanceState: Bundle?) {
        // A missing preference and a null both come out as "", which reopens nothing.
        val path = appPrefs.sharedPreferences.getString(PREF_SESSION, "") ?: ""
        // A saved path may name a file deleted or moved since. Only an existing regular file is
        // reopened.
        if (path.isNotEmpty() && File(path).isFile) {
            openFile(FileOperateEvent(FileOperateEvent.TYPE_OPEN, path, File(path).name), false)
        }
    }

    /** Loads the event's file; the previous load is cancelled and its data dropped. */
    fun openFile(event: FileOperateEvent, autoPlay: Boolean) {
        this.autoPlay = autoPlay
        currentFile.fullFileName = event.fullFileName
        currentFile.simpleFileName = event.simpleFileName
        // Saved before loading starts, so the next start reopens this file even if this load is
        // cut short.
        appPrefs.sharedPreferences.edit().putString(PREF_SESSION, event.fullFileName).apply()
        getFileNameView()?.let {
            it.text = event.simpleFileName
            it.visibility = View.VISIBLE
        }
        // The running load is cancelled before the list is emptied, so its chunks stop feeding
        // tlogData while the new file's data fills it.
        loadTask?.cancel(true)
        tlogData.clear()
        // Subclasses hear of the new file only after the list is emptied, so they see none of the
        // previous file's snapshots.
        notifyTLogSelected(event)
        getLoadingView().visibility = View.VISIBLE
        val task = TLogLoadTask(this, handler)
        loadTask = task
        task.execute(Uri.fromFile(File(event.fullFileName)))
    }

    /** Snapshots loaded so far; complete once the whole file is read. */
    fun onTLogLoadedData(snapshots: List<TlogSnapshot>, complete: Boolean) {
        // Chunks append. tlogData holds everything loaded since the last openFile.
        tlogData.addAll(snapshots)
        if (complete) {
            getLoadingView().visibility = View.GONE
        }
        // Subscribers get the whole list loaded so far on every call, not just the newest chunk.
        notifyTLogSubscribers(tlogData, complete)
    }

    abstract fun onTLogLoadedDataFailed()

    abstract fun notifyTLogSubscribers(loadedEvents: List<TlogSnapshot>, loadingComplete: Boolean)

    abstract fun notifyTLogSelected(tlogSession: FileOperateEvent)

    /** The file shown was deleted. */
    open fun notifyTLogDataDeleted() {}
}
