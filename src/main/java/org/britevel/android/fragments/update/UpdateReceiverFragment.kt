/*
 * Drives a firmware update of the remote-controller receiver over the data link. initUpdate
 * disconnects the drone and installs a delegate whose received bytes are copied and handed to
 * received inside the fragment's coroutine scope, and parsed packets come back through
 * onPacketReceived. A C0 or C1 reply records hardware info and sets enableEnterUpdate, which
 * decides what the upgrade button sends next. A C2 reply with a two-byte payload confirms or
 * refuses entry, and on success opens a .bin file picker. Unless a local file was chosen, each
 * version reply starts a server lookup whose result goes to updateUIOnUiThread.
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
import org.britevel.android.utils.common.AppBusinessUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.support.AppFileUtils

/**
 * Relies on the base class for drone, connectDelegate, received, sendEnterUpdate and the shared
 * flags, and adds only the receiver-specific commands.
 */
class UpdateReceiverFragment : BaseUpdateFragment() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun initUpdate() {
        drone.disconnect()
        connectDelegate = object : ConnectDelegate {
            override fun onDataConnect() {
                super.onDataConnect()
            }

            override fun onDataClose() {
                super.onDataClose()
            }

            override fun onDataReceived(datas: ByteArray, offset: Int, size: Int) {
                // The size bytes from offset are copied now, detaching the data from the caller's
                // buffer before the coroutine runs later.
                val temData = ByteArray(size)
                System.arraycopy(datas, offset, temData, 0, size)
                // 在 Fragment 自身的协程作用域中处理收到的数据
                this@UpdateReceiverFragment.launch {
                    received(temData)
                }
            }
        }
    }

    override val updateTarget: UpdateTarget
        get() = UpdateTarget.RECEIVER

    /**
     * index points at the command byte. For C2 the next byte is the payload length, and the
     * payload starts at index + 2.
     */
    override fun onPacketReceived(datas: ByteArray, index: Int) {
        val commandCH = String2ByteArrayUtils.byte2Hex(datas[index])
        when (commandCH) {
            "C0" -> {//正常模式下的协议
                logReceivedData("cmd:$commandCH 请求硬件和固件版本:遥控器回复 正常工作模式")
                // 解析硬件和固件版本信息
                enableEnterUpdate = true
                parseHardwareInfo(datas)
                if (!isPx4FileSelected) {
                    checkServerFirmwareVersion(localFirmwareInfo?.version ?: fragmentVersion)
                }
            }

            "C1" -> {//升级模式下的协议
                // When isEnteredUpgradeOK is set, a C1 is treated as the upgrade-mode confirmation
                // and triggers sendEnterUpdate once. Clearing the flag makes a later C1 be parsed
                // as a version reply.
                if (isEnteredUpgradeOK) {
                    logReceivedData("cmd:$commandCH 进入升级模式成功")
                    isEnteredUpgradeOK = false //重要，要重置标识
                    sendEnterUpdate()
                } else {
                    logReceivedData("cmd:$commandCH 请求硬件和固件版本:遥控器回复 升级模式")
                    // 解析硬件和固件版本信息
                    parseHardwareInfo(datas)
                    if (!isPx4FileSelected) {
                        checkServerFirmwareVersion(localFirmwareInfo?.version ?: fragmentVersion)
                    }
                    // The device is already in upgrade mode, so the upgrade button will call
                    // sendEnterUpdate rather than send the C2 frame.
                    enableEnterUpdate = false
                }
            }

            "C2" -> { //进入引导模式后，飞控或遥控器回复
                val length = datas[index + 1].toInt()
                logReceivedData("cmd:$commandCH length:$length")
                // Only a two-byte payload is acted on, and other lengths are just logged.
                when (length) {
                    2 -> { //飞控或遥控器回复
                        val bytesData = ByteArray(2)
                        val success = 0x4F4B
                        val failed = 0x4E4F
                        System.arraycopy(datas, index + 2, bytesData, 0, bytesData.size)
                        // The two payload bytes, as uppercase hex, are matched against success and
                        // failed rendered the same way, for example 0x4F4B gives "4F4B". Any other
                        // value is ignored.
                        when (String2ByteArrayUtils.bytes2Hex(bytesData)) {
                            "${success.toString(16).uppercase()}" -> {
                                circleProgress?.visibility = View.VISIBLE
                                // Waits 2000 ms before opening the .bin picker with request code
                                // 10008, the same code the local-file button uses. If getHandler
                                // returns null, no picker opens.
                                LibKit.getHandler()?.postDelayed({ AppFileUtils.openFileSelector(this, "bin", 10008) }, 2000L)
                            }
                            failed.toString(16).uppercase() -> {
                                logReceivedData("cmd:$commandCH length:$length 进入升级模式失败")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.fragment_update_btn_check_update -> {//检查升级
                // Clears local-file mode so the reply to this request leads to a server version
                // check.
                isPx4FileSelected = false
                sendEnterUpdateCommand()
            }
            R.id.fragment_update_btn_upgrade_now -> {//立即更新
                if (enableEnterUpdate) { //收到正常工作模式的回复后走这里
                    LogUtils.test("$TAG# 立即更新：进入升级模式")
                    // 发送进入升级模式 的数据
                    val sb = StringBuilder()
                    sb.append(Constants.PACKAGE_HEADER)
                    sb.append(String2ByteArrayUtils.byte2Hex(0xC2.toByte()))
                    sb.append(String2ByteArrayUtils.byte2Hex(0x02.toByte()))
                    sb.append(String2ByteArrayUtils.byte2Hex(0xAB.toByte()))
                    sb.append(String2ByteArrayUtils.byte2Hex(0xCD.toByte()))
                    // 追加校验位
                    sb.append(String2ByteArrayUtils.byte2Hex(AppBusinessUtils.getCheckSum(sb.toString())))
                    sendHex(sb.toString())
                } else {
                    LogUtils.test("$TAG# 立即更新：进入引导模式")
                    sendEnterUpdate()
                }
            }
            R.id.fragment_update_btn_local -> {
                // Marks a local file as the source, so later version replies skip the server
                // lookup.
                isPx4FileSelected = true
                AppFileUtils.openFileSelector(this, "bin", 10008)
            }
        }
    }

    override fun onUpdatePrepare() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 根据型号获取版本信息
     */
    fun checkServerFirmwareVersion(localVersion: String) {
        LogUtils.test("$TAG# 获取服务端的固件版本信息")
        RetrofitHelper.getService(ApiService::class.java)?.receiverFirmwareVersionJson()?.enqueue(object : Callback<MutableList<MCUFirmwareInfo>> {
            override fun onResponse(call: Call<MutableList<MCUFirmwareInfo>>, response: Response<MutableList<MCUFirmwareInfo>>) {
                val firmwareList = response.body()
                firmwareList?.forEach {
                    // Only entries whose name equals the local product name are used. If several
                    // match, each one updates the UI, and the last one is left in mcuFirmwareInfo.
                    if (localFirmwareInfo?.productName == it.name) {
                        mcuFirmwareInfo = it
                        // Elvis binds tighter than >=, so a missing versionCode compares against
                        // 0.0. For example, local "1.2" against server 1.3 passes false, and local
                        // "1.3" passes true.
                        updateUIOnUiThread(localVersion.toDouble() >= it.versionCode?.toDouble() ?: 0.0, "", null, null)
                    }
                }
            }

            override fun onFailure(call: Call<MutableList<MCUFirmwareInfo>>, t: Throwable) {
            }
        })
    }
}
