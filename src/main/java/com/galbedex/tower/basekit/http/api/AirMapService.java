/*
 * Declares Retrofit calls to an elevation service, each taking a points query string and sending
 * the header urlname:airmap.
 */
package com.galbedex.tower.basekit.http.api;

import com.galbedex.tower.basekit.model.GeoPoints;
import com.galbedex.tower.basekit.model.HttpResult;
import com.galbedex.tower.basekit.model.Path;

import java.util.List;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface AirMapService {
    /**
     * 获取点的信息
     */
    @Headers("urlname:airmap")
    @GET("/elevation/v1/ele")
    Call<HttpResult<Integer>> geoPoints(@Query("points") String points);

    /**
     * Same points parameter as geoPoints, answered by the carpet endpoint as GeoPoints.
     */
    @Headers("urlname:airmap")
    @GET("/elevation/v1/ele/carpet")
    Call<HttpResult<GeoPoints>> carpet(@Query("points") String points);

    /**
     * Path endpoint, answered as a list of Path.
     */
    @Headers("urlname:airmap")
    @GET("/elevation/v1/ele/path")
    Call<HttpResult<List<Path>>> path(@Query("points") String points);
}
