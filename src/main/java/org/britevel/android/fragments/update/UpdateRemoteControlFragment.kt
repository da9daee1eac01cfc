/*
 * Drives a remote-control firmware update by exchanging hex command frames through a
 * ConnectDelegate, after initUpdate disconnects the drone link. The delegate copies each incoming
 * chunk and passes it to received() inside a coroutine. onPacketReceived switches on the command
 * byte to parse hardware info, query the server firmware list, or move through the steps of
 * entering upgrade mode. Button clicks send the enter-upgrade frame or call sendEnterUpdate, start
 * a version check, or open a selector for a local bin file. requestFirmwareVersion compares the
 * local version with the server entry for the same product and reports whether it is current.
 */
package org.britevel.android.fragments.update

import android.view.View
import com.galbedex.fly.R
import com.galbedex.tower.basekit.constant.Constants
import com.galbedex.tower.basekit.http.RetrofitHelper
import com.galbedex.tower.basekit.http.api.ApiService
import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.model.MCUFirmwareInfo
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import kotlinx.coroutines.launch
import org.britevel.android.enums.UpdateTarget
import org.britevel.android.model.AppConnectCfg
import app.support.AppFileUtils
import org.britevel.android.utils.common.AppBusinessUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateRemoteControlFragment : BaseUpdateFragment() {

    override val updateTarget: UpdateTarget
        get() = UpdateTarget.REMOTE_CONTROL

    override fun onPacketReceived(datas: ByteArray, length: Int) {
        // The command byte is read at datas[length], so length works as the offset of the command
        // within the buffer. If byte2Hex returns null, handling stops.
        val mavlinkCmd = String2ByteArrayUtils.byte2Hex(datas[length])?:return
        when (mavlinkCmd) {
            "A0" -> {//正常工作模式
                logReceivedData("cmd:$mavlinkCmd 请求硬件和固件版本:遥控器回复 正常工作模式")
                // A0 records that the controller is in normal mode. The next upgrade click
                // therefore sends the enter-upgrade frame instead of calling sendEnterUpdate.
                enableEnterUpdate = true
                parseHardwareInfo(datas)
                // The server version check runs only when no local file was picked. It uses the
                // parsed local version, or fragmentVersion when none was parsed.
                if(!isPx4FileSelected){
                    requestFirmwareVersion(localFirmwareInfo?.version?:fragmentVersion)
                }
            }

            "A1" -> { //升级模式
                // isEnteredUpgradeOK is set one second after a success reply in the A5/EA branch.
                // Clearing it here means the following A1 replies are treated again as version
                // replies.
                if (isEnteredUpgradeOK) {
                    logReceivedData("cmd:$mavlinkCmd 进入升级模式成功")
                    isEnteredUpgradeOK = false
                    sendEnterUpdate()
                } else {
                    logReceivedData("cmd:$mavlinkCmd 请求硬件和固件版本:遥控器回复 升级模式")
                    parseHardwareInfo(datas)
                    if(!isPx4FileSelected){
                        requestFirmwareVersion(localFirmwareInfo?.version?:fragmentVersion)
                    }
                    enableEnterUpdate = false
                }
            }

            "A5", "EA" -> {//普通工作模式，返回目标进入升级模式的命令回复
                // The byte after the command holds the payload length, and the payload starts at
                // length + 2. A length of 2 carries a result code, and a length of 8 triggers the
                // second frame; any other length is ignored.
                val dataLength = datas[length + 1].toInt()
                logReceivedData("cmd:$mavlinkCmd length:$dataLength")
                when (dataLength) {
                    2 -> {
                        val result = ByteArray(2)
                        System.arraycopy(datas, length + 2, result, 0, 2)
                        val resultStr = String2ByteArrayUtils.bytes2Hex(result)
                        // Only these two results are handled. Any other two-byte result changes no
                        // state and leaves the spinner visible.
                        if(resultStr == "4F4B"){
                            // If no handler is returned, nothing is posted and the flags stay
                            // unchanged. Otherwise, after one second, the flag set here routes the
                            // next A1 reply to sendEnterUpdate.
                            LibKit.getHandler()?.postDelayed({
                                logReceivedData("cmd:$mavlinkCmd length:$dataLength 进入升级模式成功")
                                enableEnterUpdate = false
                                isEnteredUpgradeOK = true
                                sendEnterUpdateCommand()
                            }, 1000)
                        }else if(resultStr=="4E4F"){
                            logReceivedData("cmd:$mavlinkCmd length:$dataLength 进入升级模式失败")
                            activity?.runOnUiThread { circleProgress?.visibility = View.GONE }
                        }
                    }

                    8 -> {
                        logReceivedData("cmd:$mavlinkCmd length:$dataLength enterUpdate2")
                        val sb = StringBuilder()
                        // Frame: header, command 0xEA, length 0x04, four ASCII bytes as eight hex
                        // characters, then a checksum byte computed over the hex string built so
                        // far. The length byte 4 matches the four payload bytes.
                        sb.append(Constants.PACKAGE_HEADER)
                        sb.append(String2ByteArrayUtils.byte2Hex(0xEA.toByte()))
                        sb.append(String2ByteArrayUtils.byte2Hex(0x04.toByte()))
                        sb.append(String2ByteArrayUtils.bytes2Hex("ABCD".toByteArray()))
                        // 追加校验位
                        sb.append(String2ByteArrayUtils.byte2Hex(AppBusinessUtils.checkSum(sb.toString())))
                        sendHex(sb.toString())
                    }
                }
            }
        }
    }

    override fun initUpdate() {
        drone.disconnect()
        // The delegate is replaced on every initUpdate call, after the drone link has been
        // disconnected.
        connectDelegate = object : ConnectDelegate {
            override fun onDataReceived(datas: ByteArray, index: Int, size: Int) {
                // The size bytes from index are copied before the coroutine runs, as the
                // caller may reuse its buffer.
                val bytes = ByteArray(size)
                System.arraycopy(datas, index, bytes, 0, size)
                launch {
                    received(bytes)
                }
            }
        }
    }

    override fun onUpdatePrepare() = Unit

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fragment_update_btn_upgrade_now -> {
                circleProgress?.visibility = View.VISIBLE
                if (enableEnterUpdate) { //立即更新之前处于正常工作模式
                    LogUtils.test("$TAG# 立即更新：进入升级模式")
                    val sb = StringBuilder()
                    sb.append(Constants.PACKAGE_HEADER)
                    // updateType 1 sends command 0xA5 and any other value sends 0xEA. Replies to
                    // both go to the same branch in onPacketReceived.
                    if(AppConnectCfg.deviceEnum.updateType == 1){
                        sb.append(String2ByteArrayUtils.byte2Hex(0xA5.toByte()))
                    }else{
                        sb.append(String2ByteArrayUtils.byte2Hex(0xEA.toByte()))
                    }
                    sb.append(String2ByteArrayUtils.byte2Hex(0x04.toByte()))
                    sb.append(String2ByteArrayUtils.bytes2Hex("BOOT".toByteArray()))
                    // 追加校验位
                    sb.append(String2ByteArrayUtils.byte2Hex(AppBusinessUtils.checkSum(sb.toString())))
                    sendHex(sb.toString())
                } else {
                    LogUtils.test("$TAG# 立即更新：进入引导模式")
                    sendEnterUpdate()
                }
            }

            R.id.fragment_update_btn_check_update -> {
                isPx4FileSelected = false//标记本次非px4文件
                sendEnterUpdateCommand()
            }
            R.id.fragment_update_btn_local -> {
                isPx4FileSelected = true
                AppFileUtils.openFileSelector(this, "bin", 10007)
            }
        }
    }

    /**
     * 根据服务端固件列表匹配当前固件版本信息
     */
    fun requestFirmwareVersion(localVersion: String) {
        LogUtils.test("$TAG# 获取服务端的固件版本信息")
        circleProgress?.visibility = View.VISIBLE
        // If getService returns null, no request is sent and the spinner shown just above is never
        // hidden by this method.
        val versionBodyCall = RetrofitHelper.getService(ApiService::class.java)?.receiverFirmwareVersionJson()
        versionBodyCall?.enqueue(object : Callback<MutableList<MCUFirmwareInfo>> {
            override fun onResponse(call: Call<MutableList<MCUFirmwareInfo>>, response: Response<MutableList<MCUFirmwareInfo>>) {
                response.body()?.let {
                    // Each entry whose name equals the local product name calls
                    // updateUIOnUiThread, so duplicate entries update the UI more than once and
                    // the last match stays in mcuFirmwareInfo. Example: local 1.2 against remote
                    // 1.1 passes true, and against 1.3 passes false. A missing versionCode counts
                    // as 0.0.
                    for (i in it) {
                        if (localFirmwareInfo?.productName == i.name) {
                            mcuFirmwareInfo = i
                            val curVersion = localVersion.toDouble()
                            val remoteVersion = i.versionCode?:0.0
                            updateUIOnUiThread(curVersion >= remoteVersion,"", null, null)
                        }
                    }
                }
                // The spinner is hidden on every response, including a null body or no matching
                // entry.
                activity?.runOnUiThread { circleProgress?.visibility = View.GONE }
            }

            override fun onFailure(call: Call<MutableList<MCUFirmwareInfo>>, t: Throwable) {
                activity?.runOnUiThread { circleProgress?.visibility = View.GONE }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
