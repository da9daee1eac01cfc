/*
 * Backs a login screen whose form reads and writes one LoginRequest held in an observable field.
 * login() checks that both fields are filled, sends the name with the md5() of the password, and
 * on success stores the login info, token, login flag and credentials in DataRepository. It then
 * calls appUserInfo(), whose success saves the user info and sets toFlight to true. So observers
 * of toFlight see true only after both requests succeed; the other methods just open other
 * screens.
 */
package com.galbedex.userlib.ui.state

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.galbedex.routelib.utils.AppRouterUtils.INSTANCE as AppRouterUtils
import com.galbedex.tower.basekit.ext.md5
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.tower.basekit.utils.common.ToastShow
import com.galbedex.userlib.R
import com.galbedex.userlib.base.BaseBindViewModel
import com.galbedex.userlib.data.bean.LoginRequest
import com.galbedex.userlib.data.bean.RequestAppUserInfo
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.ui.page.RegisterActivity
import com.galbedex.userlib.ui.page.ResetPwdActivity
import com.galbedex.userlib.utils.InjectorUtil

class LoginViewModel : BaseBindViewModel() {

    private val userRepository by lazy { InjectorUtil.getUserRepository() }
    private val loginRequestObservableField = ObservableField<LoginRequest>()
    /**
     * Stays null until toFlight is first read, so an appUserInfo() success before that posts
     * nothing.
     */
    private var toFlightData: MutableLiveData<Boolean>? = null

    init {
        // Setting the request at creation lets the loginName and password accessors below read and
        // write it through ?. from the start.
        val loginRequest = LoginRequest()
        loginRequestObservableField.set(loginRequest)
    }

    fun appUserInfo() {
        val requestAppUserInfo = RequestAppUserInfo()
        requestAppUserInfo.loginName = loginRequestObservableField.get()?.loginName
        this.launchOnlyresultByBind({ userRepository.appUserInfo(requestAppUserInfo) }, {
            toFlightData?.value = true
            DataRepository.saveUserInfo(it)
        })
    }

    var loginName: String?
        get() {
            return loginRequestObservableField.get()?.loginName
        }
        set(loginName) {
            loginRequestObservableField.get()?.loginName = loginName
        }

    var password: String?
        get() {
            return loginRequestObservableField.get()?.password
        }
        set(password) {
            loginRequestObservableField.get()?.password = password
        }

    /**
     * Created on first read and reused afterwards, so every caller observes the same LiveData.
     */
    val toFlight: MutableLiveData<Boolean>
        get() {
            if (toFlightData == null) {
                toFlightData = MutableLiveData()
            }
            return toFlightData!!
        }

    fun login() {
        val account = loginRequestObservableField.get()?.loginName
        // An empty name or password ends the call with no message and no request.
        if (TextUtils.isEmpty(account)) {
            return
        }
        val password = loginRequestObservableField.get()?.password
        if (TextUtils.isEmpty(password)) {
            return
        }

        // A fresh request is sent, so the bound form object keeps the plain password and only its
        // md5() value leaves here.
        val loginRequest = LoginRequest()
        loginRequest.loginName = loginRequestObservableField.get()?.loginName
        loginRequest.password = loginRequestObservableField.get()?.password?.md5()

        this.launchOnlyresultByBind({ userRepository.appLogin(loginRequest) }, {
            ToastShow.showMsg(LibKit.getContext().getString(R.string.login_successfully))
            DataRepository.isOffline = false
            DataRepository.saveLoginInfo(it)
            it?.accessToken?.let { it1 -> DataRepository.saveToKen(it1) }
            DataRepository.saveLogin(true)
            DataRepository.loginName = loginRequestObservableField.get()?.loginName ?: ""
            // Stored as the md5() value, the same form sent above; auto-login later sends this
            // stored value as it is, without hashing it again.
            DataRepository.password = loginRequestObservableField.get()?.password?.md5() ?: ""
            appUserInfo()
        }, {
            ToastShow.showMsg(it.errMsg)
        })
    }

    fun toOfflineFlightMode(activity: Activity) {
        AppRouterUtils.toFlightActivity(activity)
    }

    fun toRegister(context: Context) {
        Intent(context, RegisterActivity::class.java).run {
            context.startActivity(this)
        }
    }

    fun toResetPwd(context: Context) {
        Intent(context, ResetPwdActivity::class.java).run {
            context.startActivity(this)
        }
    }

}
