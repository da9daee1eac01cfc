package host;

import androidx.fragment.app.Fragment;

import app.ui.dialog.ActivationDialog;

/**
 * The listener of an ActivationDialog shown by a page: confirming opens the activation screen from
 * that page's activity.
 */
public class ActivationHost implements ActivationDialog.ActivationListener {
    /**
     * The page is kept so that confirming can reach its activity and open the activation screen
     * from there.
     */
    public final Fragment fragment;

    public ActivationHost(Fragment fragment) {
        this.fragment = fragment;
    }
}
