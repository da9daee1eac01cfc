package tasks

import app.callback.CallbackRunnable
import app.dispatch.DispatchRunnable
import app.dispatch.callbacks.MultiSwitchTask
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import org.britevel.android.fragments.update.BaseUpdateFragment

/**
 * The firmware download of an update page (BaseUpdateFragment.downloadFirmware): says when it
 * starts (DispatchRunnable 13), moves the progress bar, and on completion hands [filePath] to the
 * page (CallbackRunnable 5: upgrade enabled, the uploaders get the file) or says it failed
 * (MultiSwitchTask 12).
 */
class DownloadListener(
    private val fragment: BaseUpdateFragment,
    private val filePath: String
) : FileDownloadListener() {
    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

    override fun started(task: BaseDownloadTask?) {
        // activity is null once the page is detached, and the update is then dropped.
        fragment.activity?.runOnUiThread(DispatchRunnable(fragment, 13))
    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        // A total of zero or less would divide by zero, so such updates leave the bar unchanged.
        if (totalBytes <= 0) return
        // Long math avoids Int overflow past about 21 MB (30,000,000 × 100 exceeds Int.MAX_VALUE).
        // For example, 512 of 2048 bytes gives 25.
        val percent = (soFarBytes.toLong() * 100 / totalBytes).toInt()
        fragment.activity?.runOnUiThread { fragment.horizontalProgress?.progress = percent }
    }

    override fun completed(task: BaseDownloadTask?) {
        fragment.activity?.runOnUiThread(CallbackRunnable(fragment, filePath, 5))
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        fragment.activity?.runOnUiThread(MultiSwitchTask(fragment, 12))
    }

    override fun warn(task: BaseDownloadTask?) {}
}
