package org.britevel.android.fragments.helpers;

import settings.AppSettings;
import tlog.IndexedTlogSnapshot;

/**
 * ApiListenerFragment for the fragments shown both live and in TLog playback (the action bar, the
 * map): connecting and disconnecting need nothing here, subclasses add their own work and call super.
 * In playback each recorded snapshot comes to {@link #processTLog}; {@link #clearViews} and
 * {@link #resetApmMode} start the views over (a new log, a rewind).
 */
public abstract class ApiListenerFragmentSupportTLog extends ApiListenerFragment {

    /** The app's preferences. */
    public final AppSettings appPrefs = AppSettings.getInstance();

    /**
     * Both hooks are empty, so a subclass that only plays logs back can leave them alone. A live
     * subclass that calls super loses nothing.
     */
    @Override
    public void onApiConnected() {
    }

    @Override
    public void onApiDisconnected() {
    }

    /** One snapshot of a log being played back; live screens ignore it. */
    public void processTLog(IndexedTlogSnapshot snapshot) {
    }

    /** Empties the views before a log is played (again). */
    public void clearViews() {
    }

    /** Forgets the last flight mode shown, so the next one is shown (and spoken) anew. */
    public void resetApmMode() {
    }
}
