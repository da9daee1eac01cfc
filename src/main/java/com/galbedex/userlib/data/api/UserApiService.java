/*
 * Retrofit suspend declarations for account and air-route endpoints. The sso/ calls cover key
 * fetch, login, registration and password reset. The unprefixed calls cover logout, profile read
 * and edit, and password change. The yzAirRoute/ calls add, edit, delete and list routes. Every
 * call is a POST with a JSON body and a Continuation last, returning Object as the Java form of a
 * Kotlin suspend function. Results come wrapped in BaseResult, so callers check its success code
 * before using the payload.
 */
package com.galbedex.userlib.data.api;

import com.galbedex.userlib.data.bean.AirRoutePage;
import com.galbedex.userlib.data.bean.BaseResult;
import com.galbedex.userlib.data.bean.LoginInfo;
import com.galbedex.userlib.data.bean.LoginRequest;
import com.galbedex.userlib.data.bean.RegisterRequest;
import com.galbedex.userlib.data.bean.RequestAddYzAirRoute;
import com.galbedex.userlib.data.bean.RequestAirRouteList;
import com.galbedex.userlib.data.bean.RequestAllowKey;
import com.galbedex.userlib.data.bean.RequestAppLogout;
import com.galbedex.userlib.data.bean.RequestAppUserInfo;
import com.galbedex.userlib.data.bean.RequestDelYzAirRoute;
import com.galbedex.userlib.data.bean.RequestEditYzAirRoute;
import com.galbedex.userlib.data.bean.RequestModifyUserInfo;
import com.galbedex.userlib.data.bean.RequestResetPwd;
import com.galbedex.userlib.data.bean.RequestUpdatePwd;
import com.galbedex.userlib.data.bean.UserInfo;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Only appLogin, appUserInfo and listYzAirRoute return a typed payload; every other call returns
 * BaseResult<String>.
 */
public interface UserApiService {

    /**
     * 获取接口秘钥
     */
    @POST("sso/getAllowKey")
    Object getAllowKey(@Body RequestAllowKey requestAllowKey, Continuation<? super BaseResult<String>> continuation);

    /**
     * App登录
     */
    @POST("sso/appLogin")
    Object appLogin(@Body LoginRequest loginRequest, Continuation<? super BaseResult<LoginInfo>> continuation);

    /**
     * App注册
     */
    @POST("sso/appReg")
    Object appReg(@Body RegisterRequest registerRequest, Continuation<? super BaseResult<String>> continuation);

    /**
     * App重置密码
     */
    @POST("sso/resetPwd")
    Object resetPwd(@Body RequestResetPwd requestResetPwd, Continuation<? super BaseResult<String>> continuation);

    /**
     * 退出登录
     */
    @POST("appLogout")
    Object appLogout(@Body RequestAppLogout requestAppLogout, Continuation<? super BaseResult<String>> continuation);

    /**
     * 获取用户信息
     */
    @POST("appUserInfo")
    Object appUserInfo(@Body RequestAppUserInfo requestAppUserInfo, Continuation<? super BaseResult<UserInfo>> continuation);

    /**
     * 修改用户信息
     */
    @POST("appModifyUserInfo")
    Object appModifyUserInfo(@Body RequestModifyUserInfo requestModifyUserInfo, Continuation<? super BaseResult<String>> continuation);

    /**
     * 修改密码
     */
    @POST("appUpdatePwd")
    Object appUpdatePwd(@Body RequestUpdatePwd requestUpdatePwd, Continuation<? super BaseResult<String>> continuation);


    /**
     * The route endpoints share the yzAirRoute/ prefix. Add, edit and delete each take their own
     * request bean and return only a String result.
     */
    @POST("yzAirRoute/delYzAirRoute")
    Object delYzAirRoute(@Body RequestDelYzAirRoute requestDelYzAirRoute, Continuation<? super BaseResult<String>> continuation);

    @POST("yzAirRoute/editYzAirRoute")
    Object editYzAirRoute(@Body RequestEditYzAirRoute requestEditYzAirRoute, Continuation<? super BaseResult<String>> continuation);

    @POST("yzAirRoute/addYzAirRoute")
    Object addYzAirRoute(@Body RequestAddYzAirRoute requestAddYzAirRoute, Continuation<? super BaseResult<String>> continuation);

    /**
     * Paging parameters travel in the request body, not the query string. The page of routes
     * arrives as AirRoutePage inside the BaseResult envelope.
     */
    @POST("yzAirRoute/listYzAirRoute")
    Object listYzAirRoute(@Body RequestAirRouteList requestAirRouteList, Continuation<? super BaseResult<AirRoutePage>> continuation);

}
