package org.britevel.android.fragments.helpers;

/**
 * ApiListenerFragment for the fragments shown both live and in TLog playback (the action bar, the
 * map): connecting and disconnecting need nothing here, subclasses add their own work and call super.
 */
public abstract class ApiListenerFragmentSupportTLog extends ApiListenerFragment {

    @Override
    public void onApiConnected() {
    }

    @Override
    public void onApiDisconnected() {
    }
}
