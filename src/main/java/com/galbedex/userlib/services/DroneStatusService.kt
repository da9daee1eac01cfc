/*
 * Runs as a started background service that listens for drone broadcasts and EventBus events and
 * reports drone position, arming records and command results to the backend. GPS broadcasts are
 * throttled and posted to a handler that calls sendDroneStatus, while arming and state broadcasts
 * go through setupButtonsByFlightState to saveYzRecord. Network work goes through launchGo, which
 * runs on the service's MainScope and moves the block to the IO dispatcher. The serial number and
 * lock and activation flags in DataRepository are written by parseSN and dealCmd and read by every
 * reporting path, so sn must be set before any report is sent.
 */
package com.galbedex.userlib.services

import app.core.Drone
import app.core.DroneApi

import android.app.Application
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.raltatix.services.android.lib.drone.property.DAGps
import com.raltatix.services.android.lib.drone.property.DAState
import com.raltatix.services.android.lib.drone.property.DAVehicleMode
import com.galbedex.routelib.utils.AppRouterUtils.INSTANCE as AppRouterUtils
import com.galbedex.tower.basekit.http.utils.NetWorkUtil
import com.galbedex.tower.basekit.model.CMDEvent
import com.galbedex.tower.basekit.model.NotificationActivateDialog
import com.galbedex.tower.basekit.model.NotificationUpdateUid2Event
import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.userlib.R
import com.galbedex.userlib.data.bean.DroneInfo
import com.galbedex.userlib.data.bean.RequestDealCmdReturn
import com.galbedex.userlib.data.bean.RequestDroneStatus
import com.galbedex.userlib.data.bean.RequestRecord
import com.galbedex.userlib.data.repository.BusinessRepository
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.data.repository.DroneRepository
import com.galbedex.userlib.utils.BusinessUtils.INSTANCE as BusinessUtils
import com.galbedex.userlib.utils.InjectorUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The MainScope delegate ties every launchGo coroutine to this service, so the cancel() call in
 * onDestroy stops any pending requests.
 */
class DroneStatusService:Service(), CoroutineScope by MainScope(){
    private val droneRepository: DroneRepository by lazy { InjectorUtil.getDroneRepository() }
    private val businessRepository: BusinessRepository by lazy { InjectorUtil.getBusinessRepository() }
    /**
     * Set once in onCreate; stays null if the router does not return a Drone, and then every
     * drone-based method does nothing.
     */
    private var drone: Drone? = null
    /**
     * Time of the last posted status report, in milliseconds; starting at 0 means the first GPS
     * event always passes the throttle.
     */
    private var lastTime: Long = 0
    private var lbm: LocalBroadcastManager? = null
    private var handler: Handler? = LibKit.getHandler()
    /**
     * Minimum gap between status reports in milliseconds, compared against lastTime.
     */
    private var delay = 10000
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED" -> {}
                "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED" -> {
                    BusinessUtils.droneDisconnected()
                }
                "com.raltatix.services.android.lib.attribute.event.GPS_POSITION" -> {
                    // Position reports need both a logged-in user and an activated drone;
                    // otherwise the event is dropped without touching lastTime.
                    if(!DataRepository.isLogin || !DataRepository.isActivation){
                        return
                    }
                    val currentTimeMillis = System.currentTimeMillis()
                    // Throttles reports to one per delay window, e.g. GPS events at 0, 4000 and
                    // 10000 ms after a report post at 0 and 10000 only.
                    if(currentTimeMillis - lastTime >= delay){
                        lastTime = currentTimeMillis
                        handler?.run {
                            post(delayRun)
                        }
                    }
                }
                "com.raltatix.services.android.lib.attribute.event.STATE_UPDATED" -> {
                    // Both state and arming changes re-check the armed state, so each such event
                    // while armed can save a new record.
                    setupButtonsByFlightState()
                }
                "com.raltatix.services.android.lib.attribute.event.STATE_ARMING" -> {
                    setupButtonsByFlightState()
                }
            }
        }
    }
    private val delayRun = Runnable { sendDroneStatus() }

    /**
     * Saves a record only while the drone is connected and armed, with status "0" when ready and
     * "1" otherwise.
     */
    private fun setupButtonsByFlightState() {
        drone?.let {
            val droneState = it.getAttribute("com.raltatix.services.android.lib.attribute.STATE") as DAState?
            if (droneState != null && droneState.connected && droneState.armed) {
                saveYzRecord(if(droneState.ready) "0" else "1")
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        //注册监听
        lbm = LocalBroadcastManager.getInstance(application)
        // The filter is built once in the companion object and shared by all instances of the
        // service.
        lbm?.registerReceiver(receiver, filter)
        drone = AppRouterUtils.getDrone(application) as? Drone
        // Registering with EventBus lets the @Subscribe methods below receive command and UID
        // events on the main thread.
        EventBus.getDefault().register(this)
        LogUtils.test("DroneStatusService-onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops in-flight launchGo coroutines before the receiver and
        // subscriber are removed.
        cancel()
        lbm?.unregisterReceiver(receiver)
        BusinessUtils.droneDisconnected()
        //移除监听
        EventBus.getDefault().unregister(this)
        LogUtils.test("DroneStatusService-onDestroy")
    }

    /**
     * Returning null means clients cannot bind to this service; it only works when started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object{
        private val filter: IntentFilter = initFilter()
        private fun initFilter(): IntentFilter {
            val filter = IntentFilter()
            filter.addAction("com.raltatix.services.android.lib.attribute.event.GPS_POSITION")
            filter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED")
            filter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED")
            filter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_ARMING")
            filter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED")
            filter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_UPDATED")
            return filter
        }
    }

    /**
     * Returns early when offline, when there is no drone, when the drone is not connected, or when
     * there is no position or serial; the return inside run leaves the whole method.
     */
    fun sendDroneStatus(){
        if (DataRepository.isOffline) {
            return
        }
        drone?.run {
            if (!isConnected()) return@run
            // The cast fails if the GPS attribute is missing; dop.getPosition() null means no position yet,
            // and without a serial the server can't tell which drone sent it.
            val dop = getAttribute("com.raltatix.services.android.lib.attribute.GPS") as DAGps
            if(dop.getPosition() == null || TextUtils.isEmpty(DataRepository.sn)){
                return
            }
            val requestDroneStatus = RequestDroneStatus()
            // loginInfo may be null, in which case the request carries a null user id.
            requestDroneStatus.activateUserId = DataRepository.loginInfo?.id
            requestDroneStatus.registrationId = DataRepository.registrationId
            // Height is always sent as "0", so only latitude and longitude come from the GPS fix.
            requestDroneStatus.height = 0.toString()
            requestDroneStatus.latitude = dop.getPosition().latitude.toString()
            requestDroneStatus.longitude = dop.getPosition().longitude.toString()
            requestDroneStatus.sn = DataRepository.sn
            launchGo({
                // Connectivity and the offline flag are checked again on the IO thread because
                // they can change between posting and running.
                if(!NetWorkUtil.checkNetworkConnected(LibKit.getContext())){
                    return@launchGo
                }
                if(DataRepository.isOffline){
                    return@launchGo
                }
                droneRepository.droneStatus(requestDroneStatus)
            })
        }
    }

    /**
     * Runs block on the IO dispatcher inside a coroutine on the main scope; any Throwable,
     * cancellation included, is printed and swallowed, and complete then runs on the main scope.
     */
    fun launchGo(block:suspend CoroutineScope.() -> Unit,
                         complete:suspend CoroutineScope.() -> Unit = {}){
        launch {
            try {
                withContext(Dispatchers.IO){
                    block()
                }
            }catch (e:Throwable){
                e.printStackTrace()
            }finally {
                complete()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(cmdEvent: CMDEvent?) {
        // The command is applied before the result is reported, and cmdRet is always "1", even for
        // unknown commands or a null event.
        dealCmd(getApplication(),cmdEvent?.cmd)
        val rdcr = RequestDealCmdReturn()
        rdcr.cmdId = cmdEvent?.cmdId
        rdcr.cmdRet = "1"
        launchGo({
            if(!NetWorkUtil.checkNetworkConnected(LibKit.getContext())){
                return@launchGo
            }
            if(DataRepository.isOffline){
                return@launchGo
            }
            businessRepository.dealCmdReturn(rdcr)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NotificationUpdateUid2Event) {
        // Only UID updates that came from the drone are handled.
        if(!event.isDroneSend){
            return
        }
        // Before activation parseSN runs with ckUid false, so only snBackup is updated and sn and
        // the flags are left as they are.
        if(CacheHelper.isNoActivation()){
            parseSN(event.vendor_id,event.product_id,event.uid,false)
            BusinessUtils.updateDroneState(application, false, true)
        }else{
            // A zero uid is skipped here and would also be rejected by parseSN.
            if(event.uid != 0L){
                parseSN(event.vendor_id,event.product_id,event.uid,true)
                //获取本地序列号，查询是否 被解锁 然后 ，发消息给 飞控
                launchGo({
                    if(!NetWorkUtil.checkNetworkConnected(LibKit.getContext())){
                        return@launchGo
                    }
                    if(DataRepository.isOffline){
                        return@launchGo
                    }
                    val barCode = DataRepository.sn
                    // Looks up the drone by the sn that parseSN just stored, and the stored lock
                    // flag and drone state follow the server's status field.
                    val droneInfoResult = droneRepository.getDrone(barCode)
                    if (droneInfoResult.success) {
                        val droneInfo = droneInfoResult.obj as DroneInfo?
                        droneInfo?.let {
                            val status = it.status
                            val isOpen = status == "0"//0 值意味开启
                            DataRepository.isLock = isOpen
                            //更新状态
                            BusinessUtils.updateDroneState(application, isOpen, DataRepository.isActivation)
                        }
                    }
                })
                // This runs right after the coroutine is launched, before the server reply, using
                // the activation flag parseSN read from uids[15].
                if(!DataRepository.isActivation){
                    EventBus.getDefault().post(NotificationActivateDialog(true))
                }
            }

        }
    }

    /**
     * Gated on the offline flag, a GPS position, a non-empty serial and login; the return inside
     * apply leaves the whole method.
     */
    fun saveYzRecord(status: String){
        if (DataRepository.isOffline) {
            return
        }
        drone?.apply {
            val dop = getAttribute("com.raltatix.services.android.lib.attribute.GPS") as DAGps
            if(dop.getPosition() == null || TextUtils.isEmpty(DataRepository.sn)){
                return
            }
            if (DataRepository.isLogin) {
                val requestRecord = RequestRecord()
                requestRecord.height = 0.toString()
                requestRecord.latitude = dop.getPosition().latitude.toString()
                requestRecord.longitude = dop.getPosition().longitude.toString()
                requestRecord.currentUserId = DataRepository.loginInfo?.id
                requestRecord.registrationId = DataRepository.registrationId
                requestRecord.sn = DataRepository.sn
                requestRecord.status = status
                // Unlike sendDroneStatus, no network or offline re-check happens inside the
                // coroutine; failures are only printed by launchGo.
                launchGo({
                    droneRepository.saveYzRecord(requestRecord)
                })
            }
        }
    }

    /**
     * Unknown or null commands fall into the empty else branch and change nothing.
     */
    fun dealCmd(application: Application,cmd: String?) {
        when (cmd) {
            "LOCK" -> {
                DataRepository.isLock = true
                // Both lock commands push the new lock state together with the current activation
                // flag.
                BusinessUtils.updateDroneState(application, true, DataRepository.isActivation)
            }
            "UNLOCK" -> {
                DataRepository.isLock = false
                BusinessUtils.updateDroneState(application, false, DataRepository.isActivation)

            }
            "RETURN" -> {//掉头返航
                ToastShow.showMsg(LibKit.getContext().getString(R.string.course_reversal))
                // Switches the vehicle to RTL through the DroneApi singleton with no result
                // listener.
                DroneApi.getInstance().setVehicleMode(DAVehicleMode.COPTER_RTL,null)
                //返航
            }
            "NFZ_ENABLE_FLY_LOCK" -> {//启动禁飞
                CacheHelper.enableFlyLock = true
            }
            "NFZ_DISABLED_FLY_LOCK" -> {//关闭禁飞
                CacheHelper.enableFlyLock = false

            }
            else -> {

            }
        }
    }

    /**
     * Builds the serial from a five-digit target id, ntype, date and num; with ckUid true it also
     * stores sn, the lock and activation flags, uid2, drone name and manufacturer id.
     */
    private fun parseSN(vendor_id : Int?, product_id : Int?,uid64 : Long?,ckUid : Boolean){
        // A zero uid returns early, but a null uid continues and leaves date and num empty.
        if(uid64 != null && uid64 == 0L){
            return
        }
        // CacheHelper.uid2 must be non-null (the !! below throws otherwise) and must hold at least
        // 2 entries, or 16 when ckUid is true.
        val uids = CacheHelper.uid2
        var ntype = ""
        var date = ""
        var num = ""
        vendor_id?.let {
            // Each byte of vendor_id becomes one character, e.g. 16706 (0x4142) gives "AB";
            // product_id is then appended in decimal, so 7 makes it "AB7".
            ntype += (it.shr(8).toChar().toString() + (it and 0xFF).toChar())
        }
        product_id?.let {
            ntype += it
        }

        uid64?.let {
            // The high 32 bits give date in decimal and the low 32 bits give num padded to at
            // least six digits, e.g. (5 shl 32) + 42 gives "5" and "000042".
            date += (it.shr(32)).toString()
            num += String.format("%06d",(it and 0xFFFFFFFFL)).toString()
        }
        // Combines the low bytes of the first two entries, e.g. 1 and 2 give (1 shl 8) xor 2 =
        // 258, written as "00258" below.
        val targetId = ((uids!![0].toInt() and 0xFF) shl 8) xor (uids[1].toInt() and 0xFF)
        DataRepository.snBackup = String.format("%05d",targetId) + ntype + date + num
        if(ckUid){
            DataRepository.isActivation = uids[15] == 1.toShort()
            DataRepository.uid2 = uids
            DataRepository.droneName = ntype
            DataRepository.manufactorId = targetId
            DataRepository.sn = DataRepository.snBackup
            DataRepository.isLock = uids[14] == 1.toShort()
            LogUtils.test("uid =====> sn:${DataRepository.sn},manufactorId: ${DataRepository.manufactorId},isLock:${DataRepository.isLock},isActivation:${DataRepository.isActivation},productName:$ntype,uid:$uid64,date:$date,number:$num")
        }
    }

}
