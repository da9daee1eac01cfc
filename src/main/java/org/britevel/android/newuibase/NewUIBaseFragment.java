/*
 * Base fragment whose view comes from createContentView and is kept in rootView for findView
 * lookups. It caches the child fragment manager in onCreate and holds the shared connection config
 * and app settings from construction on.
 */
package org.britevel.android.newuibase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import settings.AppSettings;

import app.core.AppController;

import org.britevel.android.model.AppConnectCfg;

public abstract class NewUIBaseFragment extends Fragment {

    public View rootView;
    public abstract View createContentView();

    public final AppConnectCfg connectCfg = AppConnectCfg.INSTANCE;
    public final AppSettings appSettings;

    public NewUIBaseFragment() {
        // Touches the controller singleton before the settings are read
        AppController.getInstance();
        appSettings = AppSettings.getInstance();
    }

    public View inflateLayout(int layoutId) {
        // A layout ID of 0 yields null. The view is inflated without a parent, so layout params on
        // the XML root are not applied until it is attached.
        return layoutId == 0 ? null : LayoutInflater.from(getActivity()).inflate(layoutId, null, false);
    }

    public FragmentManager childFragmentManager;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreate runs before onCreateView, so childFragmentManager is already set when the
        // content view is built.
        this.rootView = createContentView();
        return this.rootView;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.childFragmentManager = this.getChildFragmentManager();
    }

    public <T extends View> T findView(int viewId) {
        // Valid only after onCreateView has stored rootView; before that the call throws
        // NullPointerException.
        return rootView.findViewById(viewId);
    }
}
