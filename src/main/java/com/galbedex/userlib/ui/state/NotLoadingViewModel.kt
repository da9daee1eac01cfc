/*
 * Decides at start-up whether to log in again with credentials saved in DataRepository. With a
 * saved name and password, it sends them unchanged because the password was stored already hashed.
 * On success it saves the login info, token and flag and opens the flight screen; on failure it
 * logs out and opens the login screen. Without saved credentials it goes straight to login, and
 * every path finishes the given activity.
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

class NotLoadingViewModel : BaseBindViewModel() {

    private val userRepository by lazy { InjectorUtil.getUserRepository() }

    fun autoLogin(activity: Activity) {
        if (!TextUtils.isEmpty(DataRepository.loginName)
            && !TextUtils.isEmpty(DataRepository.password)
        ) {
            val loginRequest = LoginRequest()
            loginRequest.loginName = DataRepository.loginName
            loginRequest.password = DataRepository.password

            this.launchOnlyresultByBind({ userRepository.appLogin(loginRequest) }, {
                ToastShow.showMsg(LibKit.getContext().getString(R.string.auto_login_succeeded))
                DataRepository.saveLoginInfo(it)
                it?.accessToken?.let { accessToken -> DataRepository.saveToKen(accessToken) }
                DataRepository.saveLogin(true)
                AppRouterUtils.toFlightActivity(activity)
                activity.finish()
            }, {
                // Runs logout on the application before showing the login screen, then finishes
                // this activity so it is not left on the back stack.
                BusinessUtils.logout(activity.application)
                UserRouterUtils.start2LoginActivity(activity)
                activity.finish()
            })
        }else {
            UserRouterUtils.start2LoginActivity(activity)
            activity.finish()
        }
    }

}
