/*
 * Decides whether a navigation bar is on screen; subclasses supply the forced-setting check and
 * may supply a height test. When the bar is reported as forced, the answer comes from the height
 * test alone, which is false unless overridden. Otherwise the real display metrics are compared
 * with the metrics available to the app.
 */
package app.navbar

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.annotation.RequiresApi

abstract class NavigationBarDetector : NavBarChecker {
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun isNavBarShown(context: Context): Boolean {
        val navBarForced=this.isNavBarForced(context)
        if (navBarForced) {
            return this.hasHeightBasedNavBar(context)
        } else {
            // Compare the full display size with the size available to apps.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val info = DisplayMetrics()
            val display = windowManager.defaultDisplay
            display.getRealMetrics(info)
            val realHeight = info.heightPixels
            val realWidth = info.widthPixels
            val appInfo = DisplayMetrics()
            display.getMetrics(appInfo)
            val appHeight = appInfo.heightPixels
            // Any shortfall in either dimension counts as a bar, e.g. a real height of 2400 with
            // an app height of 2280 gives true, while equal sizes give false.
            return realWidth - appInfo.widthPixels > 0 || realHeight - appHeight > 0
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    abstract fun isNavBarForced(context: Context): Boolean

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    open fun hasHeightBasedNavBar(context: Context) = false
}
