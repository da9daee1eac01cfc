package app.prefs.listeners;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.britevel.android.maps.providers.DPMapProvider;

import settings.AppSettings;

/**
 * The old-UI settings screen (a preference page) whose preference listeners are the classes of this
 * package: they reach the app's context, broadcast manager and preferences through it. No file of
 * the first commit holds the screen itself nor its preference list; this holds what the listeners
 * use.
 */
public class PrefsHost extends PreferenceFragment {

    /** Set when the page attaches; the listeners broadcast through it. */
    public Context context;
    /**
     * Null until onAttach.
     */
    public LocalBroadcastManager broadcastManager;
    /** The app's default preferences (both names are the same settings). */
    public final AppSettings appPrefs = AppSettings.getInstance();
    /**
     * The same object as appPrefs, not a second instance.
     */
    public final AppSettings prefs = appPrefs;
    /** Raised when the map position setting changes: the map is placed again when next shown. */
    public final MapUpdater mapUpdater = MapUpdater.INSTANCE;

    /** Whether a setting that moves the flight screen's map has changed since the map was placed. */
    public static final class MapUpdater {
        public static final MapUpdater INSTANCE = new MapUpdater();
        /**
         * Volatile, so a write made on one thread is seen by a reader on another.
         */
        public volatile boolean dirty;

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // LocalBroadcastManager reaches receivers in this app's process only.
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Accepts a map provider name DPMapProvider knows (the list preference then stores it, and the
     * flight screen's map reads it); an unknown name is refused and not stored.
     */
    public boolean updateMapProvider(String mapProviderName) {
        // The name must match an enum constant's exact name, case included; null never matches.
        for (DPMapProvider provider : DPMapProvider.values()) {
            if (provider.name().equals(mapProviderName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the chosen unit system (0 by locale, 1 metric, 2 imperial: UnitSystemProvider's values)
     * as the list preference's summary.
     */
    public void updateUnitSystem(Preference preference, int unitSystem) {
        if (preference instanceof ListPreference) {
            ListPreference list = (ListPreference) preference;
            // List values are strings, so the int is turned into one to look it up.
            int index = list.findIndexOfValue(String.valueOf(unitSystem));
            // For a value the list doesn't hold, the summary is left as it was.
            if (index >= 0) {
                // Entries and values share indexes, so this label belongs to the stored value.
                list.setSummary(list.getEntries()[index]);
            }
        }
    }
}
