/*
 * Retrofit suspend declarations for the drone endpoints: saving a record, activation, status
 * reporting and lookup by serial number. Each returns Object and takes a Continuation last, the
 * Java form of a Kotlin suspend function.
 */
package com.galbedex.userlib.data.api;

import com.galbedex.userlib.data.bean.BaseResult;
import com.galbedex.userlib.data.bean.DroneInfo;
import com.galbedex.userlib.data.bean.RequestDroneActivate;
import com.galbedex.userlib.data.bean.RequestDroneStatus;
import com.galbedex.userlib.data.bean.RequestRecord;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DroneApiService {

    @POST("yzRecord/saveYzRecord")
    Object saveYzRecord(@Body RequestRecord requestRecord, Continuation<? super BaseResult<String>> continuation);

    @POST("yzDrone/activate")
    Object activate(@Body RequestDroneActivate requestDroneActivate, Continuation<? super BaseResult<String>> continuation);

    @POST("yzDrone/droneStatus")
    Object droneStatus(@Body RequestDroneStatus requestDroneStatus, Continuation<? super BaseResult<String>> continuation);

    /**
     * The leading slash makes this path absolute from the host root. Unlike the relative paths
     * above, any path segment in the base URL is dropped for this call.
     */
    @GET("/yzDrone/getDrone")
    Object getDrone(@Query("sn") String sn, Continuation<? super BaseResult<DroneInfo>> continuation);
}
