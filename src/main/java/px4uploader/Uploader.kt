package px4uploader

import org.britevel.android.enums.UpdateProcess
import java.text.DecimalFormat

/**
 * The state of the old flight-controller update page's bootloader upload; the page reads each
 * reply into [buffer] and moves through the steps itself (UpdatePx4Fragment).
 */
class Uploader {
    /** What the upload reports, and how it reaches the board. */
    interface UploadListener {
        fun sendData(data: ByteArray)
        fun onSuccess()
        fun onFailure()
        fun onProgress(value: Int, progress: String)
    }

    var listener: UploadListener? = null
    /**
     * 1024 bytes for one reply; bufferPos is where the next byte goes.
     */
    val buffer = ByteArray(1024)
    var bufferPos = 0
    var process: UpdateProcess = UpdateProcess.NONE
    var bootloaderRev: Long? = null
    var flashSize: Long? = null
    var firmware: Firmware? = null
    var chunks: List<ByteArray>? = null
    var chunkIndex = 0
    /**
     * Progress text with two decimals, e.g. 37.50.
     */
    val percentFormat = DecimalFormat("#0.00")

    fun send(bytes: ByteArray) {
        // With no listener the bytes are dropped.
        listener?.sendData(bytes)
    }

    /** Moves to [next] and sends its command. */
    fun transition(next: UpdateProcess) {
        // process is set before the send, so a reply that arrives during the send is read against
        // the new step.
        process = next
        send(next.getSendCMD(null))
    }
}
