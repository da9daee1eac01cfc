package org.britevel.android.fragments.helpers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.ListFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.AppController;
import app.core.Drone;

/**
 * The list twin of {@link ApiListenerFragment}: a ListFragment that follows the drone,
 * onApiConnected when it starts and onApiDisconnected when it stops.
 */
public abstract class ApiListenerListFragment extends ListFragment {

    /** The app's drone, whose attributes the fragment reads. */
    public final Drone drone = AppController.getInstance().drone;
    /**
     * Null until onAttach. The manager is taken from the application context, not the activity.
     */
    public LocalBroadcastManager broadcastManager;
    public Context context;

    public abstract void onApiConnected();

    public abstract void onApiDisconnected();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so subclasses must guard against registering twice.
        onApiConnected();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop undoes what the matching start set up.
        onApiDisconnected();
    }
}
