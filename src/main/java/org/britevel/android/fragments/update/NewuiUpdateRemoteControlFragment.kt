/*
 * Runs a remote-control firmware update screen by turning device replies and button clicks into
 * command packets. Incoming bytes reach the connect delegate, are copied and handed to received()
 * in a coroutine, and onPacketReceived then branches on the command byte. A0 (normal mode) and A1
 * (upgrade mode) replies set enableEnterUpdate and, unless a local file was picked, start a server
 * version lookup. The upgrade-now click reads that flag to pick between sending the BOOT packet
 * and calling sendEnterUpdate, and A5/EA replies report whether the switch worked.
 */
package org.britevel.android.fragments.update

import android.content.Intent
import android.view.View
import app.media.actions.DeviceDisconnectRunnable
import app.dispatch.callbacks.CallbackRunnable
import com.galbedex.fly.R
import com.galbedex.tower.basekit.constant.Constants
import com.galbedex.tower.basekit.http.RetrofitHelper
import com.galbedex.tower.basekit.http.api.ApiService
import com.galbedex.tower.basekit.model.ConnectDelegate
import com.galbedex.tower.basekit.model.MCUFirmwareInfo
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import app.ui.dispatch.UiActionRunnable
import app.ui.dispatch.UiTaskRunnable
import kotlinx.coroutines.launch
import org.britevel.android.enums.UpdateTarget
import org.britevel.android.model.AppConnectCfg
import org.britevel.android.utils.common.AppBusinessUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.support.AppFileUtils

class NewuiUpdateRemoteControlFragment : BaseUpdateFragment(){

    /**
     * The command byte at index is turned into hex text and compared against the case labels.
     */
    override fun onPacketReceived(datas:ByteArray,index:Int){
        var cmdType= String2ByteArrayUtils.byte2Hex(datas[index])
        when (cmdType){
            "A0" ->{// 请求硬件和固件版本  遥控器当前模式：正常工作模式
                logReceivedData("cmd:$cmdType 请求硬件和固件版本:遥控器回复 正常工作模式")
                // In normal mode the upgrade-now click must first send the BOOT packet, so this
                // flag tells onClick to do that.
                enableEnterUpdate=true
                // 1.获取本地选择的固件版本，
                // 2.然后去服务端获取版本
                // 3.然后在更新页面展示硬件版本当前版本 要更新的版本
                parseHardwareInfo(datas)
                if (!isPx4FileSelected){
                    // If no local firmware info was parsed, fragmentVersion is the version
                    // compared against the server list.
                    requestServerVersion(localFirmwareInfo?.version?:fragmentVersion)
                }

            }
            "A1"->{
                // When this flag is set, A1 confirms the switch into upgrade mode. Clearing it
                // first means a later A1 is treated as a version reply again.
                if (isEnteredUpgradeOK){
                    logReceivedData("cmd:$cmdType 进入升级模式成功")
                    isEnteredUpgradeOK=false
                    sendEnterUpdate()
                }else{
                    /**
                     * 请求当前的版本信息后，根据版本信息显示遥控器的升级状态和根据现在的版本信息显示去获取更新后的版本信息，从服务端获取
                     */
                    logReceivedData("cmd:$cmdType 请求硬件和固件版本:遥控器回复 升级模式")
                    // 1.获取本地选择的固件版本，
                    // 2.然后去服务端获取版本
                    // 3.然后在更新页面展示硬件版本当前版本 要更新的版本
                    parseHardwareInfo(datas)
                    // 不是选择本地固件的时候
                    if (!isPx4FileSelected){
                        requestServerVersion(localFirmwareInfo?.version?:fragmentVersion)
                    }
                    // The device already reports upgrade mode, so upgrade-now skips the BOOT
                    // packet and calls sendEnterUpdate directly.
                    enableEnterUpdate=false
                }

            }
            "A5","EA"->{
                // 接收到遥控器进入升级模式的返回 0xA5或0xEA
                val length = datas[index+1].toInt()
                logReceivedData("cmd:$cmdType ${"length:${length}"}")
                when (length){
                    // A two-byte payload is a status code: "4E4F" is logged as a failed switch.
                    // Any value other than the two listed is ignored.
                    2->{// A5/EA 4F4B
                        val subArray = ByteArray(2)
                        System.arraycopy(datas, index + 2, subArray, 0, subArray.size)
                        when(String2ByteArrayUtils.bytes2Hex(subArray)){
                            "4F4B" ->{// A5\EA  02  4F4B
                                // Success is handled one second later by CallbackRunnable. If
                                // there is no handler, nothing is posted.
                                LibKit.getHandler()?.postDelayed(CallbackRunnable(this,cmdType,length,2),1000)
                            }
                            "4E4F" ->{
                                logReceivedData("cmd:$cmdType ${"length:${length}"} 进入升级模式失败")
                                activity?.runOnUiThread(UiTaskRunnable(this,12))
                            }
                        }

                    }
                    8 ->{// A5\EA  08
                        logReceivedData("cmd:$cmdType ${"length:${length}"} enterUpdate2")

                        // Builds the second-stage packet: header, 0xEA (-22 as a byte), length 4,
                        // the bytes of "ABCD", then a checksum.
                        val sb=StringBuilder()
                        sb.append(Constants.PACKAGE_HEADER)
                        sb.append(String2ByteArrayUtils.byte2Hex(-22))
                        sb.append(String2ByteArrayUtils.byte2Hex(0x4))
                        sb.append(String2ByteArrayUtils.bytes2Hex("ABCD".toByteArray()))
                        // The checksum is taken over the hex text built so far, so it has to be
                        // appended last.
                        sb.append(String2ByteArrayUtils.byte2Hex(AppBusinessUtils.checkSum(sb.toString())))
                        sendHex(sb.toString())
                    }
                }

            }
        }
    }



    override fun initUpdate() {

        // The drone link is dropped before the remote-control delegate is installed.
        drone.disconnect()

        connectDelegate= object : ConnectDelegate {
            override fun onDataReceived(datas: ByteArray, startIndex: Int, byteNum: Int) {

                // The received bytes are copied into a new array before the coroutine runs, so
                // it works on its own copy.
                val subArray = ByteArray(byteNum)
                System.arraycopy(datas, startIndex, subArray, 0, subArray.size)
                // The fragment itself is the coroutine scope here, so packet handling runs within
                // its lifetime.
                this@NewuiUpdateRemoteControlFragment.launch {
                    received(subArray)
                }

            }

        }
    }

    override val updateTarget: UpdateTarget
        get() = UpdateTarget.REMOTE_CONTROL

    override fun onUpdatePrepare() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val DEFAULT_STATE = 0x00
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Each of the four request codes is passed on unchanged, and any other code is
            // ignored.
            10006 -> AppFileUtils.postSelectedFile(data, 10006)
            10007 -> AppFileUtils.postSelectedFile(data, 10007)
            10008 -> AppFileUtils.postSelectedFile(data, 10008)
            10010 -> AppFileUtils.postSelectedFile(data, 10010)
        }
    }


    /**
     * Only entries whose name equals localFirmwareInfo's productName update the UI, and each match
     * overwrites mcuFirmwareInfo. For example, local "1.2" against server versionCode 1.3 gives
     * false. A missing versionCode counts as 0.0, so any non-negative local version gives true.
     */
    fun requestServerVersion(localVersion:String){
        LogUtils.test("$TAG# 获取服务端的固件版本信息")
        circleProgress?.visibility=View.VISIBLE
        RetrofitHelper.getService(ApiService::class.java)?.receiverFirmwareVersionJson()?.enqueue(object :Callback<MutableList<MCUFirmwareInfo>>{
            override fun onResponse(call: Call<MutableList<MCUFirmwareInfo>>, response: Response<MutableList<MCUFirmwareInfo>>) {
                val body = response.body()
                body?.let {
                    for (nVersionInfo in it) {
                        if (localFirmwareInfo?.productName==nVersionInfo.name){
                            mcuFirmwareInfo = nVersionInfo
                            updateUIOnUiThread(localVersion.toDouble() >= (nVersionInfo.versionCode?:0.0 ), "",null, null)
                        }
                    }
                }
                // This runs after every response, including a null body or no matching product.
                activity?.runOnUiThread(DeviceDisconnectRunnable(this@NewuiUpdateRemoteControlFragment,10))
            }
            override fun onFailure(call: Call<MutableList<MCUFirmwareInfo>>, t: Throwable) {
                // A network failure posts code 17 to the UI instead of updating version info.
                activity?.runOnUiThread(UiActionRunnable(this@NewuiUpdateRemoteControlFragment,17))
            }
        })
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.fragment_update_btn_check_update -> {
                // Checking again leaves local-file mode, so the next A0/A1 reply asks the server
                // for versions.
                isPx4FileSelected = false
                sendEnterUpdateCommand()
            }

            R.id.fragment_update_btn_upgrade_now -> {
                circleProgress?.visibility=View.VISIBLE
                if (enableEnterUpdate){
                    LogUtils.test("$TAG# 立即更新：进入升级模式")
                    val sb=StringBuilder()
                    sb.append(Constants.PACKAGE_HEADER)
                    // An updateType of 1 selects 0xA5 (-91), and any other value selects 0xEA
                    // (-22).
                    val byte2Hex: String = String2ByteArrayUtils.byte2Hex(if (AppConnectCfg.deviceEnum.updateType==1) -91 else -22)
                    sb.append(byte2Hex)//0xA5或0xEA
                    sb.append(String2ByteArrayUtils.byte2Hex(0x04))//长度
                    sb.append(String2ByteArrayUtils.bytes2Hex("BOOT".toByteArray()))//“BOOT”
                    sb.append(String2ByteArrayUtils.byte2Hex(AppBusinessUtils.checkSum(sb.toString())))//校验和
                    sendHex(sb.toString())
                }else{
                    LogUtils.test("$TAG# 立即更新：进入引导模式")
                    sendEnterUpdate()
                }
            }
            R.id.fragment_update_btn_local -> {
                // In local-file mode, version replies do not call the server, and only .bin files
                // are offered. The 10007 result is forwarded by onActivityResult.
                isPx4FileSelected = true
                AppFileUtils.openFileSelector(this,"bin",10007)
            }
        }
    }

}
