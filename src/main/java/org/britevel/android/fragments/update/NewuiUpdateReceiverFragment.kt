/*
 * Drives a receiver firmware update over the drone link: initUpdate drops the normal drone
 * connection and routes raw bytes into received, and packets reach onPacketReceived keyed by their
 * command byte. A C0 or C1 reply carries hardware info and tells whether the receiver is in normal
 * or upgrade mode, which sets enableEnterUpdate and, unless a local file was picked, starts a
 * server version check. In normal mode the upgrade button sends a C2 frame; a positive C2 reply
 * re-queries after two seconds, and the next C1 then calls sendEnterUpdate.
 */
package org.britevel.android.fragments.update

import android.content.Intent
import android.view.View
import app.support.AppFileUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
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

class NewuiUpdateReceiverFragment : BaseUpdateFragment() {

    companion object {
        /**
         * Fallback version code for a server entry without one, so any local version of zero or
         * more counts as latest.
         */
        const val INITIAL_VALUE = 0
    }

    override fun onPacketReceived(datas: ByteArray, offset: Int) {
        // Only the byte at offset picks the branch, as the two-character hex text matched below.
        val cmd = String2ByteArrayUtils.byte2Hex(datas[offset])
        when (cmd) {
            "C0" -> {
                logReceivedData("cmd:$cmd 请求硬件和固件版本:遥控器回复 正常工作模式")
                enableEnterUpdate=true
                parseHardwareInfo(datas)
                if (!isPx4FileSelected) {
                    checkFirmwareVersion(localFirmwareInfo?.version ?: fragmentVersion)
                }
            }
            "C1" ->{
                // Only the delayed C2 success path sets this flag, so this C1 answers that
                // re-query; the flag is cleared first so later C1 replies take the upgrade-mode
                // branch.
                if (isEnteredUpgradeOK){
                    logReceivedData("cmd:$cmd 进入升级模式成功")
                    isEnteredUpgradeOK=false
                    sendEnterUpdate()
                }else{
                    logReceivedData("cmd:$cmd 请求硬件和固件版本:遥控器回复 升级模式")
                    parseHardwareInfo(datas)
                    if (!isPx4FileSelected) {
                        checkFirmwareVersion(localFirmwareInfo?.version ?: fragmentVersion)
                    }
                    // Already in upgrade mode, so the upgrade button skips the C2 handshake and
                    // calls sendEnterUpdate directly.
                    enableEnterUpdate=false
                }
            }
            "C2"->{
                val packageLength = datas[offset + 1]
                logReceivedData("cmd:$cmd length:$packageLength")
                // Only a two-byte result is examined; any other length is just logged.
                if (packageLength.toInt()==2){
                    val resultByte = ByteArray(2)
                    System.arraycopy(datas, offset + 2, resultByte, 0, 2)
                    val result:String?= String2ByteArrayUtils.bytes2Hex(resultByte)
                    if ("4F4B"==result){
                        //再次检查是否进入OK表明进入成功
                        circleProgress?.visibility=View.VISIBLE
                        // After 2000 ms, sets isEnteredUpgradeOK and queries again so the next C1
                        // reply goes to sendEnterUpdate.
                        LibKit.getHandler()?.postDelayed({
                            logReceivedData("cmd:$cmd length:$packageLength")
                            isEnteredUpgradeOK = true
                            sendEnterUpdateCommand()
                        }, 2000)
                    }else if ("4E4F"==result){
                        //进入升级模式失败
                        logReceivedData("cmd:$cmd length:$packageLength 进入升级模式失败")
                    }

                }
            }
        }
    }

    override fun initUpdate() {
        drone.disconnect()
        connectDelegate= object : ConnectDelegate{
            override fun onDataReceived(datas: ByteArray?, index: Int, size: Int) {
                // Copies only the received slice, so index 4 and size 6 copy datas[4..9] and the
                // coroutine keeps its own bytes.
                val data = ByteArray(size)
                System.arraycopy(datas, index, data, 0, size)
                launch {
                    received(data)
                }
            }
        }

    }

    override fun onUpdatePrepare() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fragment_update_btn_check_update-> {
                isPx4FileSelected = false
                // Clearing the local-file flag lets the C0 or C1 reply trigger the server version
                // check.
                sendEnterUpdateCommand()
            }

            R.id.fragment_update_btn_upgrade_now->{
                if (enableEnterUpdate){
                    LogUtils.test("$TAG# 立即更新：进入升级模式")
                    // Frame is header, command C2, length 2, payload AB CD, then a checksum over
                    // all hex text built so far, header included.
                    var sb=StringBuilder()
                    sb.append(Constants.PACKAGE_HEADER)
                    sb.append(String2ByteArrayUtils.byte2Hex(0XC2.toByte()))
                    sb.append(String2ByteArrayUtils.byte2Hex(0X02.toByte()))
                    sb.append(String2ByteArrayUtils.byte2Hex(0XAB.toByte()))
                    sb.append(String2ByteArrayUtils.byte2Hex(0XCD.toByte()))
                    sb.append(String2ByteArrayUtils.byte2Hex(AppBusinessUtils.calculateChecksum(sb.toString())))
                    sendHex(sb.toString())
                }else{
                    LogUtils.test("$TAG# 立即更新：进入引导模式")
                    sendEnterUpdate()
                }

            }
            R.id.fragment_update_btn_local -> {
                isPx4FileSelected = true
                // Request code 10008 comes back through onActivityResult below.
                AppFileUtils.openFileSelector(this, "bin", 10008)
            }
        }



    }

    override val updateTarget: UpdateTarget
        get() = UpdateTarget.RECEIVER


    override fun clearViewCache() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Other request codes go only to the superclass.
            10006, 10007, 10008, 10010 -> AppFileUtils.postSelectedFile(data, requestCode)
        }
    }




    override fun onDestroyView() {
        super.onDestroyView()
    }


     fun checkFirmwareVersion(localVersion: String) {
        LogUtils.test("$TAG# 获取服务端的固件版本信息")
        val service: ApiService? = RetrofitHelper.getService(ApiService::class.java)
       // A null service or call skips the check.
       val value: Call<MutableList<MCUFirmwareInfo>>? = service?.receiverFirmwareVersionJson()
       value?.enqueue(object : Callback<MutableList<MCUFirmwareInfo>> {
            override fun onResponse(
                call: Call<MutableList<MCUFirmwareInfo>>,
                response: Response<MutableList<MCUFirmwareInfo>>
            ) {
                val firmwareList = response.body()
                firmwareList?.let {
                    for (firmware in firmwareList) {
                        // Matched by product name from the parsed hardware info; several matches
                        // update the UI once each, and the last stays in mcuFirmwareInfo.
                        if (localFirmwareInfo?.productName == firmware.name) {
                            mcuFirmwareInfo = firmware
                            // Compared as doubles: local 1.2 against versionCode 1.3 gives false;
                            // a null versionCode compares against 0.0.
                            val isLatest = localVersion.toDouble() >= (firmware.versionCode
                                ?: INITIAL_VALUE.toDouble())
                            updateUIOnUiThread(isLatest, "", null, null)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<MutableList<MCUFirmwareInfo>>, t: Throwable) {
            }
        })
    }


}
