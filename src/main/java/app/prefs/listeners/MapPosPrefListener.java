/*
 * Applies a chosen map position. The list value is parsed as an index, saved to the cache and the
 * preferences, and shown as the summary, and the map updater is marked dirty.
 */
package app.prefs.listeners;

import android.preference.ListPreference;
import android.preference.Preference;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

public class MapPosPrefListener implements Preference.OnPreferenceChangeListener {

  public final ListPreference preference;
public final PrefsHost settings;
public MapPosPrefListener(PrefsHost settings, ListPreference preference) {
   this.settings = settings;
   this.preference = preference;
}

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // The value must be a decimal string, or NumberFormatException is thrown. It also indexes
        // the entries, so "2" shows the third entry, and an index past the end throws.
        final int mapPos = Integer.parseInt((String) newValue);
        CacheHelper.INSTANCE.setUserMapPos(mapPos);
        settings.prefs.setUserMapPos(mapPos);
        this.preference.setSummary(this.preference.getEntries()[mapPos]);
        settings.mapUpdater.setDirty(true);
        return true;
    }
}
