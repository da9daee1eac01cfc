package app.selector;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.chooser.FragmentTarget;
import app.storage.StorageConfig;

import com.zlylib.fileselectorlib.ui.FileSelectorActivity;

/**
 * A file selection started from a fragment: the options in {@link #config} (a StorageConfig whose
 * limit is the request code), then {@link #launch()} opens the picker for a result.
 */
public final class DataStore {
    public final FragmentTarget target;
    public final Object config = new StorageConfig();

    public DataStore(FragmentTarget target) {
        this.target = target;
    }

    public void launch() {
        Fragment fragment = target.fragment;
        if (fragment.getActivity() == null) return;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), FileSelectorActivity.class), ((StorageConfig) config).limit);
    }
}
