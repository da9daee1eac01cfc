/*
 * Base for fragments whose view comes from subclasses: onCreateView is final and always returns
 * what createContentView builds, storing it in rootView. inflateLayout lets subclasses inflate a
 * layout ID without a parent.
 */
package org.britevel.android.base;

import app.core.AppController;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import settings.AppSettings;

import org.britevel.android.model.AppConnectCfg;

public abstract class BaseFragment extends Fragment {

    public View rootView;

    public BaseFragment() {
        AppConnectCfg cfg = AppConnectCfg.INSTANCE;
        // Throws NullPointerException when AppController has no instance, so the fragment cannot
        // be constructed then.
        Objects.requireNonNull(AppController.getInstance());
        AppSettings.getInstance();
    }

    public abstract View createContentView();

    public View inflateLayout(int layoutId) {
        // ID 0 yields null, and onCreateView then returns null as the fragment's view.
        if (layoutId == 0) {
            return null;
        }
        return LayoutInflater.from(getActivity()).inflate(layoutId, null, false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createContentView();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getChildFragmentManager();
    }
}
