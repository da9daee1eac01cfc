/*
 * Supplies the platform checks that NavigationBarDetector relies on: a global setting that marks
 * the navigation bar as forced, and a test of the bar's height against the real screen height.
 */
package app.navbar

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import androidx.annotation.RequiresApi
import app.utils.ResourceUtils

class AndroidNavBarDetector : NavigationBarDetector() {
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun hasHeightBasedNavBar(context: Context): Boolean {
        val navBarHeight = ResourceUtils.getDimensionPixelSize(context, "navigation_bar_height")
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displaySize = Point()
        windowManager.defaultDisplay.getRealSize(displaySize)
        val screenHeight = displaySize.y
        // Uses integer division. A 2400 px screen with a 48 px bar gives 50, above 30, so true; a
        // 96 px bar gives 25, so false. A missing or zero height returns false before any
        // division.
        return navBarHeight > 0 && screenHeight / navBarHeight > 30
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun isNavBarForced(context: Context): Boolean {
        // A missing setting yields the default -1, which is read as not forced.
        val force_fsg_nav_bar = Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", -1)
        return force_fsg_nav_bar > 0
    }
}
