package com.coder.vincent.series.common_lib.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps ActivityStack in step with the app's activities: an activity is added when it is created
 * and removed when it is destroyed, so the stack's end is the newest one.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.activities.add(activity)
    }

    /**
     * Dropped on destroy so the stack holds no destroyed activity.
     */
    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.activities.remove(activity)
    }

    /**
     * Start, resume, pause and stop leave the stack as is, so its end is the newest created
     * activity, not always the one in front.
     */
    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
