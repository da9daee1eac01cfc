/*
 * Wraps a FlightDataFragment so it can be passed where an ActivationDialog.ActivationListener is
 * expected.
 */
package app.prefs.listeners;

import app.ui.dialog.ActivationDialog;

import org.britevel.android.fragments.FlightDataFragment;

public class ActivationHost implements ActivationDialog.ActivationListener {

    public final FlightDataFragment fragment;

    public ActivationHost(FlightDataFragment fragment) {
        this.fragment = fragment;
    }
}
