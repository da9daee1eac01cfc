/*
 * Gives the vehicle set-up pages a shared lifecycle. onCreateView picks a custom view or a layout,
 * and onViewCreated runs initViews; only then is viewCreated set, and that flag gates every
 * broadcast. When the drone API connects, one receiver is registered on a per-page copy of the
 * event filter. Its broadcasts drive the shared progress dialog (start, count, dismiss) and the
 * page hooks, and onApiDisconnected removes it. Writes go through writeParameters, which refuses
 * empty input or a disconnected drone before calling DroneApi.
 */
package org.britevel.android.fragments.vehicle;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;
import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;

import java.util.List;

import app.core.Drone;
import app.core.DroneApi;
import command.CmdCallback;

import org.britevel.android.fragments.helpers.ApiListenerFragment;

import settings.AppSettings;

/**
 * Base of the vehicle set-up pages: inflates the page's layout and hands it to initViews, follows
 * the drone's parameter events (onParametersUpdated / onDroneEvent, onParamsRefreshEnded), and
 * writes the parameters a page changes. A write needs a connected drone: checkDroneConnected()
 * returns true (and says so) when there is none.
 */
public abstract class VSBaseFragment extends ApiListenerFragment {

    /**
     * Broadcast actions of the drone service; the two RC channel actions join a page's filter only
     * when the page asks for them.
     */
    public static final String ACTION_PARAMETERS_REFRESH_STARTED = "com.raltatix.services.android.lib.attribute.event.PARAMETERS_REFRESH_STARTED";
    public static final String ACTION_PARAMETERS_RECEIVED = "com.raltatix.services.android.lib.attribute.event.PARAMETERS_RECEIVED";
    public static final String ACTION_PARAMETERS_REFRESH_ENDED = "com.raltatix.services.android.lib.attribute.event.PARAMETERS_REFRESH_ENDED";
    public static final String ACTION_STATE_CONNECTED = "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED";
    public static final String ACTION_STATE_DISCONNECTED = "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED";
    public static final String PARAMETERS_ATTRIBUTE = "com.raltatix.services.android.lib.attribute.PARAMETERS";
    public static final String ACTION_RC_IN_CHANNEL_UPDATED = "com.raltatix.services.android.lib.attribute.event.RC_IN_CHANNEL_UPDATED";
    public static final String ACTION_RC_OUT_CHANNEL_UPDATED = "com.raltatix.services.android.lib.attribute.event.RC_OUT_CHANNEL_UPDATED";

    /**
     * Static and built once for all pages, holding the parameter and connection actions.
     */
    public static final IntentFilter eventFilter = new IntentFilter();

    static {
        eventFilter.addAction(ACTION_PARAMETERS_REFRESH_STARTED);
        eventFilter.addAction(ACTION_PARAMETERS_RECEIVED);
        eventFilter.addAction(ACTION_PARAMETERS_REFRESH_ENDED);
        eventFilter.addAction(ACTION_STATE_CONNECTED);
        eventFilter.addAction(ACTION_STATE_DISCONNECTED);
    }

    /** The same drone as attributeStore, under the name most pages use. */
    public final Drone drone = attributeStore;
    /** The app's preferences, which the connection and Remote ID pages read and write. */
    public final AppSettings appPrefs = AppSettings.getInstance();
    /**
     * Null when neither createCustomView nor a layout id gives a view; onResume then posts
     * nothing.
     */
    public View rootView;
    public Context mContext;
    /**
     * Set after initViews and cleared in onDestroyView; while it is false, the receiver and the
     * posted resume do nothing, since the views may be gone.
     */
    public boolean viewCreated;
    /**
     * Made on the first refresh and kept for the fragment's life; dismissProgress only hides it.
     */
    public ProgressDialog progressDialog;
    /**
     * Keeps onApiConnected from registering twice and onApiDisconnected from unregistering a
     * receiver that was never registered.
     */
    public boolean receiverRegistered;

    public final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            // Events before the view exists or after it is gone are dropped, for onDroneEvent as
            // well.
            if (!viewCreated || action == null) return;
            switch (action) {
                case ACTION_PARAMETERS_REFRESH_STARTED:
                    if (isParamSyncEnabled()) startParamsRefresh();
                    break;
                case ACTION_PARAMETERS_RECEIVED:
                    if (isParamSyncEnabled()) {
                        // Missing extras read as 0, and a count of 0 leaves the dialog
                        // indeterminate (see onParamReceived).
                        onParamReceived(intent.getIntExtra("extra_param_index", 0), intent.getIntExtra("extra_params_count", 0));
                    }
                    break;
                case ACTION_PARAMETERS_REFRESH_ENDED:
                    // Reaches onParametersUpdated even when isParamSyncEnabled is false; only the
                    // progress is skipped for such pages.
                    onParametersUpdated(action, intent);
                    onParamsRefreshEnded(true);
                    break;
                case ACTION_RC_IN_CHANNEL_UPDATED:
                case ACTION_RC_OUT_CHANNEL_UPDATED:
                    onParametersUpdated(action, intent);
                    break;
                default:
                    break;
            }
            // Runs after the switch, so a page of event type 1 sees parameter events twice, in
            // onParametersUpdated and here. The connected and disconnected actions have no case
            // above and reach a page only here.
            if (getEventType() == 1) {
                onDroneEvent(action, intent);
            }
        }
    };

    /** Layout of the page; pages override this or getLayoutId. */
    public int getLayoutResId() {
        return getLayoutId();
    }

    /**
     * 0 means no layout, and onCreateView then returns no view unless createCustomView gave one.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Runs once per created view, before viewCreated turns true.
     */
    public void initViews(View view) {
    }

    /** Menu the page belongs to (1: the vehicle set-up list). */
    public int getMenuType() {
        return 0;
    }

    /** 1: the page also takes every drone event through onDroneEvent. */
    public int getEventType() {
        return 0;
    }

    /**
     * Also called with an empty action and a null intent when the API connects with parameters
     * already loaded, so overrides must not count on an intent.
     */
    public void onParametersUpdated(String action, Intent intent) {
    }

    public void onDroneEvent(String action, Intent data) {
    }

    /** True: the page also hears the RC input (resp. servo output) channel updates, through onParametersUpdated. */
    public boolean hasRcInChannel() {
        return false;
    }

    public boolean hasRcOutChannel() {
        return false;
    }

    /** Runs once the page has resumed and its view is laid out (posted from onResume). */
    public void onDelayedResume() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            // Posting waits for the view's next layout pass; the check inside drops the call if
            // the view was destroyed meanwhile.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (viewCreated) onDelayedResume();
                }
            });
        }
    }

    /** False: the page shows no progress while the parameters are read. */
    public boolean isParamSyncEnabled() {
        return true;
    }

    /** Layout, page flag and loading-dialog choice of a page built from arguments ("page_layout_id", "page_flag", "page_show_dialog"). */
    public int layoutId;
    public int pageFlag;
    /**
     * True unless the arguments say otherwise; refreshParameters also overwrites it.
     */
    public boolean showLoadingDialog = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Each key falls back to the field's current value, so a value set by a subclass
            // survives a bundle without that key.
            layoutId = arguments.getInt("page_layout_id", layoutId);
            pageFlag = arguments.getInt("page_flag", pageFlag);
            showLoadingDialog = arguments.getBoolean("page_show_dialog", showLoadingDialog);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A custom view wins; the layout id is asked for only when createCustomView returns null.
        rootView = createCustomView(inflater, container);
        if (rootView == null) {
            int layout = getLayoutResId();
            rootView = layout == 0 ? null : inflater.inflate(layout, container, false);
        }
        return rootView;
    }

    /** A page that builds its own view (through its view binding) returns it here; null: the layout is inflated. */
    public View createCustomView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Set only after initViews, so the receiver never calls into half-built views.
        viewCreated = true;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so that a broadcast or posted resume arriving during teardown is ignored;
        // the dialog is dismissed along with its window.
        viewCreated = false;
        dismissProgress();
        super.onDestroyView();
    }

    @Override
    public void onApiConnected() {
        // Repeated connects register once. Without broadcastManager the flag stays false, so a
        // later connect tries again.
        if (!receiverRegistered && broadcastManager != null) {
            // A copy, so one page's RC actions never reach the shared static filter or another
            // page.
            IntentFilter filter = new IntentFilter(eventFilter);
            if (hasRcInChannel()) filter.addAction(ACTION_RC_IN_CHANNEL_UPDATED);
            if (hasRcOutChannel()) filter.addAction(ACTION_RC_OUT_CHANNEL_UPDATED);
            broadcastManager.registerReceiver(eventReceiver, filter);
            receiverRegistered = true;
        }
        DAParameters parameters = getParameters();
        // A page that connects after the parameters were read gets one call at once, instead of
        // waiting for the next refresh.
        if (viewCreated && parameters != null && !parameters.isEmpty()) {
            onParametersUpdated("", null);
        }
    }

    @Override
    public void onApiDisconnected() {
        if (receiverRegistered && broadcastManager != null) {
            broadcastManager.unregisterReceiver(eventReceiver);
            receiverRegistered = false;
        }
    }

    /** Asks the vehicle for its parameters again (after a write); showProgress: the page's loading dialog shows while they come. */
    public void refreshParameters(boolean showProgress) {
        // Stores the choice, then asks the API; the progress itself starts when the
        // refresh-started broadcast arrives.
        showLoadingDialog = showProgress;
        DroneApi.getInstance().refreshParameters();
    }

    public Drone getDrone() {
        return drone;
    }

    /** The vehicle's parameters as last read, or null. */
    public DAParameters getParameters() {
        return (DAParameters) drone.getAttribute(PARAMETERS_ATTRIBUTE);
    }

    public boolean isDroneDisconnected() {
        return !drone.isConnected();
    }

    /** True (with a tip) when no drone is connected, so nothing may be written. */
    public boolean checkDroneConnected() {
        // Inverted sense: false means connected, and the write may go ahead.
        if (drone.isConnected()) return false;
        ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
        return true;
    }

    public void showRefreshParamsTip() {
        ToastShow.INSTANCE.showLongMsg(R.string.setup_vehicle_tip_refresh_params_tip);
    }

    public void onParameterNotLoaded() {
        showRefreshParamsTip();
    }

    public boolean writeParameters(DAParameters parameters, CmdCallback callback) {
        // Returns false without sending for null or empty parameters or with no drone. The
        // connection check comes last, so the tip shows only when there was something to write.
        if (parameters == null || parameters.isEmpty() || checkDroneConnected()) return false;
        // A null callback selects the plain write call.
        if (callback == null) {
            DroneApi.getInstance().writeParameters(parameters);
        } else {
            DroneApi.getInstance().writeParametersWithCallback(parameters, callback);
        }
        return true;
    }

    public boolean writeParameters(List<DAParameter> parameters, CmdCallback callback) {
        // A null list returns false at once; an empty list is wrapped and then refused by the
        // check above.
        return parameters != null && writeParameters(new DAParameters(parameters), callback);
    }

    public void updateParameters(List<DAParameter> parameters) {
        // The result is dropped, so a refused write gives the caller no sign beyond the connect
        // tip.
        writeParameters(parameters, null);
    }

    /** Shows the parameter-reading progress. */
    public void startParamsRefresh() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // Built once and reused; each refresh restarts it as indeterminate.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(R.string.refreshing_parameters);
            progressDialog.setCancelable(true);
        }
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    public void setProgressTitle(String title) {
        if (progressDialog != null) progressDialog.setTitle(title);
    }

    public void onParamReceived(int index, int count) {
        // Nothing changes before startParamsRefresh made the dialog or with a count of 0. Example:
        // index 120 and count 480 fill a quarter of the bar.
        if (progressDialog == null || count <= 0) return;
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(count);
        progressDialog.setProgress(index);
    }

    public void onParamsRefreshEnded(boolean success) {
        // success is not read here; pages that care override this.
        dismissProgress();
    }

    public void dismissProgress() {
        // Only a showing dialog is dismissed; the object stays for the next refresh.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The page's title in the host activity's bar. */
    public void setToolbarTitle(int resId) {
        FragmentActivity activity = getActivity();
        // Skipped when the fragment is detached.
        if (activity != null) activity.setTitle(resId);
    }
}
