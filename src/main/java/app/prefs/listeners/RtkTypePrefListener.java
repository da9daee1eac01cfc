/*
 * Applies a chosen RTK type. The list value is parsed as an index, written to both the cache and
 * the preferences, and shown as the summary, and then the link manager is asked to update through
 * the default event bus.
 */
package app.prefs.listeners;

import android.preference.ListPreference;
import android.preference.Preference;

import org.greenrobot.eventbus.EventBus;

import com.galbedex.tower.basekit.utils.common.CacheHelper;

import link.LinkManager2;

/**
 * 选择rtk类型监听
 */
public class RtkTypePrefListener implements Preference.OnPreferenceChangeListener {

    public final ListPreference preference;
public final PrefsHost settings;
public RtkTypePrefListener(PrefsHost settings, ListPreference preference) {
   this.settings = settings;
   this.preference = preference;
}

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        final int rtkType = Integer.parseInt((String) newValue);
        CacheHelper.INSTANCE.setGpsRTKType(rtkType);
        settings.prefs.setRtkType(rtkType);
        this.preference.setSummary(this.preference.getEntries()[rtkType]);
        // This runs only after both stores hold the new type and the summary is set.
        LinkManager2.update(false, EventBus.getDefault());
        return true;
    }
}
