/*
 * Announces every change to the map rotation preference with a local broadcast.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.preference.Preference;

public class MapRotationListener implements Preference.OnPreferenceChangeListener {

    public final PrefsHost fragment;

    public MapRotationListener(PrefsHost fragment){
        this.fragment=fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The intent carries only the action and no extras, so receivers are not given the new
        // value.
        fragment.broadcastManager.sendBroadcast(new Intent("org.britevel.android.ACTION_MAP_ROTATION_PREFERENCE_UPDATED"));
        // Returning true accepts the change.
        return true;
    }
}
