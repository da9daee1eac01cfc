/*
 * Turns every change of the owning preference into an app-wide broadcast with a fixed HDOP-update
 * action. The new value is not put in the intent, so receivers must read it themselves.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.preference.Preference;

/**
 * Broadcasts an HDOP update when the preference is changed.
 */
public class HdopUpdateListener implements Preference.OnPreferenceChangeListener{

    public final PrefsHost settings;

    public HdopUpdateListener(PrefsHost settings){
      this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settings.context.sendBroadcast(new Intent("org.britevel.android.ACTION_PREF_HDOP_UPDATE"));
        return true;
    }
}
