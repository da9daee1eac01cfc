/*
 * Keeps a process-wide handle to the Application object and tracks the most recently resumed
 * Activity. onCreate stores the instance in a static field and registers lifecycle callbacks whose
 * onActivityResumed replaces a weak reference, which getCurrentActivity reads back. Because the
 * reference is weak, a discarded activity can be garbage collected, and getCurrentActivity then
 * returns null.
 */
package org.britevel.android.newuibase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class BaseAppcation extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    public static BaseAppcation instance;
    public WeakReference<Activity> currentActivityRef;

    public static BaseAppcation getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        // Null until some activity has resumed. The reference is not cleared on pause or destroy,
        // so it can name an activity that is no longer in front.
        return null == this.currentActivityRef ? null : this.currentActivityRef.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        this.registerActivityLifecycleCallbacks(new ActivityCallbacks());
    }

    public class ActivityCallbacks implements ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
            if (null == activity) {
                BaseAppcation.this.currentActivityRef = null;
            } else {
                BaseAppcation.this.currentActivityRef = new WeakReference<>(activity);
            }

        }

        private ActivityCallbacks() {
        }
    }
}
