/*
 * Wraps an Activity reference together with an integer flags field that is set separately.
 */
package app.ui.actions2;

import android.app.Activity;

public class ActivityHolder {

    public Activity activity;
    public int flags;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
