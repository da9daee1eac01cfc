/*
 * Copies the text of each new value into the summary of the preference this object was built with,
 * which may differ from the one that changed.
 */
package callbacks;

import android.preference.Preference;

public final class PreferenceSummaryListener implements Preference.OnPreferenceChangeListener {
    public final Preference preference;

    public PreferenceSummaryListener(Preference preference) {
        this.preference = preference;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        this.preference.setSummary(obj.toString());
        // Always returns true, so every new value is accepted and stored.
        return true;
    }
}
