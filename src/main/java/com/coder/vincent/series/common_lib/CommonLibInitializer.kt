/*
 * Stores app-wide objects at startup through AndroidX App Startup: the Application, a
 * LayoutInflater and the WindowManager go into AppHolder, then an ActivityTracker is registered
 * for activity lifecycle callbacks and kept there too.
 */
package com.coder.vincent.series.common_lib

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.startup.Initializer
import com.coder.vincent.series.common_lib.AppHolder
import com.coder.vincent.series.common_lib.lifecycle.ActivityTracker

class CommonLibInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // The cast requires the given context to be the Application, and application must be set
        // before the lines below call requireApplication().
        AppHolder.application = context as Application
        AppHolder.layoutInflater = LayoutInflater.from(AppHolder.requireApplication())
        AppHolder.windowManager =
            AppHolder.requireApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val activityTracker = ActivityTracker()
        (context as Application).registerActivityLifecycleCallbacks(activityTracker)
        AppHolder.activityTracker = activityTracker
    }

    /**
     * No other initializer has to run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = ArrayList()
}
