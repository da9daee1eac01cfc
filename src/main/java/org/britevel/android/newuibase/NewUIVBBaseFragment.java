/*
 * Base fragment built on VSBaseFragment that takes its view from the subclass's createContentView
 * and keeps it in rootView. The constructor and onCreate only touch shared singletons and the
 * child fragment manager, without keeping them.
 */
package org.britevel.android.newuibase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import settings.AppSettings;

import app.core.AppController;

import org.britevel.android.fragments.vehicle.VSBaseFragment;
import org.britevel.android.model.AppConnectCfg;

public abstract class NewUIVBBaseFragment extends VSBaseFragment {
    public abstract View createContentView();

    public View rootView;

    public NewUIVBBaseFragment() {
        // Touches the shared singletons; the results are not kept
        AppConnectCfg connectCfg = AppConnectCfg.INSTANCE;
        AppController.getInstance();
        AppSettings.getInstance();
    }

    /**
     * Final, so subclasses supply their view only through createContentView. A null return leaves
     * the fragment without a view.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = createContentView();
        return this.rootView;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getChildFragmentManager();
    }

}
