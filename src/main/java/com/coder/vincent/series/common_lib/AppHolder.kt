package com.coder.vincent.series.common_lib

import android.app.Application
import android.view.LayoutInflater
import android.view.WindowManager
import com.coder.vincent.series.common_lib.lifecycle.ActivityTracker

/**
 * What the toast library keeps of the process, filled once by CommonLibInitializer at start-up:
 * the application, a layout inflater and the window manager, and the activity tracker.
 */
object AppHolder {
    /**
     * Null until the initializer runs. Java callers reach it through a static getter.
     */
    @JvmStatic
    var application: Application? = null

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var layoutInflater: LayoutInflater

    @JvmStatic
    lateinit var windowManager: WindowManager

    @JvmStatic
    var activityTracker: ActivityTracker? = null

    /** The application; throws when the initializer has not run yet. */
    @JvmStatic
    fun requireApplication(): Application =
        application ?: throw IllegalStateException("AppHolder: the application is not set yet")
}
