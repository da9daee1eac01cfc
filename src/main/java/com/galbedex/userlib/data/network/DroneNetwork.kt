/*
 * Shares one DroneNetwork through instance and forwards each drone call straight to
 * DroneApiService. Nothing is changed, cached or caught on the way. The service is built lazily,
 * so the first call pays its creation cost. If getService returns null, that first call fails.
 */
package com.galbedex.userlib.data.network

import com.galbedex.tower.basekit.http.RetrofitHelper
import com.galbedex.userlib.data.api.DroneApiService
import com.galbedex.userlib.data.bean.BaseResult
import com.galbedex.userlib.data.bean.DroneInfo
import com.galbedex.userlib.data.bean.RequestDroneActivate
import com.galbedex.userlib.data.bean.RequestDroneStatus
import com.galbedex.userlib.data.bean.RequestRecord

class DroneNetwork {



    //api
    private val mService: DroneApiService by lazy {
        RetrofitHelper.getService(DroneApiService::class.java)!!
    }

    companion object {

        @Volatile
        private var netWork: DroneNetwork? = null

        val instance: DroneNetwork
            get() = netWork ?: synchronized(this) {
                netWork ?: DroneNetwork().also { netWork = it }
            }
    }

    suspend fun activate(requestDroneActivate: RequestDroneActivate): BaseResult<String> =
        mService.activate(requestDroneActivate)

    suspend fun droneStatus(requestDroneStatus: RequestDroneStatus): BaseResult<String> =
        mService.droneStatus(requestDroneStatus)

    suspend fun getDrone(sn: String): BaseResult<DroneInfo> =
        mService.getDrone(sn)

    suspend fun saveYzRecord(requestRecord: RequestRecord): BaseResult<String> =
        mService.saveYzRecord(requestRecord)

}
