/*
 * Copies each newly chosen value into the summary of the preference given at construction.
 */
package baidumap;

import android.preference.Preference;

public class PreferenceSummaryUpdater implements Preference.OnPreferenceChangeListener {

    public final Preference preference;

    public PreferenceSummaryUpdater(BaiduMapPrefsFragment pref, Preference p) {
        preference = p;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        this.preference.setSummary(o.toString());
        // Returning true lets Android store the new value.
        return true;
    }
}
