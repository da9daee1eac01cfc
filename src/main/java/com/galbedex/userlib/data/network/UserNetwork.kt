/*
 * Forwards user account and air route calls to UserApiService through a single shared UserNetwork.
 * Callers get it from instance, which is created on first access under a lock. Each method passes
 * its request object through unchanged and returns the service's BaseResult. Nothing here inspects
 * codes, caches responses or handles errors, so exceptions thrown by the service propagate to the
 * caller. The service itself is built only when the first method runs, not when the singleton is
 * created.
 */
package com.galbedex.userlib.data.network

import com.galbedex.tower.basekit.http.RetrofitHelper
import com.galbedex.userlib.data.api.UserApiService
import com.galbedex.userlib.data.bean.AirRoutePage
import com.galbedex.userlib.data.bean.BaseResult
import com.galbedex.userlib.data.bean.LoginInfo
import com.galbedex.userlib.data.bean.LoginRequest
import com.galbedex.userlib.data.bean.RegisterRequest
import com.galbedex.userlib.data.bean.RequestAddYzAirRoute
import com.galbedex.userlib.data.bean.RequestAirRouteList
import com.galbedex.userlib.data.bean.RequestAllowKey
import com.galbedex.userlib.data.bean.RequestAppLogout
import com.galbedex.userlib.data.bean.RequestAppUserInfo
import com.galbedex.userlib.data.bean.RequestDelYzAirRoute
import com.galbedex.userlib.data.bean.RequestEditYzAirRoute
import com.galbedex.userlib.data.bean.RequestModifyUserInfo
import com.galbedex.userlib.data.bean.RequestResetPwd
import com.galbedex.userlib.data.bean.RequestUpdatePwd
import com.galbedex.userlib.data.bean.UserInfo

class UserNetwork {


    //api
    private val mService: UserApiService by lazy {
        // Lazy with default synchronized mode, so concurrent first calls still build only one
        // service. A null from getService throws NullPointerException at that first call.
        RetrofitHelper.getService(UserApiService::class.java)!!
    }

    companion object {

        @Volatile
        private var netWork: UserNetwork? = null

        /**
         * Fast path reads the volatile field without locking. Only while it is still null do
         * threads contend on the companion lock.
         */
        val instance: UserNetwork
            get() = netWork ?: synchronized(this) {
                // Rechecked under the lock so a thread that lost the race reuses the instance
                // already stored.
                netWork ?: UserNetwork().also { netWork = it }
            }
    }

    suspend fun addYzAirRoute(requestAddYzAirRoute: RequestAddYzAirRoute): BaseResult<String> =
        mService.addYzAirRoute(requestAddYzAirRoute)

    /**
     * The only call here whose payload is LoginInfo; the other account writes return a plain
     * String payload.
     */
    suspend fun appLogin(loginRequest: LoginRequest): BaseResult<LoginInfo> =
        mService.appLogin(loginRequest)

    suspend fun appLogout(requestAppLogout: RequestAppLogout): BaseResult<String> =
        mService.appLogout(requestAppLogout)

    suspend fun appModifyUserInfo(requestModifyUserInfo: RequestModifyUserInfo): BaseResult<String> =
        mService.appModifyUserInfo(requestModifyUserInfo)

    suspend fun appReg(registerRequest: RegisterRequest): BaseResult<String> =
        mService.appReg(registerRequest)

    suspend fun appUpdatePwd(requestUpdatePwd: RequestUpdatePwd): BaseResult<String> =
        mService.appUpdatePwd(requestUpdatePwd)

    /**
     * Payload is the UserInfo bean, whose optional fields can arrive as null.
     */
    suspend fun appUserInfo(requestAppUserInfo: RequestAppUserInfo): BaseResult<UserInfo> =
        mService.appUserInfo(requestAppUserInfo)

    suspend fun delYzAirRoute(requestDelYzAirRoute: RequestDelYzAirRoute): BaseResult<String> =
        mService.delYzAirRoute(requestDelYzAirRoute)

    suspend fun editYzAirRoute(requestEditYzAirRoute: RequestEditYzAirRoute): BaseResult<String> =
        mService.editYzAirRoute(requestEditYzAirRoute)

    suspend fun getAllowKey(requestAllowKey: RequestAllowKey): BaseResult<String> =
        mService.getAllowKey(requestAllowKey)

    /**
     * Returns a page object rather than a list, so paging details come back wrapped in
     * AirRoutePage.
     */
    suspend fun listYzAirRoute(requestPostData: RequestAirRouteList): BaseResult<AirRoutePage> =
        mService.listYzAirRoute(requestPostData)

    suspend fun resetPwd(requestResetPwd: RequestResetPwd): BaseResult<String> =
        mService.resetPwd(requestResetPwd)

}
