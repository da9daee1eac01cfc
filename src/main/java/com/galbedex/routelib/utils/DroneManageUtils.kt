package com.galbedex.routelib.utils

import com.galbedex.tower.basekit.utils.LogUtils
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.yunlala.uavsdk.callback.CompletionCallback
import com.galbedex.yunlala.uavsdk.manager.GalbedexMissionManager

/**
 * Pushes the drone's account state to the flight controller ("查询是否被解锁，然后发消息给飞控"):
 * after the activation or lock state changes (server answer, cloud LOCK/UNLOCK, fly lock), the
 * activation flag of UID2 is written to the FC (SYSID_ACT / SYSID_CK). A drone that is not
 * activated, or locked, is written as not activated.
 */
object DroneManageUtils {

    fun updateDroneStatus() {
        // isFlyLock is only logged; activation and lock alone decide the value written.
        val activate = CacheHelper.isActivation && !CacheHelper.isLock
        LogUtils.test("DroneManageUtils >> activation:" + CacheHelper.isActivation + ",lock:" + CacheHelper.isLock + ",flyLock:" + CacheHelper.isFlyLock)
        // The write result is only logged; a failure is not retried here.
        GalbedexMissionManager.getInstance().activateDrone(activate, CompletionCallback { error ->
            LogUtils.test("DroneManageUtils >> write activation $activate: " + (error?.toString() ?: "ok"))
        })
    }
}
