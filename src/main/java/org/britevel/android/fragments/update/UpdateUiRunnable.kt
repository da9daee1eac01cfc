package org.britevel.android.fragments.update

import android.view.View
import com.galbedex.fly.R
import com.galbedex.tower.basekit.model.FileInfo
import kotlinx.coroutines.launch

/**
 * Shows the result of a version check on the update page (BaseUpdateFragment.updateUIOnUiThread):
 * the board and its current version ([releaseNote]); when the server holds newer firmware
 * ([fileInfo], or the page's mcuFirmwareInfo for the RC and receiver) and [skipCanUpdate] is not
 * set, its version and notes, and the file is fetched (downloadFirmware enables the upgrade once
 * it is there). With [skipCanUpdate] the board is already current.
 */
class UpdateUiRunnable(
    private val fileInfo: FileInfo?,
    private val fragment: BaseUpdateFragment,
    private val releaseNote: String?,
    private val skipCanUpdate: Boolean,
    private val boardId: String
) : Runnable {
    override fun run() {
        // The spinner is hidden first, so it goes away on every path, including the early return.
        fragment.circleProgress?.visibility = View.GONE
        val text = StringBuilder()
        // Either part present rebuilds the line; otherwise the text already shown is kept.
        // Example: boardId "FC" and releaseNote "V2.1" give "<current version>:FCV2.1" and a
        // newline.
        if (boardId.isNotEmpty() || !releaseNote.isNullOrEmpty()) {
            text.append(fragment.getString(R.string.current_firmware_version)).append(":")
                .append(boardId).append(releaseNote ?: "").append("\n")
        } else {
            fragment.updateDataText?.text?.let { text.append(it) }
        }
        val mcu = fragment.mcuFirmwareInfo
        val name: String?
        val url: String?
        val version: String?
        val brief: String?
        if (fileInfo != null) {
            name = fileInfo.name; url = fileInfo.download; version = fileInfo.version; brief = fileInfo.brief
        } else if (mcu != null && boardId.isEmpty()) {
            // Example: name "rc" and versionName "1.3" give "rc-1.3.bin". A null name means
            // nothing is downloaded.
            name = mcu.name?.let { "$it-${mcu.versionName}.bin" }; url = mcu.downloadUrl
            version = mcu.versionName; brief = mcu.brief
        } else {
            // Nothing newer to show: the text is written without a target version, and no download
            // starts.
            fragment.updateDataText?.text = fragment.removeBrandName(text.toString())
            return
        }
        if (skipCanUpdate) {
            text.append(fragment.getString(R.string.the_current_version_is_the_latest))
        } else {
            text.append("-> ").append(version ?: "").append("\n").append(brief ?: "")
            if (name != null) {
                // The download runs in the fragment's coroutine scope. url may be null here.
                fragment.launch { fragment.downloadFirmware(name, url) }
            }
        }
        fragment.updateDataText?.text = fragment.removeBrandName(text.toString())
    }
}
