package org.britevel.android.fragments.helpers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.AppController;
import app.core.Drone;

/**
 * Fragment that follows the drone: onApiConnected when it starts (register receivers, read the
 * vehicle's state) and onApiDisconnected when it stops. The drone's attribute events arrive as
 * local broadcasts through broadcastManager.
 */
public abstract class ApiListenerFragment extends Fragment {

    /** The app's drone, whose attributes the fragment reads. */
    public final Drone attributeStore = AppController.getInstance().drone;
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
        // This runs on every start, not once. Subclasses must not register anything twice.
        onApiConnected();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop undoes what the matching start set up, so registrations last only while the
        // fragment is started.
        onApiDisconnected();
    }
}
