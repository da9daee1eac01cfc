package org.britevel.android.utils.update

import com.galbedex.tower.basekit.model.FileInfo

/** What a firmware uploader reports to its page, and how it reaches the device. */
interface UploadCallback {
    /** Writes bytes to the board over the page's device link. */
    fun send(bytes: ByteArray)

    /** Upload progress, 0-100, with its text. */
    fun onProgress(percent: Int, msg: String)

    /**
     * The board [boardId] was checked against the server's list: [isLatest] when its firmware is
     * already current, [fileInfo] the server's entry for it (null while the check runs).
     */
    fun onVersionChecked(boardId: String, isLatest: Boolean, fileInfo: FileInfo?)

    /** The image was written, its CRC matched and the board was told to reboot. */
    fun onComplete()

    /** The upload stopped: [code] is the board type, [msg] the reason. */
    fun onError(code: Int, msg: String)
}
