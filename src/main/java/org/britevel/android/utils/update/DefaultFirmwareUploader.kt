/*
 * Runs the bootloader upload as a chain of request and reply steps. Each acknowledged reply
 * arrives in onChunkAcknowledged, which cancels the pending timeout, records what the reply
 * carried and sends the next request, so currentProcess names the step whose reply is awaited.
 * startUploadTask picks either the upload or the board-id check, and rebootToBootloader retries
 * the failed sync after a reboot. The packet list and packetIndex are shared state, reset by the
 * flash-size and erase steps before writing starts.
 */
package org.britevel.android.utils.update

import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import org.britevel.android.enums.StatusCode
import org.britevel.android.enums.UpdateProcess
import util.CommonUtils

/**
 * The flight controller's bootloader upload (the PX4 bootloader protocol) over the page's device
 * link: sync, read the bootloader revision, board id and revision and the flash size, erase, write
 * the image packet by packet, then compare the bootloader's CRC and reboot (verifyCrc). The version
 * check (SYNC_CHECK_VERSION) only reads the board id, reboots the board and asks the server.
 */
open class DefaultFirmwareUploader : BaseUploaderFirmware() {
    /** What the bootloader reported. */
    var bootloaderRev = 0L
    var boardRev = 0L

    /** Index of the packet being written. */
    private var packetIndex = 0

    /** The board id the firmware is for (CacheHelper.boardId); 0 while unknown. */
    var boardId = 0L

    /** The vehicle keeps its parameters through the update, so they are saved on it first. */
    var isSupportBackData = false

    /** No parameter file backup after the update. */
    var skipBackup = false

    override fun getBoardType(): Int = 1

    /** Whether the image may go to the board the bootloader named. */
    protected open fun acceptsBoard(id: Long): Boolean = boardId <= 0 || id == boardId

    /**
     * Starts on a freshly opened link: with a known board and an image, the upload (through the
     * bootloader); else the version check, which reads the board id from the bootloader.
     */
    fun startUploadTask() {
        // An upload needs both a board id and an image; without either, only the board id is read.
        if (boardId > 0 && firmware != null) {
            startUpgrade(true)
        } else {
            cancelTimeouts()
            sendWithTimeout(UpdateProcess.SYNC_CHECK_VERSION, 1000, Runnable { rebootToBootloader() })
        }
    }

    /**
     * After the reboot request the board needs a moment to come up in its bootloader; then the
     * sync that failed is tried again (three times, a second apart), and the upload stops if the
     * bootloader still does not answer.
     */
    override fun rebootToBootloader() {
        // A board-id check resumes as the same check; any other step restarts from the plain SYNC.
        val resume = if (currentProcess == UpdateProcess.SYNC_CHECK_VERSION) currentProcess else UpdateProcess.SYNC
        super.rebootToBootloader()
        LibKit.getHandler().postDelayed({
            // A retry is sent only while attemptCount is under 100.
            if (attemptCount < 100) {
                sendWithTimeout(resume, 1000)
            }
        }, 1500)
    }

    override fun onChunkAcknowledged(response: ByteArray) {
        // Cancelled first, so the timeout of the step just answered cannot fire after the next
        // request goes out.
        cancelTimeouts()
        when (currentProcess) {
            UpdateProcess.SYNC -> sendWithTimeout(UpdateProcess.RESPONSE_BL_REV)
            UpdateProcess.SYNC_CHECK_VERSION -> sendWithTimeout(UpdateProcess.RESPONSE_BOARD_ID_CHECK_VERSION)
            UpdateProcess.RESPONSE_BOARD_ID_CHECK_VERSION -> {
                val id = valueOf(response)
                LogUtils.test("$logTag# board id $id")
                sendProcessCommand(UpdateProcess.RESPONSE_REBOOT)
                // NONE, together with stopping startUploader, ends the session. Later replies fall
                // into the else branch and do nothing.
                currentProcess = UpdateProcess.NONE
                startUploader.stop()
                // the server's firmware is looked up for this board, so an upload goes to it only
                boardId = id
                checkOnlineVersion(id.toString())
            }
            UpdateProcess.RESPONSE_BL_REV -> {
                bootloaderRev = valueOf(response)
                sendWithTimeout(UpdateProcess.RESPONSE_BOARD_ID)
            }
            UpdateProcess.RESPONSE_BOARD_ID -> {
                val id = valueOf(response)
                // A board mismatch aborts before anything is erased.
                if (!acceptsBoard(id)) {
                    abort("BoardId $id")
                    return
                }
                sendWithTimeout(UpdateProcess.RESPONSE_BOARD_REV)
            }
            UpdateProcess.RESPONSE_BOARD_REV -> {
                boardRev = valueOf(response)
                sendWithTimeout(UpdateProcess.RESPONSE_FLASH_SIZE)
            }
            UpdateProcess.RESPONSE_FLASH_SIZE -> {
                val flashSize = valueOf(response)
                fwMaxSize = flashSize
                val image = firmware?.image()
                if (image == null) {
                    abort("No firmware")
                    return
                }
                // The image must fit the reported flash: an image of 1,100,000 bytes against
                // 1,048,576 bytes aborts.
                if (image.size > flashSize) {
                    abort("Firmware ${image.size} > flash $flashSize")
                    return
                }
                // Packet payload size depends on board type: 252 bytes for type 1 (this class) and
                // 1016 for type 2.
                val size = if (getBoardType() == 2) 1016 else 252
                // Splits the image into consecutive slices with a shorter last one: a 600-byte
                // image in 252-byte packets gives 252, 252 and 96.
                packets = (image.indices step size).map { image.copyOfRange(it, minOf(it + size, image.size)) }
                packetIndex = 0
                link?.onProgress(0, "0%")
                // erasing the whole flash takes the bootloader many seconds before it answers
                startUploader.postDelayed(60000)
                sendProcessCommand(UpdateProcess.RESPONSE_ERASE)
            }
            UpdateProcess.RESPONSE_ERASE -> {
                startUploader.start()
                packetIndex = 0
                sendPacket()
            }
            UpdateProcess.RESPONSE_PROG_MULTI -> {
                val all = packets?.size ?: 0
                // The counter is raised before the percentage is computed: after packet 3 of 12 is
                // acknowledged, packetIndex is 3 and progress shows 25.
                packetIndex++
                val percent = packetIndex * 100.0 / all
                link?.onProgress(percent.toInt(), decimalFormat.format(percent) + "%")
                // Sends the next packet until all have been acknowledged, then requests the CRC of
                // the written flash.
                if (packetIndex < all) {
                    sendPacket()
                } else {
                    sendProcessCommand(UpdateProcess.RESPONSE_GET_CRC2)
                }
            }
            UpdateProcess.RESPONSE_GET_CRC2 -> verifyCrc(slice(response))
            else -> {}
        }
    }

    private fun sendPacket() {
        // With no packets or an index out of range, nothing is sent and currentProcess stays as it
        // was.
        val data = packets?.getOrNull(packetIndex) ?: return
        currentProcess = UpdateProcess.RESPONSE_PROG_MULTI
        lastCommand = UpdateProcess.RESPONSE_PROG_MULTI.getSendCMD(getBoardType(), data, packetIndex)
        sendBytes(lastCommand)
    }

    /** The four bytes a GET_DEVICE or GET_CRC reply carries before its INSYNC, OK pair. */
    private fun slice(response: ByteArray): ByteArray {
        // Scans backwards for the last INSYNC followed by OK. Without that pair, end stays at size
        // - 2, where the pair would be.
        var end = response.size - 2
        for (i in response.size - 2 downTo 0) {
            if (response[i] == StatusCode.INSYNC.code && response[i + 1] == StatusCode.OK.code) {
                end = i
                break
            }
        }
        // Takes the four bytes just before the pair: in a 6-byte reply [a b c d INSYNC OK], end is
        // 4 and start is 0. With fewer than four bytes before the pair, four zero bytes are
        // returned.
        val start = maxOf(0, end - 4)
        return if (end >= 4) response.copyOfRange(start, start + 4) else ByteArray(4)
    }

    /**
     * The result is held in a Long, so a 32-bit unsigned value stays positive.
     */
    private fun valueOf(response: ByteArray): Long = CommonUtils.readUInt32LE(slice(response))
}
