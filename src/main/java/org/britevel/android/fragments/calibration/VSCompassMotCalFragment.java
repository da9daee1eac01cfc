/*
 * Drives a compass-motor calibration screen. It mirrors the COMPASS_MOTCT parameter into a
 * spinner, writes the chosen position back to the vehicle, and toggles one button between starting
 * and cancelling calibration. Connection and parameter-refresh broadcasts reach the receiver,
 * which is registered when the API connects. Progress messages arrive over EventBus and are shown
 * only once a calibration has been started. The calibrating flag, set through updateButton,
 * decides whether a click opens the confirmation dialog or cancels directly.
 */
package org.britevel.android.fragments.calibration;

import app.core.AppController;
import app.core.Drone;
import app.core.DroneApi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltatix.services.android.lib.drone.property.DAParameter;
import com.raltatix.services.android.lib.drone.property.DAParameters;
import com.galbedex.fly.R;
import com.galbedex.tower.basekit.model.BaseParameter;
import com.galbedex.tower.basekit.model.NotificationCompassMotCalEvent;
import com.galbedex.tower.basekit.utils.common.LibKit;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import command.CmdCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoSafeDialog;
import org.britevel.android.fragments.helpers.ApiListenerFragment;
import org.greenrobot.eventbus.ThreadMode;

public class VSCompassMotCalFragment extends ApiListenerFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, BaseDialogFragment.DialogResultListener {
    /**
     * Static and shared by all instances; it holds exactly the three actions the receiver's switch
     * handles.
     */
    public static final IntentFilter eventFilter = new IntentFilter();

    static {
        eventFilter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED");
        eventFilter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED");
        eventFilter.addAction("com.raltatix.services.android.lib.attribute.event.PARAMETERS_REFRESH_ENDED");
    }

    public TextView statusText;
    public TextView statusLabel;
    public Spinner typeSpinner;
    public Button setupButton;
    public boolean calibrating = false;
    /**
     * Starts true, and only onDialogYes clears it, so progress events that arrive before the first
     * start are dropped.
     */
    public boolean eventsIgnored = true;
    public final Drone drone = AppController.getInstance().drone;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The view fields are assigned in onViewCreated, so broadcasts that arrive before the
            // view exists are ignored.
            if (statusText == null)
                return;

            switch (intent.getAction()) {
                case "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED":
                case "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED":
                    // A connect or disconnect resets the button to its calibrate label and clears
                    // the calibrating flag.
                    updateButton(false);
                    break;
                case "com.raltatix.services.android.lib.attribute.event.PARAMETERS_REFRESH_ENDED":
                    loadCompassParameter();
                    break;
            }
        }
    };

    @Override
    public void onApiConnected() {
        // Runs before the receiver is registered, so the spinner shows whatever parameters are
        // already cached; a later PARAMETERS_REFRESH_ENDED loads them again.
        loadCompassParameter();
        broadcastManager.registerReceiver(receiver, eventFilter);
    }

    @Override
    public void onApiDisconnected() {
        broadcastManager.unregisterReceiver(receiver);
    }


    /**
     * Keeps the flag and the button label in step; every state change in this class goes through
     * here.
     */
    public final void updateButton(boolean calibrating) {
        this.calibrating = calibrating;
        setupButton.setText(calibrating ? R.string.button_setup_done : R.string.button_setup_calibrate);
    }


    public final void loadCompassParameter() {
        final DAParameters parameters = (DAParameters) drone.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        // With no parameters cached, the spinner keeps its current selection until the
        // refresh-ended broadcast calls this again.
        if (parameters.isEmpty()) {
            return;
        }

        final BaseParameter compassMotCt = parameters.getParameter("COMPASS_MOTCT");
        if (compassMotCt != null) {
            // The listener is detached so this programmatic selection does not reach
            // onItemSelected and write the value straight back to the vehicle.
            typeSpinner.setOnItemSelectedListener(null);

            int value = (int) compassMotCt.getValue();
            // The int cast truncates any fraction, then the value is clamped to the spinner range
            // 0..2; for example 5 becomes 2 and -1 becomes 0.
            value = Math.max((int) 0, Math.min(value, 2));

            typeSpinner.setSelection(value, false);
            typeSpinner.setOnItemSelectedListener(this);
        }
    }

    public void cancelCalibration() {
        // The same acknowledgement is sent at once and again 200 ms later on the shared handler.
        DroneApi.getInstance().sendImuCalibrationAck(241);
        LibKit.INSTANCE.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DroneApi.getInstance().sendImuCalibrationAck(241);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // While calibrating, a click skips the dialog and calls onDialogYes with placeholder
        // arguments, which flips the state to cancel.
        if (calibrating) {
            onDialogYes(null, "", "", 0);
            return;
        }
        SupportYesNoSafeDialog.showDialog(this, "COMPASS_MOTOR_CALIBRATION_DIALOG_TAG", getString(R.string.vehicle_set_list_compass_mot_cal), getString(R.string.setup_vehicle_compass_mot_calibration_tip), this);
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, @Nullable Object args, int requestCode) {
        // When the drone is not connected, only a toast is shown and the calibrating state is left
        // unchanged.
        if (!drone.isConnected()) {
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
            return;
        }
        // The flag is flipped first, so the branch below tests the new state: true starts
        // calibration, false cancels it.
        updateButton(!calibrating);
        if (calibrating) {
            // Enables the progress display and clears the previous run's log.
            eventsIgnored = false;
            statusText.setText("");
            // Only a timeout is reported; success and result callbacks do nothing, and the button
            // stays in its done state either way.
            DroneApi.getInstance().startCompassCalibration(new CmdCallback() {
                @Override
                public void onSuccess(String successMsg) {
                }

                @Override
                public void onResult(int resultCode, String result) {
                }

                @Override
                public void onTimeout(String errorMsg) {
                    ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_timeout);
                }
            });
        } else {
            cancelCalibration();
        }
    }

    @Override
    public void onDialogNo(String tag, boolean isDemandedAction) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drawerlayout_vehicle_set_compass_mot_calibration, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        statusLabel = view.findViewById(R.id.tv_lbl_status);
        statusText = view.findViewById(R.id.tv_txt_status);
        typeSpinner = view.findViewById(R.id.spinnerType);

        String[] data = getResources().getStringArray(R.array.compass_motor_type_names);

        // Adapter positions are used directly as parameter values, matching the 0..2 clamp in
        // loadCompassParameter.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_wd_item_dropdown, data);
        typeSpinner.setAdapter(adapter);

        setupButton = view.findViewById(R.id.buttonStep);
        setupButton.setOnClickListener(this);

        updateButton(false);
        // Guarded because the view can be created again while the fragment lives; unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A cancel is sent on every destroy, whether or not a calibration was started.
        cancelCalibration();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationCompassMotCalEvent event) {
        // Events are dropped until a calibration has been started, and also while the label view
        // is missing.
        if (event == null || eventsIgnored || statusLabel == null)
            return;
        // Label messages replace the status label text, while other messages are appended to the
        // log as new lines.
        if (event.isLblMsg()) {
            statusLabel.setText(event.getMsg());
        } else {
            statusText.append(event.getMsg() + '\n');
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (drone.isConnected()) {
            //setting has changed, change it in parameters
            ArrayList<DAParameter> newParams = new ArrayList<>();
            // The selected spinner position is written as the new COMPASS_MOTCT value.
            newParams.add(new DAParameter("COMPASS_MOTCT", position, 2));
            DroneApi.getInstance().writeParameters(new DAParameters(newParams));
        } else {
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
