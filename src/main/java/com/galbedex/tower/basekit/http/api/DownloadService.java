package com.galbedex.tower.basekit.http.api;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

/**
 * @Description: 文件下载
 */
public interface DownloadService {

    /**
     * 下载文件 七牛云
     */
    @Streaming
    @Headers("urlname:galbedex-apifile")
    @GET
    Call<ResponseBody> downloadFileForQNiu(@Url String fileUrl);


    /**
     * 同步下载，传入完整的URl地址
     * 下载文件
     */
    @Streaming
    @Headers("urlname:galbedex-ftp")
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

}
