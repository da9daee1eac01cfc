package com.galbedex.userlib.services

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.galbedex.routelib.services.UserService
import com.galbedex.userlib.R
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.ui.page.ActivationActivity
import com.galbedex.userlib.ui.page.AirRouteFragment
import com.galbedex.userlib.ui.page.LoadingActivity
import com.galbedex.userlib.ui.page.LoginActivity
import com.galbedex.userlib.ui.page.NewuiUserInfoActivity
import com.galbedex.userlib.utils.BusinessUtils
import cn.jpush.android.api.JPushInterface
import com.galbedex.tower.basekit.utils.common.LibKit

/**
 * The user module's side of the router ("/user/service", UserRouterUtils.SERVICE): the login
 * state kept in DataRepository, the account screens, the push registration and the service that
 * reports the drone's status to the cloud.
 */
@Route(path = "/user/service")
class UserServiceImpl : UserService {

    /**
     * ARouter calls this on first lookup. The state this service reads lives in DataRepository, so
     * there is nothing to set up.
     */
    override fun init(context: Context?) {}

    override fun getAirRouteFragment(): Fragment = AirRouteFragment()

    override fun startDroneStatusService(applicationContext: Context) {
        // On Android 8 and later, startService throws while the app is in the background, so call
        // this from the foreground.
        applicationContext.startService(Intent(applicationContext, DroneStatusService::class.java))
    }

    override fun disConnectDroneStatusService(applicationContext: Context) {
        // stopService stops the service however many times it was started.
        applicationContext.stopService(Intent(applicationContext, DroneStatusService::class.java))
    }

    override fun getUserImageUrl(): String? = DataRepository.userInfo?.headImgUrl

    /**
     * This falls back to the login's name while the user info has not been loaded. It is null if
     * neither is held.
     */
    override fun getUserName(): String? = DataRepository.userInfo?.userName ?: DataRepository.loginInfo?.userName

    /**
     * Only a non-null id is saved. Otherwise an earlier saved id stays.
     */
    override fun initJPush(application: Application, isLocal: Boolean) {
        // The push registration gives the id the cloud sends this device's commands to.
        JPushInterface.getRegistrationID(application)?.let { DataRepository.saveRegistrationId(it) }
    }

    override fun isLogin(): Boolean = DataRepository.isLogin

    /** Asks to log in; yes opens the login screen. */
    override fun loginDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.no_login_activate_remind)
            .setPositiveButton(android.R.string.ok) { _, _ -> start2LoginActivity(activity) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun logout() {
        // The application context keeps logout from holding on to any activity.
        BusinessUtils.INSTANCE.logout(LibKit.getApplication())
    }

    /** Asks to confirm; yes logs out and opens the login screen. */
    override fun logoutDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.logout_confirm)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                logout()
                // The login screen starts only after logout returns, so it opens with the login
                // state already cleared.
                start2LoginActivity(activity)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun start2Activation(activity: Activity) {
        activity.startActivity(Intent(activity, ActivationActivity::class.java))
    }

    override fun start2LoadingActivity(activity: Activity) {
        activity.startActivity(Intent(activity, LoadingActivity::class.java))
    }

    override fun start2Login(context: Context) {
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        context.startActivity(Intent(context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun start2LoginActivity(activity: Activity) {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    /** The first screen of a fresh start: the login screen, in a task of its own. */
    override fun start2LoginByFirst(activity: Activity) {
        activity.startActivity(Intent(activity, LoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    override fun start2UserInfoActivity(activity: Activity) {
        activity.startActivity(Intent(activity, NewuiUserInfoActivity::class.java))
    }
}
