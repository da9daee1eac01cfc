/*
 * Starts the file picker for a result from either a fragment or an activity. Exactly one of the
 * two targets is set, depending on the constructor used, and launch chooses its path by which one
 * is null. The request code is read from the StorageConfig at launch, so it must be set in config
 * before launch is called.
 */
package app.selector;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.chooser.FragmentTarget;
import app.storage.StorageConfig;
import files.FileResultHandler;

import com.zlylib.fileselectorlib.ui.FileSelectorActivity;

/**
 * A file selection started from a fragment (or an activity): the options in {@link #config} (a StorageConfig whose
 * limit is the request code), then {@link #launch()} opens the picker for a result.
 */
public final class FileSelection {
    public final FragmentTarget target;
    /** The activity the selection is started from, when it is not started from a fragment. */
    public final FileResultHandler activityTarget;
    /**
     * Typed as Object, so launch casts it to StorageConfig before reading the limit.
     */
    public final Object config = new StorageConfig();

    public FileSelection(FragmentTarget target) {
        this.target = target;
        this.activityTarget = null;
    }

    public FileSelection(FileResultHandler activityTarget) {
        this.target = null;
        this.activityTarget = activityTarget;
    }

    public void launch() {
        if (target == null) {
            Activity activity = activityTarget.activity;
            // The activity receives the result under the limit value as its request code.
            activity.startActivityForResult(new Intent(activity, FileSelectorActivity.class), ((StorageConfig) config).limit);
            return;
        }
        Fragment fragment = target.fragment;
        // A fragment that is not attached to an activity cannot start the picker, so the call does
        // nothing.
        if (fragment.getActivity() == null) return;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), FileSelectorActivity.class), ((StorageConfig) config).limit);
    }
}
