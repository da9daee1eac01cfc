package org.britevel.android.utils.update

/**
 * The uploader of the Sky boards: the same bootloader steps in 1016-byte packets, each framed with
 * its sequence number and check byte (UpdateProcess.RESPONSE_PROG_MULTI, board type 2).
 */
class FirmwareUploader : Px4FirmwareUploader() {
    /**
     * Board type 2 selects 1016-byte packets.
     */
    override fun getBoardType(): Int = 2

    /** Stops the upload with [msg] (a send that timed out). */
    fun handleError(msg: String) {
        abort(msg)
    }

    companion object {
        /** The uploader's watchdog ran out: the board stopped answering. */
        @JvmStatic
        fun onTimeout(uploader: FirmwareUploader) {
            // The message names the board type, e.g. "TIMEOUT 2".
            uploader.abort("TIMEOUT ${uploader.getBoardType()}")
        }
    }
}
