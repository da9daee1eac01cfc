/*
 * Applies a unit-system preference change: the host updates the preference, and then a local
 * broadcast announces the change.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.preference.Preference;

public class UnitSystemListener implements Preference.OnPreferenceChangeListener {

    public final PrefsHost fragment;

    public UnitSystemListener(PrefsHost fragment){
        this.fragment=fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a String holding an integer, and a non-numeric string throws
        // NumberFormatException. In that case nothing is updated or broadcast.
        final int unitSystemVal = Integer.parseInt((String) newValue);

        fragment.updateUnitSystem(preference, unitSystemVal);

        fragment.broadcastManager.sendBroadcast(new Intent("org.britevel.android.ACTION_PREF_UNIT_SYSTEM_UPDATE"));

        // Returning true accepts the change.
        return true;
    }
}
