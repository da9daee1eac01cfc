/*
 * Starts, stops and routes RTK correction data for one of four channels chosen by
 * CacheHelper.gpsRTKType: 1 is the Qx RTCM SDK, 2 is NTRIP, and 3 and 4 are USB serial receivers.
 * startRtk tears every channel down through stopRtk, then starts the selected one with this object
 * as its RtkListener. Login results come back in onRTKConnect and data in onRTKReceive. A
 * successful login sets loggedIn and picks currentListener, which then receives every valid data
 * frame, while forwardGga sends position sentences upstream. setListener changes the requested
 * listener and calls startRtk(false), which keeps the connection when already logged in.
 */
package app.rtk

import android.content.Context
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Looper
import com.hoho.android.usbserial.driver.CdcAcmSerialDriver
import com.hoho.android.usbserial.driver.ProbeTable
import com.hoho.android.usbserial.driver.UsbSerialProber
import com.qxwz.sdk.configs.AccountInfo
import com.qxwz.sdk.configs.SDKConfig
import com.qxwz.sdk.core.RtcmSDKManager
import com.qxwz.sdk.types.KeyType
import com.galbedex.fly.R
import com.galbedex.tower.basekit.model.QXGpsListener
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.String2ByteArrayUtils
import com.galbedex.tower.basekit.utils.common.ToastShow
import app.event.GgaEvent
import executor.DelayedResetTask
import java.io.IOException
import org.britevel.android.utils.rtk.BtRTKDriver
import org.britevel.android.utils.rtk.CuavRTKDriver
import app.ui.popup.SwitchRunnable
import app.rtk2.NtripDriver
import app.rtk2.QxRtkDriver
import app.rtk2.RtkListener
import settings.AppSettings
import app.dispatch.tasks.DelayedActions

object RtkManager : RtkListener{

     /**
      * Set only by a successful onRTKConnect, and cleared by stopRtk or a failed login. It gates
      * forwardGga and the non-forced start shortcut.
      */
     var loggedIn = false
     /**
      * Fallback receiver used whenever listener is null.
      */
     var defaultListener: QXGpsListener? = null
     var configManager =  AppSettings.getInstance()
     val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Requested receiver. Only setListener changes it, and each change triggers startRtk(false).
     */
    var listener:QXGpsListener? = null
        private set
     /**
      * Receiver that actually gets data in onRTKReceive. It stays null from stopRtk or a
      * non-forced restart until the next login or attachListener call, and data arriving in that
      * gap is dropped.
      */
     var currentListener:QXGpsListener? = null

    /**
     * 开启RTK,目前支持几种通道
     * RTK登录成功后会回调给[currentListener]设置的listener
     * @param isForceStart  已登录时是否仍重新连接
     */
    fun startRtk(isForceStart:Boolean):RtkManager{
        // Already logged in and not forced: the connection is kept, the receiver is detached, and
        // DelayedActions is posted to the main thread to run after 1000 ms.
        if (!isForceStart && loggedIn){
            LogUtils.test("gps_qx_wz>> (RTK99),,,1.Already login ed, set mCurtListener...")
            currentListener = null
            mainHandler.postDelayed(DelayedActions.INSTANCE,1000L)
            return this
        }
        // All channels are torn down first, so an early return below for missing settings leaves
        // RTK fully stopped.
        stopRtk()

        when(CacheHelper.gpsRTKType){
            1->{
               //0.判断参数
                val qxInfo = configManager.getQXInfo() ?: return this
                //qx帐号
                val qxRTKDriver = QxRtkDriver.INSTANCE
                QxRtkDriver.qxInfo = qxInfo
                LogUtils.test("QX_RTK_Driver >> (RTK99),,,1.start login...")
                // The same driver is registered as the SDK callback below, so auth results reach
                // onRTKConnect through this listener.
                qxRTKDriver.listener = this

                //1.初始化账号信息
                val accountInfo = AccountInfo.builder()
                    .setKeyType(KeyType.QXWZ_SDK_KEY_TYPE_AK)
                    .setKey(QxRtkDriver.qxInfo?.appkey?:"")
                    .setSecret(QxRtkDriver.qxInfo?.appSecret?:"")
                    .setDeviceId(QxRtkDriver.qxInfo?.deviceID?:"")
                    .setDeviceType(QxRtkDriver.qxInfo?.deviceType?:"")
                    .build()

                //2.初始化sdk配置
                val sdkConfig = SDKConfig.builder()
                    .setAccountInfo(accountInfo)
                    .setRtcmSDKCallback(qxRTKDriver)
                    .build()

                //3.初始化sdk
                RtcmSDKManager.getInstance().init(sdkConfig)
                // Auth is asynchronous, so loggedIn stays false until the result arrives in
                // onRTKConnect.
                RtcmSDKManager.getInstance().auth()

                LogUtils.test("QX_RTK_Driver >> (RTK99),,,2.start auth...")
            }
            2->{
                //0.判断参数
                val ntripInfo = configManager.getNtripInfo()?:return  this

                //1.根据参数重连
               NtripDriver.INSTANCE.run {
                   NtripDriver.ntripInfo = ntripInfo
                   close()
                   // Inside run the driver is the innermost implicit receiver, so this assigns the
                   // driver's listener, not RtkManager's.
                   listener = this@RtkManager
                   Thread(DelayedResetTask.INSTANCE).start()
                }
                LogUtils.test("gps_qx_wz>> (RTK99),,,1.start NtripSDKManager...")

            }
            3->{

                //1.重置usb状态

                //2.根据参数重连
                val cuavRTKDriver = CuavRTKDriver
                CuavRTKDriver.usbSerialPort = null
                CuavRTKDriver.messageDetected = false

                //3.重连用到的代码
                val usbManager =
                    LibKit.getContext().getSystemService(Context.USB_SERVICE) as UsbManager
                // A custom probe table makes the prober treat this vendor/product id pair as a
                // CDC-ACM serial device.
                val customTable = ProbeTable()
                customTable.addProduct(
                    5446,
                    425,
                    CdcAcmSerialDriver::class.java
                )
                val availableDrivers = UsbSerialProber(customTable).findAllDrivers(usbManager)
                if (availableDrivers.isNotEmpty()) {
                    // Only the first matching device and its first port are used. If none is found
                    // the port stays null, and startDriver is still called.
                    val driver = availableDrivers[0]
                    if (driver.getPorts().isNotEmpty()) {
                        val port = driver.getPorts()[0]
                        CuavRTKDriver.usbSerialPort = port
                    }
                }
                cuavRTKDriver.startDriver(this)
                LogUtils.test("gps_qx_wz>> (RTK99),,,1.start CRTKSDKManager...")
            }
            4->{
                //1.重置usb状态

                //2.根据参数重连
                val btRTKDriver = BtRTKDriver
                BtRTKDriver.usbPort = null
                BtRTKDriver.frameReady = false

                //3.重连用到的代码
                val usbManager =
                    LibKit.getContext().getSystemService(Context.USB_SERVICE) as UsbManager
                // Same probing as channel 3, with a different vendor/product id pair.
                val customTable = ProbeTable()
                customTable.addProduct(
                    1659,
                    9123,
                    CdcAcmSerialDriver::class.java
                )
                val availableDrivers = UsbSerialProber(customTable).findAllDrivers(usbManager)
                if (availableDrivers.isNotEmpty()) {
                    val driver = availableDrivers[0]
                    if (driver.getPorts().isNotEmpty()) {
                        val port = driver.getPorts()[0]
                        BtRTKDriver.usbPort = port
                    }
                }

                btRTKDriver.startDriver(this)
                LogUtils.test("gps_qx_wz>> (RTK99),,,BT,,,1.start btRTKSDKManager...cxc")
            }
        }

        return this
    }

    /**
     * 停止所有RTK，释放资源
     */
    fun stopRtk(){
        // Cleared first, so onRTKReceive and forwardGga stop passing data while the channels shut
        // down.
        currentListener = null
        loggedIn = false

        //1.qx RTK资源释放
        val qxRtkDriver = QxRtkDriver.INSTANCE
        // Every channel is released, whatever the current gpsRTKType is.
        RtcmSDKManager.getInstance().stop(1)
        RtcmSDKManager.getInstance().cleanup()
        qxRtkDriver.notifyStatus(1, "close", false)

        //2.Ntrip停止接收线程
        NtripDriver.INSTANCE.close()

        //3.CUAV停止接收线程&释放资源
        CuavRTKDriver.ioManager?.stop()
        CuavRTKDriver.ioManager = null
        if(CuavRTKDriver.usbSerialPort!=null){
            // A close error is ignored; the port is still nulled and a closed status is reported.
            try {
                CuavRTKDriver.usbSerialPort!!.close()
            } catch (e: IOException) {
                // Ignore.
            }
            CuavRTKDriver.notifyStatus(1, "closeDriver", false)
            CuavRTKDriver.usbSerialPort = null
        }

        //4.BT停止接收线程&释放资源
        BtRTKDriver.ioManager?.stop()
        BtRTKDriver.ioManager = null
        if(BtRTKDriver.usbPort!=null){
            try {
                BtRTKDriver.usbPort!!.close()
            } catch (e: IOException) {
                // Ignore.
            }
            BtRTKDriver.notifyStatus(1, "closeDriver", false)
            BtRTKDriver.usbPort = null
        }

        LogUtils.test("gps_qx_wz>> (RTK99)--------------- stop RtcmSDK Ntrip and Cuav--------------- ")
        return
    }

    fun forwardGga(event: GgaEvent?){
        if (event == null) return
        var type = CacheHelper.gpsRTKType
        // GGA goes upstream only after login and once a receiver is attached. Types 3 and 4 send
        // no GGA from here.
        if (type > 0 && loggedIn && currentListener != null){
            LogUtils.test("gps_qx_wz>> (RTK99)-----> onSendGPSGPGGAEvent,,,isFlight:" + event.isFlight + ",,gga:" + event!!.gga)

            when(CacheHelper.gpsRTKType){
                1->{
                    //设置
                    RtcmSDKManager.getInstance().sendGga(event!!.gga)
                }
                2->{
                    //设置
                    val gga = event!!.gga
                    // Sent only while the NTRIP socket is connected and both streams and the read
                    // thread exist; otherwise the sentence is dropped.
                    if (NtripDriver.socket != null && NtripDriver.socket!!.isConnected && NtripDriver.outputStream != null && NtripDriver.inputStream != null &&
                        NtripDriver.readThread != null) {
                        Thread(SwitchRunnable(gga, 24)).start()
                    }
                }
            }
        }
    }

    /**
     * RTK准备就绪
     * @return boolean 是否就绪
     */
    fun isRtkReady(): Boolean {
        // True only when no listener is requested, a channel type is chosen, and login has
        // succeeded.
        return listener == null && CacheHelper.gpsRTKType > 0 && loggedIn
    }

    /**
     * 设置监听器，若监听器与要设置到的相同，则不会触发RTK重连；
     * 若不同则触发，并设置到本地
     * @param listener QXGpsListener
     * @return RtkManager
     */
    fun setListener(listener: QXGpsListener?):RtkManager{
        //1.若设置到的监听器与本地不相同，则变更本地并启动RTK，否则不变更且不启动RTK
        if (this.listener != listener){
            // The comparison uses equals, so setting the same listener again does nothing. On a
            // change, startRtk(false) reconnects only when not already logged in.
            LogUtils.test("gps_qx_wz>> (RTK99)--------------- changed Listener:" + listener?.javaClass?.simpleName + " --------------- ")
            this.listener = listener
            startRtk(false)
        }

        return this
    }



    /** Sends the data again to the listener set, else to [defaultListener] (after a non-forced start). */
    fun attachListener() {
        currentListener = if (this.listener == null) this.defaultListener else this.listener
    }

    override fun onRTKConnect(timeType: Int, isSuccess: Boolean, errCode: Int, errMsg: String?) {
        if (isSuccess) {
            LogUtils.test("gps_qx_wz>> (RTK99),, login successfully, msg is " + errMsg)
            loggedIn = true
            // Same choice as attachListener: the requested listener wins, otherwise
            // defaultListener.
            currentListener = if (this.listener == null) this.defaultListener else this.listener

            // Type 1 (Qx) shows no toast on success.
            when(timeType){
                2-> ToastShow.showLongMsg(R.string.message_tip_rtk_connect_ntrip_ok)
                3->{
                    ToastShow.showLongMsg(R.string.message_tip_rtk_connect_ntrip_ok)
                }
                4->{
                    ToastShow.showLongMsg(R.string.message_tip_rtk_connect_ntrip_ok)
                }
            }
            return
        }

        LogUtils.test("gps_qx_wz>> (RTK99),,,NtripSDKManager login failed, code is $errCode,msg is $errMsg")
        loggedIn = false

        // Only NTRIP failures show a message. Code 801 shows the resource text and other codes
        // show errMsg. With errMsg null, the text shown is "Ntrip login err:null".
        when(timeType){
            2->{
                //NTRIP
                when(errCode){
                    801->{
                        ToastShow.showLongMsg(R.string.message_tip_rtk_connect_ntrip_err)
                    }else->{
                    ToastShow.showLongMsg(errMsg ?: ("Ntrip login err:" + errMsg))
                    }
                }
            }
        }
    }

    override fun onRTKReceive(driverType: Int, msgName: String, isValid: Boolean, data: ByteArray?, code: Int) {
        if (isValid){
            LogUtils.test("gps_qx_wz>> (RTK99),,,onData.size:" + data?.size + ",Listener:" + currentListener?.javaClass?.simpleName)
            // The hex dump is only logged; the listener gets the raw bytes.
            val hexString = String2ByteArrayUtils.bytes2Hex(data)
            hexString?.let { it1 -> LogUtils.test(it1) }
            // Invalid frames never get here, and with currentListener null the data is dropped.
            currentListener?.onQXGpsData(driverType,data)
        }
    }

    /**
     * Status updates are only logged; they do not change loggedIn or currentListener.
     */
    override fun onRTKStatus(driverType: Int, code: Int, msg: String?) {
        LogUtils.test("gps_qx_wz>> (RTK99),,,err" + ", driverType is " + driverType + ", code is " + code + ",msg is " + msg)
    }
}
