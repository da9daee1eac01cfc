package app.chooser;

import androidx.fragment.app.Fragment;

/**
 * The screen a file selection is started from: its result comes back to this fragment.
 */
public final class FragmentTarget {
    /**
     * The result is delivered to this fragment, not to its activity.
     */
    public final Fragment fragment;

    public FragmentTarget(Fragment fragment) {
        this.fragment = fragment;
    }
}
