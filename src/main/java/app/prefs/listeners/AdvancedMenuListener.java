package app.prefs.listeners;

import android.content.Intent;
import android.preference.Preference;

/**
 * Broadcasts that the advanced menu was updated when the preference is changed.
 */
public class AdvancedMenuListener implements Preference.OnPreferenceChangeListener{

    public final PrefsHost settings;

    public AdvancedMenuListener(PrefsHost settings){
      this.settings = settings;
    }

    /**
     * Always accepts the change. Receivers are notified before the new value is saved and may see
     * the old one.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settings.context.sendBroadcast(new Intent("org.britevel.android.action.ADVANCED_MENU_UPDATED"));
        return true;
    }
}
