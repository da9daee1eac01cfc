package app.common

import android.content.Context

/** The application context, set once at the app's start for code that has no context of its own. */
object AppContextHolder {
    @JvmStatic
    var context: Context? = null
}
