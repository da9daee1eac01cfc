/*
 * Applies a new no-fly-zone display mode. The parsed mode goes into NoFlyZoneManager's static
 * field, a refresh is rescheduled when a native map exists, and the mode is then persisted and
 * shown as the summary.
 */
package app.prefs.listeners;

import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;

import app.rtk.NoFlyZoneManager;

import org.britevel.android.maps.DPMap;

public class NfzShowPrefListener implements Preference.OnPreferenceChangeListener {

  public final ListPreference preference;
public final PrefsHost settings;
public NfzShowPrefListener(PrefsHost settings, ListPreference preference) {
   this.settings = settings;
   this.preference = preference;
}

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        final int showMode = Integer.parseInt((String) newValue);
        NoFlyZoneManager.showMode = showMode;
        // The refresh is rescheduled only when both the map and its native map are non-null.
        // Otherwise only the mode and the stored value change.
        DPMap<Object, Object, Object, Object, Object, Object, Object> map = NoFlyZoneManager.map;
        if ((map != null ? map.getNativeMap() : null) != null) {
            // Reschedule the pending refresh task
            Handler handler = NoFlyZoneManager.mainHandler;
            Runnable refreshTask = NoFlyZoneManager.refreshTask;
            // Any queued refresh is removed first, so quick successive changes collapse into one
            // refresh run about 10 ms later.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 10L);
        }
        // The mode is stored as a string, so mode 1 becomes "1", the form a ListPreference keeps.
        settings.prefs.preferences.edit().putString("pref_maps_providers_nfz_show_key", showMode + "").apply();
        this.preference.setSummary(this.preference.getEntries()[showMode]);
        return true;
    }
}
