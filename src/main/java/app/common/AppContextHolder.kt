package app.common

import android.content.Context
import com.galbedex.tower.basekit.utils.common.LibKit

/** The application context, for code that has no context of its own (the one LibKit holds from the app's start). */
object AppContextHolder {
    @JvmStatic
    val context: Context?
        get() = LibKit.getContext()
}
