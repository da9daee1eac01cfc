/*
 * Copies each change of the voltage UI toggle into the app preferences under pref_ui_voltage.
 */
package app.prefs.listeners;

import android.preference.Preference;

import app.util.prefs.PrefsHelper;

public class VoltagePrefListener implements Preference.OnPreferenceChangeListener {

    public final PrefsHost fragment;

    public VoltagePrefListener(PrefsHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean. Any other type throws ClassCastException before anything is
        // written.
        PrefsHelper.putBoolean(fragment.appPrefs.preferences, "pref_ui_voltage", (Boolean) newValue);
        // Returning true lets the preference keep the new value too.
        return true;
    }

}
