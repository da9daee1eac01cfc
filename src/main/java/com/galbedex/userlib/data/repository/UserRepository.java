/*
 * Repository that exposes the account and air-route endpoints to view models. It covers key fetch,
 * login, registration, password reset and change, logout, profile read and edit, and route add,
 * edit, delete and list. Each method forwards its request bean and Continuation unchanged to
 * UserNetwork and returns the Object that comes back, which is either the BaseResult or a
 * suspension marker. A single instance is created on first use by Companion.getInstance, guarded
 * by double-checked locking on the volatile INSTANCE field, and later calls reuse it.
 */
package com.galbedex.userlib.data.repository;

import com.dravevel.mvvm.base.BaseModel;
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
import com.galbedex.userlib.data.network.UserNetwork;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public final class UserRepository extends BaseModel {

    /**
     * Set once in the private constructor and used by every request method; it comes from the
     * first getInstance call.
     */
    private final UserNetwork netWork;

    private UserRepository(UserNetwork netWork) {
        this.netWork = netWork;
    }

    /**
     * 获取接口秘钥
     */
    public final Object getAllowKey(RequestAllowKey requestAllowKey, Continuation<? super BaseResult<String>> continuation) {
        return netWork.getAllowKey(requestAllowKey, continuation);
    }

    /**
     * Does no processing of the reply. The LoginInfo inside the BaseResult reaches the caller as
     * the server sent it.
     */
    public final Object appLogin(LoginRequest loginRequest, Continuation<? super BaseResult<LoginInfo>> continuation) {
        return netWork.appLogin(loginRequest, continuation);
    }

    public final Object appReg(RegisterRequest registerRequest, Continuation<? super BaseResult<String>> continuation) {
        return netWork.appReg(registerRequest, continuation);
    }

    public final Object resetPwd(RequestResetPwd requestResetPwd, Continuation<? super BaseResult<String>> continuation) {
        return netWork.resetPwd(requestResetPwd, continuation);
    }


    public final Object appLogout(RequestAppLogout requestAppLogout, Continuation<? super BaseResult<String>> continuation) {
        return netWork.appLogout(requestAppLogout, continuation);
    }

    /**
     * Returns the profile as UserInfo inside BaseResult. Checking the result code is left to the
     * caller.
     */
    public final Object appUserInfo(RequestAppUserInfo requestAppUserInfo, Continuation<? super BaseResult<UserInfo>> continuation) {
        return netWork.appUserInfo(requestAppUserInfo, continuation);
    }

    public final Object appModifyUserInfo(RequestModifyUserInfo requestModifyUserInfo, Continuation<? super BaseResult<String>> continuation) {
        return netWork.appModifyUserInfo(requestModifyUserInfo, continuation);
    }

    public final Object appUpdatePwd(RequestUpdatePwd requestUpdatePwd, Continuation<? super BaseResult<String>> continuation) {
        return netWork.appUpdatePwd(requestUpdatePwd, continuation);
    }

    /**
     * The add, edit and delete route calls are plain pass-throughs. A failed call surfaces only
     * through the returned BaseResult or an exception from the network layer.
     */
    public final Object delYzAirRoute(RequestDelYzAirRoute requestDelYzAirRoute, Continuation<? super BaseResult<String>> continuation) {
        return netWork.delYzAirRoute(requestDelYzAirRoute, continuation);
    }

    public final Object editYzAirRoute(RequestEditYzAirRoute requestEditYzAirRoute, Continuation<? super BaseResult<String>> continuation) {
        return netWork.editYzAirRoute(requestEditYzAirRoute, continuation);
    }

    public final Object addYzAirRoute(RequestAddYzAirRoute requestAddYzAirRoute, Continuation<? super BaseResult<String>> continuation) {
        return netWork.addYzAirRoute(requestAddYzAirRoute, continuation);
    }

    /**
     * The page of routes arrives as AirRoutePage. Which page to fetch comes entirely from the
     * request bean.
     */
    public final Object listYzAirRoute(RequestAirRouteList requestAirRouteList, Continuation<? super BaseResult<AirRoutePage>> continuation) {
        return netWork.listYzAirRoute(requestAirRouteList, continuation);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the existing instance when there is one. Otherwise it locks the Companion,
         * checks again, and creates the instance from this call's network. Example: thread one and
         * thread two both see null, then thread one takes the lock and creates the instance with
         * network A. Thread two then reads that instance under the lock and returns it, so its own
         * network is never used.
         */
        public final UserRepository getInstance(UserNetwork netWork) {
            Intrinsics.checkNotNullParameter(netWork, "netWork");
            UserRepository userRepository = UserRepository.INSTANCE;
            if (userRepository == null) {
                synchronized (this) {
                    userRepository = UserRepository.INSTANCE;
                    if (userRepository == null) {
                        INSTANCE = userRepository = new UserRepository(netWork);
                    }
                }
            }
            return userRepository;
        }
    }

    //------------------------单例----------------------------
    public static final Companion Companion = new Companion();
    /**
     * volatile publishes the fully built repository to threads that take the unlocked path in
     * getInstance.
     */
    private static volatile UserRepository INSTANCE;
}
