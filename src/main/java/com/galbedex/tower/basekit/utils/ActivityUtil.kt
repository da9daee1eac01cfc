package com.galbedex.tower.basekit.utils

import android.app.Activity
import com.galbedex.routelib.utils.UserRouterUtils
import org.britevel.android.newuibase.BaseAppcation

/**
 * The screen in front, as the application tracks it, and the way back to the login screen when a
 * request finds the session gone.
 */
object ActivityUtil {
    /** The last resumed activity, or null when none is alive. */
    @JvmStatic
    fun getCurrentActivity(): Activity? = BaseAppcation.getInstance()?.currentActivity

    /** Opens the login screen from the current activity. */
    @JvmStatic
    fun gotoLogin() {
        // Does nothing when no activity is current, since the login screen is started from an
        // activity.
        getCurrentActivity()?.let { UserRouterUtils.INSTANCE.start2LoginActivity(it) }
    }
}
