/*
 * Saves the vehicle-specific icon switch into the private towerPrefsKey preferences file whenever
 * the preference changes.
 */
package app.prefs.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

public class VehicleIconPrefListener implements Preference.OnPreferenceChangeListener {

    public final PrefsHost settings;

	public VehicleIconPrefListener(PrefsHost settings){this.settings = settings;}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The value is parsed from its text form, so only "true" in any letter case gives true,
		// and any other text gives false.
		boolean value = Boolean.valueOf(newValue.toString());
		SharedPreferences.Editor editor = settings.getContext().getSharedPreferences("towerPrefsKey",Context.MODE_PRIVATE).edit();
		editor.putBoolean("vehicle_specific_icon_pref_key",value);
		// commit writes synchronously, so the value is stored before true is returned.
		editor.commit();
		return true;
	}

}
