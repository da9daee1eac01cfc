/*
 * Runs a PX4 firmware upgrade over the device connection and checks the cached firmware version
 * against a server list. The check button either compares versions or offers a direct upgrade, and
 * the upgrade path reconnects the link. On connect, the delegate sends a reboot frame and a second
 * hex frame, then puts the Uploader into SYNC. Each reply then reaches onDataReceived, which
 * buffers bytes in the Uploader, reads the trailing sync and status bytes, and on OK advances the
 * UpdateProcess steps from bootloader queries through erase and chunked programming to a CRC
 * check. The Uploader's listener sends bytes out and reports progress, success and failure on the
 * UI thread.
 */
package org.britevel.android.fragments.update

import android.text.TextUtils
import android.view.View
import com.galbedex.fly.R
import com.galbedex.tower.basekit.constant.Constants
import com.galbedex.tower.basekit.http.RetrofitHelper
import com.galbedex.tower.basekit.http.api.ApiService
import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.model.FileInfo
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.CommonUtils
import app.support.AppFileUtils
import logging.ErrorLogger
import org.britevel.android.dialogs.BaseDialogFragment
import px4uploader.Firmware
import px4uploader.Uploader
import px4uploader.Uploader.UploadListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.britevel.android.dialogs.SupportYesNoDialog
import org.britevel.android.enums.StatusCode
import org.britevel.android.enums.UpdateProcess
import org.britevel.android.enums.UpdateTarget
import org.britevel.android.utils.common.AppBusinessUtils

class UpdatePx4Fragment : BaseUpdateFragment() {
    /** The upload's state; the page drives its steps from the board's replies. */
    var uploader: Uploader? = null

    /**
     * Starts the upload of the chosen image: the link is opened afresh, and its onDataConnect
     * reboots the board into its bootloader and syncs.
     */
    fun startUpgrade() {
        // A blank path leaves the uploader's current firmware unchanged, so the upload uses
        // whatever image it already holds, if any; with no uploader yet the assignment is skipped.
        if (lastUpdateFWFilePath.isNotBlank()) {
            uploader?.firmware = Firmware(lastUpdateFWFilePath)
        }
        closeConnection()
        openConnection()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fragment_update_btn_check_update -> {
                val firmwareVersion = CacheHelper.firmwareVersion
                // An empty cached version means nothing can be compared, so the user is asked
                // whether to upgrade anyway; only the yes answer calls startUpgrade.
                if (TextUtils.isEmpty(firmwareVersion)) {
                    SupportYesNoDialog.show(
                        childFragmentManager, "showDirectUpgradeDialog",
                        getString(R.string.no_firmware_version_direct_upgrade),
                        null,
                        false,
                        false,
                        object : BaseDialogFragment.DialogCallback {
                            override fun onDialogYes(dialog: BaseDialogFragment?, dialogTag: String?, data: Any?, requestCode: Int) {
                                startUpgrade()
                            }

                            override fun onDialogNo(dialogTag: String?, checked: Boolean) {}
                        }
                    )
                } else {
                    val tipInfo: String
                    if (!firmwareVersion.startsWith("V")) {
                        tipInfo = getString(R.string.no_firmware_version)
                    } else {
                        // Because the string already starts with "V", versionStart is 0 here. For
                        // "V1.2.3-dev", devSuffixStart is 6 and the local version becomes "1.2.3".
                        val versionStart = firmwareVersion.indexOf("V")
                        val devSuffixStart = firmwareVersion.indexOf("-dev")
                        // A version without "-dev" after the "V", such as "V1.2", is reported as
                        // not upgradable rather than compared.
                        if (versionStart == -1 || devSuffixStart == -1 || devSuffixStart - versionStart < 1) {
                            tipInfo = getString(R.string.the_firmware_version_does_not_support_upgrade)
                        } else {
                            val hardwareInfo: String = firmwareVersion.substring(0, versionStart)
                            val localFirmwareVersion: String = firmwareVersion.substring(versionStart + 1, devSuffixStart)
                            updateDataText?.setText(
                                StringBuilder().apply {
                                    append(getString(R.string.device_hardware_information)).append(":").append(hardwareInfo).append("\n")
                                    append(getString(R.string.current_firmware_version)).append(":").append(localFirmwareVersion).append("\n")
                                }.toString()
                            )
                            checkLatestVersion(localFirmwareVersion)
                            // Returning here skips the toast, since this branch sets no tip and
                            // the server check takes over.
                            return
                        }
                    }
                    ToastShow.showMsg(tipInfo)
                }
            }

            R.id.fragment_update_btn_upgrade_now -> {
                LogUtils.test(TAG + "# 立即更新")
                circleProgress?.visibility = View.VISIBLE
                startUpgrade()
            }

            // Request code 10006 identifies this file pick when the result comes back; only "bin"
            // files are offered.
            R.id.fragment_update_btn_local -> AppFileUtils.openFileSelector(
                this,
                "bin",
                10006
            )
        }
    }


    /**
     * Sets up the connect delegate that runs the bootloader handshake and the Uploader whose
     * listener carries the upload's output and progress.
     */
    override fun initUpdate() {
        //设置数据连接成功回调
        connectDelegate = object : ConnectDelegate {
            override fun onDataConnect() {
                // The work runs on Dispatchers.IO because it blocks with Thread.sleep for several
                // seconds between frames.
                this@UpdatePx4Fragment.launch(Dispatchers.IO) {
                    //【调用】重启飞控到升级模式    reboot2bootloader
                    LogUtils.test(this@UpdatePx4Fragment.TAG + "# 重启飞控到升级模式 reboot2bootloader")
                    deviceConnection?.let { sender ->
                        //十六进制字符串转字节数组
                        val hexChars = "FD2000003AFFBE4C000000004040000000000000000000000000000000000000000000000000F6000101126B"
                            .replace(" ", "").toCharArray()
                        // Each pair of characters is parsed base 16 into one byte, so the string's
                        // length halves; for example "FD" gives 0xFD.
                        val commandBytes = ByteArray(hexChars.size / 2)
                        for (i in 0 until commandBytes.size) {
                            commandBytes[i] = ("" + hexChars[i * 2] + hexChars[i * 2 + 1]).toInt(16).toByte()
                        }
                        sender.sendData(commandBytes)
                    }

                    //5秒
                    Thread.sleep(5000)
                    // The frame is built as hex text: header, a one-byte type, a length of 7 that
                    // matches the seven ASCII bytes of "RSSIOFF", the payload, and a checksum
                    // computed over everything appended before it.
                    val buildString = buildString {
                        append(Constants.PACKAGE_HEADER)
                        append(String2ByteArrayUtils.byte2Hex(0xB6.toByte()))
                        append(String2ByteArrayUtils.byte2Hex(7))
                        append(String2ByteArrayUtils.bytes2Hex("RSSIOFF".toByteArray()))
                        val checksum: Byte = AppBusinessUtils.checksum(this.toString())
                        append(String2ByteArrayUtils.byte2Hex(checksum))
                    }
                    LogUtils.test(this@UpdatePx4Fragment.TAG + "# 开始发送帧头")
                    deviceConnection?.sendData(String2ByteArrayUtils.hex2Bytes(buildString))
                    //------------------------------暂停1秒------------------------
                    Thread.sleep(1000)
                    LogUtils.test(this@UpdatePx4Fragment.TAG + "# 开始发送升级固件文件")
                    // Moving to SYNC starts the handshake; every later step is driven by replies
                    // arriving in onDataReceived.
                    uploader?.let {
                        //固件文件名称
                        val firmwareFileName = lastUpdateFWFilePath
                        it.transition(UpdateProcess.SYNC)
                    }
                }
            }

            /**
             * 接收返回数据
             */
            override fun onDataReceived(data: ByteArray?, start: Int, end: Int) {
                //十六进制打印，空数据时为null
                val dataHex: String? = if (data == null || data.isEmpty()) {
                    null
                } else {
                    val hexBuilder = StringBuilder()
                    for (b in data) {
                        hexBuilder.append("0123456789ABCDEF"[b.toInt() shr 4 and 0xf])
                        hexBuilder.append("0123456789ABCDEF"[b.toInt() and 0xf])
                    }
                    hexBuilder.toString()
                }
                LogUtils.test(dataHex!!)
                val uploader: Uploader? = this@UpdatePx4Fragment.uploader
                uploader?.let {
                    // If the new bytes would overrun the buffer, buffering restarts at 0 and any
                    // partial reply held so far is dropped.
                    if ((it.bufferPos + end) > it.buffer.size) {
                        it.bufferPos = 0
                    }
                    // The value end is used as a byte count copied from index 0 of data. This copy
                    // serves only the hex log further down.
                    val newData = ByteArray(end)
                    System.arraycopy(
                        data,
                        0,
                        newData,
                        0,
                        end
                    )
                    //写入缓冲区
                    System.arraycopy(
                        data,
                        0,
                        it.buffer,
                        it.bufferPos,
                        end
                    )
                    it.bufferPos += end
                    // A reply is judged by its last two bytes, so fewer than two buffered bytes
                    // means waiting for more data.
                    if (it.bufferPos < 2) {
                        return
                    }
                    // For 6 buffered bytes, index is 4: buffer[4] is the sync code and buffer[5]
                    // the status. When the code is not INSYNC, the bytes stay buffered and the
                    // next packet is appended after them.
                    val index = it.bufferPos - 2
                    val code: Byte = it.buffer[index]
                    val status: Byte = it.buffer[index + 1]
                    if (code == StatusCode.INSYNC.getCode()) {
                        // The report copy holds all buffered bytes, including any payload before
                        // the trailing pair; the 32-bit reads below take their value from it.
                        val reportBuff = ByteArray(it.bufferPos)
                        System.arraycopy(
                            it.buffer,
                            0,
                            reportBuff,
                            0,
                            it.bufferPos
                        )
                        val newDataHex: String? = if (end == 0) {
                            null
                        } else {
                            val hexBuilder = StringBuilder()
                            for (b in newData) {
                                hexBuilder.append("0123456789ABCDEF"[b.toInt() shr 4 and 0xf])
                                hexBuilder.append("0123456789ABCDEF"[b.toInt() and 0xf])
                            }
                            hexBuilder.toString()
                        }
                        LogUtils.test("Uploader# 收到：${newDataHex}")
                        if (status == StatusCode.OK.getCode()) {
                            // Clearing the position only on OK makes the next reply start at
                            // offset 0; FAILED and INVALID replies leave the buffer as it is.
                            it.bufferPos = 0
                            val process: UpdateProcess
                            // Each OK reply moves the upload one step forward; most steps just
                            // pick the next state, and transition at the end applies it.
                            when (it.process) {
                                UpdateProcess.SYNC -> {
                                    process = UpdateProcess.RESPONSE_BL_REV
                                }

                                UpdateProcess.RESPONSE_BL_REV -> {
                                    it.bootloaderRev = CommonUtils.readUInt32LE(reportBuff)
                                    process = UpdateProcess.RESPONSE_BOARD_ID
                                }

                                UpdateProcess.RESPONSE_BOARD_ID -> {
                                    process = UpdateProcess.RESPONSE_BOARD_REV
                                }

                                UpdateProcess.RESPONSE_BOARD_REV -> {
                                    process = UpdateProcess.RESPONSE_FLASH_SIZE
                                }

                                UpdateProcess.RESPONSE_FLASH_SIZE -> {
                                    it.flashSize = CommonUtils.readUInt32LE(reportBuff)
                                    // The chip queries are asked only of bootloader revision 5 or
                                    // later; revision 4, for example, goes straight to
                                    // RESPONSE_CRC.
                                    process =
                                        if (it.bootloaderRev!! >= 5) UpdateProcess.RESPONSE_CHIP else UpdateProcess.RESPONSE_CRC
                                }

                                UpdateProcess.RESPONSE_CHIP -> {
                                    process = UpdateProcess.RESPONSE_CHIP_DES
                                }

                                UpdateProcess.RESPONSE_CHIP_DES -> {
                                    process = UpdateProcess.RESPONSE_CRC
                                }

                                UpdateProcess.RESPONSE_CRC -> {
                                    process = UpdateProcess.SYNC_ERASE
                                }

                                UpdateProcess.SYNC_ERASE -> {
                                    process = UpdateProcess.RESPONSE_ERASE
                                }

                                UpdateProcess.RESPONSE_ERASE -> {
                                    //执行擦除之后
                                    val firmwareBytes: ByteArray =
                                        it.firmware!!.bytes()
                                    //开始处理块，每块最多252字节
                                    val chunks: MutableList<ByteArray> = mutableListOf()
                                    // For a 600-byte image the chunks are 252, 252 and 96 bytes.
                                    // After the second copy chunkStart is 504, the 96 bytes left
                                    // are under 252, so the last length shrinks to 96 and the loop
                                    // ends at 600.
                                    var maxChunkLen = 252
                                    var chunkStart = 0
                                    while (chunkStart < firmwareBytes.size) {
                                        val chunk = ByteArray(maxChunkLen)
                                        System.arraycopy(
                                            firmwareBytes,
                                            chunkStart,
                                            chunk,
                                            0,
                                            maxChunkLen
                                        )
                                        chunks.add(chunk)
                                        chunkStart += maxChunkLen
                                        if ((firmwareBytes.size - chunkStart) < maxChunkLen) {
                                            maxChunkLen =
                                                (firmwareBytes.size - chunkStart)
                                        }
                                    }
                                    //处理缓存
                                    it.chunks = chunks
                                    process = UpdateProcess.RESPONSE_PROG_MULTI
                                    // The state is set directly and the first chunk is sent here,
                                    // and the return skips the transition below. chunkIndex ends
                                    // at 1, the index of the next chunk to send.
                                    it.process = process
                                    it.chunkIndex = 0
                                    it.chunkIndex++
                                    val sendBytes: ByteArray = process.getSendCMD(chunks.get(0))
                                    it.send(sendBytes)
                                    it.listener?.onProgress(1, "1%")
                                    return
                                }

                                UpdateProcess.RESPONSE_PROG_MULTI -> {
                                    // chunkIndex counts chunks already sent, so once it reaches
                                    // the chunk count, every chunk has been acknowledged and the
                                    // CRC step follows.
                                    if (it.chunkIndex >= it.chunks!!.size) {
                                        process = UpdateProcess.RESPONSE_GET_CRC2
                                    } else {
                                        // With 3 chunks and chunkIndex 1 the progress is 33.33…,
                                        // formatted by percentFormat with a "%" suffix and passed
                                        // on as the whole number 33.
                                        val progress =
                                            (it.chunkIndex.toDouble() / it.chunks!!.size
                                                .toDouble()) * 100
                                        val format: String = it.percentFormat.format(progress)
                                        val str = StringBuilder().append(format).append("%").toString()
                                        it.listener?.onProgress(progress.toInt(), str)
                                        val sendBytes: ByteArray =
                                            it.process.getSendCMD(it.chunks!!.get(it.chunkIndex++))
                                        it.send(sendBytes)
                                        return
                                    }
                                }

                                UpdateProcess.RESPONSE_GET_CRC2 -> {
                                    val firmware: Firmware = it.firmware!!
                                    // A missing flash size counts as 0, which skips the padding
                                    // loop and compares against the CRC of the image alone.
                                    val fw_size: Long = it.flashSize ?: 0
                                    var expect_crc =
                                        firmware.crc(firmware.bytes(), 0L)
                                    val bytesSize: Int = firmware.bytes().size
                                    var idx: Int = bytesSize
                                    //剩余闪存空间按填充数据继续累加校验
                                    while (idx < (fw_size - 1)) {
                                        expect_crc = firmware.crc(firmware.data, expect_crc)
                                        idx += 4
                                    }
                                    val report_crc = CommonUtils.readUInt32LE(reportBuff)
                                    LogUtils.test("Uploader# expect_crc:${expect_crc}")
                                    LogUtils.test("Uploader# report_crc:${report_crc}")
                                    // The board's reported CRC is read as an unsigned 32-bit value
                                    // and compared as a Long; only a match reboots the board and
                                    // reports success.
                                    if (report_crc.toLong() == expect_crc) {
                                        it.transition(UpdateProcess.RESPONSE_REBOOT)
                                        it.listener?.onSuccess()
                                    } else {
                                        it.listener?.onFailure()
                                    }
                                    return
                                }
                                else -> {
                                    // Replies in any other state are acknowledged but change
                                    // nothing, since the buffer was already cleared above.
                                    return
                                }
                            }
                            it.transition(process)
                        } else if (status == StatusCode.FAILED.getCode()) {
                            LogUtils.test("Uploader# FAILED")
                            it.listener?.onFailure()
                        } else if (status == StatusCode.INVALID.getCode()) {
                            LogUtils.test("Uploader# INVALID")
                            it.listener?.onFailure()
                        }
                    }
                }
            }
        }
        // Every listener callback that touches views wraps that work in runOnUiThread, so replies
        // handled off the main thread can still update progress.
        uploader = Uploader().apply {
            listener = object : UploadListener {
                override fun sendData(data: ByteArray) {
                    // All uploader output goes through the current device connection and is
                    // dropped when there is none.
                    deviceConnection?.sendData(data)
                }

                override fun onSuccess() {
                    LogUtils.test(TAG + "# PX4固件升级成功")
                    ToastShow.showMsg(getString(R.string.upgrade_successful))
                    activity?.runOnUiThread {
                        horizontalProgress?.progress = 100
                        px4ProgressText?.text = "100%"
                        circleProgress?.visibility = View.GONE
                    }
                }

                override fun onFailure() {
                    ToastShow.showMsg(getString(R.string.upgrade_failed_please_try_again))
                    activity?.runOnUiThread { circleProgress?.visibility = View.GONE }
                }

                override fun onProgress(value: Int, progress: String) {
                    activity?.runOnUiThread {
                        horizontalProgress?.progress = value
                        px4ProgressText?.text = progress
                    }
                }
            }
        }
    }

    override val updateTarget: UpdateTarget
        get() = UpdateTarget.PX4

    /**
     * The lookup is asynchronous, and a missing service or call does nothing; the result arrives
     * in FirmwareVersionCallback.
     */
    fun checkLatestVersion(localVersion: String) {
        val apiService: ApiService? = RetrofitHelper.getService(ApiService::class.java)
        val call: Call<MutableList<FileInfo>>? = apiService?.firmwareVersionJson()
        call?.enqueue(FirmwareVersionCallback(localVersion, this))
    }

    /**
     * The callback keeps a reference to the fragment so it can update the UI and read strings when
     * the response arrives.
     */
    class FirmwareVersionCallback(
        private val localVersion: String,
        private val parent: UpdatePx4Fragment
    ) : Callback<MutableList<FileInfo>> {
        override fun onResponse(
            call: Call<MutableList<FileInfo>>,
            response: Response<MutableList<FileInfo>>
        ) {
            val fileInfoList: List<FileInfo>? = response.body()
            // An empty body, or a list with no entry named "qingjun-s1", ends the check with no UI
            // change.
            if (fileInfoList == null) return
            var fileInfo: FileInfo? = null
            for (info in fileInfoList) {
                if (info.belongName == "qingjun-s1") {
                    fileInfo = info
                    break
                }
            }
            if (fileInfo == null) return

            var isVersionLE = true //本地版本不低于服务器版本时为true

            try {
                // Dots are removed and the digits compared as integers: "1.2.3" becomes 123 and
                // "1.10.0" becomes 1100, so 1.2.3 counts as older.
                val localV: Int = localVersion.replace(".", "").toInt()
                val serverV: Int = fileInfo.version.replace(".", "").toInt()
                isVersionLE = (localV >= serverV)
            } catch (e: NumberFormatException) {
                // A version that is not numeric leaves isVersionLE true, so the device is treated
                // as already up to date.
                ErrorLogger.logger.error(e, e.message)
            }
            // The UI update runs whether or not the server version is newer; the up-to-date toast
            // is shown only in the up-to-date case.
            parent.updateUIOnUiThread(isVersionLE, "", CacheHelper.firmwareVersion, fileInfo)

            if (isVersionLE) {
                ToastShow.showMsg(parent.getString(R.string.the_current_version_is_the_latest))
            }
        }

        override fun onFailure(call: Call<MutableList<FileInfo>>, t: Throwable) {
            // A network failure is only logged; the user sees no message and the UI is left as it
            // was.
            LogUtils.test(FirmwareVersionCallback::class.java.simpleName + "  读取固件包出错:" + t.message)
        }
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
