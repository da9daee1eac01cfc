/*
 * Handles a map provider choice by showing the provider's display name as the summary and handing
 * the switch to the host. The host's result decides whether the preference keeps the new value.
 */
package app.prefs.listeners;

import android.preference.ListPreference;
import android.preference.Preference;

import org.britevel.android.maps.providers.DPMapProvider;

public class MapProviderPrefListener implements Preference.OnPreferenceChangeListener {

    public final ListPreference preference;
public final PrefsHost settings;
public MapProviderPrefListener(PrefsHost settings, ListPreference preference) {
   this.settings = settings;
   this.preference = preference;
}

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        final String mapProviderName = newValue.toString();
        this.preference.setSummary(DPMapProvider.getMapProvider(mapProviderName).toString());
        // The summary is set before this call, so it has already changed even when the host
        // returns false and the old value stays stored.
        return settings.updateMapProvider(mapProviderName);
    }
}
