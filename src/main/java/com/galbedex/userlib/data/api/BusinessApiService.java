/*
 * Retrofit declarations for captcha and SMS codes, file URL lookup, multipart upload, streamed
 * download and command-result reporting. Each method takes a Kotlin Continuation as its last
 * argument and returns Object, which is how a Kotlin suspend function looks from Java: the call
 * returns either the result or a suspension marker. The captcha and the download return a raw
 * ResponseBody, not a BaseResult envelope, so the caller reads and closes the body.
 */
package com.galbedex.userlib.data.api;

import com.galbedex.userlib.data.bean.BaseResult;
import com.galbedex.userlib.data.bean.QiniuUpload;
import com.galbedex.userlib.data.bean.RequestDealCmdReturn;
import com.galbedex.userlib.data.bean.RequestFileInfo;
import com.galbedex.userlib.data.bean.SmsCodeRequest;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface BusinessApiService {

    /**
     * 获取图形验证码
     */
    @GET("sso/getCaptcha")
    Object getCaptcha(@Query("clientId") String clientId, Continuation<? super ResponseBody> continuation);

    /**
     * 获取短信验证码
     */
    @POST("sso/getSmsCode")
    Object getSmsCode(@Body SmsCodeRequest smsCodeRequest, Continuation<? super BaseResult<Object>> continuation);

    @POST("yzDrone/getFileUrl")
    Object getFileUrl(@Body RequestFileInfo requestFileInfo, Continuation<? super BaseResult<String>> continuation);

    /**
     * Sent as multipart form data: a part named description plus a file part that carries its own
     * name and headers.
     */
    @Multipart
    @POST("yzDrone/qiniuUpload")
    Object qiniuUpload(@Part("description") RequestBody description, @Part MultipartBody.Part file, Continuation<? super BaseResult<QiniuUpload>> continuation);

    @GET
    @Streaming
    @Headers("urlname:galbedex-apifile")
    Object downloadFileForQNiu(@Url String fileUrl, Continuation<? super ResponseBody> continuation);


    @POST("yzCmd/dealCmdReturn")
    Object dealCmdReturn(@Body RequestDealCmdReturn requestDealCmdReturn, Continuation<? super BaseResult<String>> continuation);
}
