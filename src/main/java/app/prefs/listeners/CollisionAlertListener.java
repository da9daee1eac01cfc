/*
 * Reacts to the collision-alert preference toggle by broadcasting, through the host's broadcast
 * manager, that no ground collision is imminent.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.preference.Preference;

import app.core.Drone;

public class CollisionAlertListener implements Preference.OnPreferenceChangeListener {

    public final PrefsHost fragment;

    public CollisionAlertListener(PrefsHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean. Only switching the preference off sends the broadcast, and
        // switching it on sends nothing.
        if (!(Boolean) newValue) {
            fragment.broadcastManager.sendBroadcast(new Intent(Drone.ACTION_GROUND_COLLISION_IMMINENT)
                    .putExtra("extra_is_ground_collision_imminent", false));
        }
        // Returning true lets the new value be stored.
        return true;
    }
}
