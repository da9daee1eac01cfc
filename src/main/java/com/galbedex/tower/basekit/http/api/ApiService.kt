/*
 * Declares Retrofit calls that fetch two JSON version lists, each tagged with a urlname header.
 */
package com.galbedex.tower.basekit.http.api

import com.galbedex.tower.basekit.model.FileInfo
import com.galbedex.tower.basekit.model.MCUFirmwareInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Each method returns an unexecuted Call, and Retrofit leaves out the time query when it is null.
 */
interface ApiService {

    //app标定的版本
    @Headers("urlname:galbedex-ftp")
    @GET("download/app/app-drone-firmware-update.json")
    fun firmwareVersionJson(@Query("time") time: Long? = null): Call<MutableList<FileInfo>>

    //遥控器MCU标定的版本
    @Headers("urlname:galbedex-ftp")
    @GET("download/app/app-Remote-control-mcu-update.json")
    fun receiverFirmwareVersionJson(): Call<MutableList<MCUFirmwareInfo>>
}
