/*
 * Decides where the app goes at startup: when a saved login name and password both exist it
 * replays the login through the user repository, otherwise it opens the login screen directly. On
 * success it stores the returned login info and token, marks the session online and logged in, and
 * opens the flight screen. On failure it shows the error, logs out and falls back to the login
 * screen. Every path finishes the given activity, so it must be the screen being replaced.
 */
package com.galbedex.userlib.ui.state

import android.app.Activity
import android.text.TextUtils
import com.galbedex.routelib.utils.AppRouterUtils.INSTANCE as AppRouterUtils
import com.galbedex.routelib.utils.UserRouterUtils.INSTANCE as UserRouterUtils
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.userlib.R
import com.galbedex.userlib.base.BaseBindViewModel
import com.galbedex.userlib.data.bean.LoginRequest
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.utils.BusinessUtils.INSTANCE as BusinessUtils
import com.galbedex.userlib.utils.InjectorUtil

class LoadingViewModel : BaseBindViewModel() {
    private val userRepository by lazy { InjectorUtil.getUserRepository() }

    fun autoLogin(activity: Activity) {
        // Both stored credentials must be non-empty; if either is null or empty, no request is
        // sent.
        if (!TextUtils.isEmpty(DataRepository.loginName) && !TextUtils.isEmpty(DataRepository.password)) {
            //说明有登录成功过,自动登录一下试试
            val loginRequest = LoginRequest()
            loginRequest.loginName = DataRepository.loginName
            loginRequest.password = DataRepository.password
            // The first lambda runs only after appLogin returns a result; the second runs with an
            // error whose errMsg is shown.
            launchOnlyresultByBind(
                block = {
                    userRepository.appLogin(loginRequest)
                },
                {
                    ToastShow.showMsg(
                        LibKit.getContext().getString(R.string.auto_login_succeeded)
                    )
                    DataRepository.isOffline = false
                    DataRepository.saveLoginInfo(it)
                    it?.apply {
                        // The token is saved only when both the response and its access token are
                        // non-null, after the login info itself.
                        accessToken?.let { token -> DataRepository.saveToKen(token) }
                    }
                    DataRepository.saveLogin(true)
                    AppRouterUtils.toFlightActivity(activity)
                    activity?.finish()
                },
                {
                    ToastShow.showMsg(it.errMsg)

                    // Logout runs before navigation and uses the application context, not the
                    // activity that is about to finish.
                    BusinessUtils.logout(activity.application)

                    // 跳转登录页
                    UserRouterUtils.start2LoginActivity(activity)
                    activity?.finish()
                }
            )
        } else {
            UserRouterUtils.start2LoginActivity(activity)
            activity.finish()
        }
    }
}
