/*
 * Drives the compass-motor calibration screen, which starts and stops a calibration run and sets
 * the motor-type parameter. Starting a run needs a yes/no confirmation, while stopping goes
 * straight through onDialogYes. The spinner writes COMPASS_MOTCT when the user picks an entry, and
 * it is reset from drone parameters on connect and after each parameter refresh. Progress messages
 * arrive over EventBus on the main thread and are shown once the first run has started.
 */
package org.britevel.android.newuifragment.newuicalibration;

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
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.britevel.android.dialogs.BaseDialogFragment;
import org.britevel.android.dialogs.SupportYesNoSafeDialog;
import org.britevel.android.fragments.helpers.ApiListenerFragment;
import org.greenrobot.eventbus.ThreadMode;

public class NewuiVSCompassMotCalFragment extends ApiListenerFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, BaseDialogFragment.DialogResultListener {
    /**
     * Covers the connection changes and the end of a parameter refresh, and is registered only
     * between onApiConnected and onApiDisconnected.
     */
    public static final IntentFilter compassEventFilter = new IntentFilter();

    static {
        compassEventFilter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED");
        compassEventFilter.addAction("com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED");
        compassEventFilter.addAction("com.raltatix.services.android.lib.attribute.event.PARAMETERS_REFRESH_ENDED");
    }

    public TextView statusText;
    public TextView statusLabel;
    public Button calibrateButton;
    public Spinner motorTypeSpinner;

    /**
     * This mirrors the button label and is changed only through setCalibrating.
     */
    public boolean isCalibrating = false;
    /**
     * This starts true and is cleared on the first start. It is never set back to true, so
     * messages keep showing after a stop.
     */
    public boolean ignoreMessages = true;

    /**
     * Used for parameter reads and connection checks, while commands go through
     * DroneApi.getInstance().
     */
    public final Drone droneApi = AppController.getInstance().drone;

    @Override
    public void onApiConnected() {
        refreshMotorSelection();
        broadcastManager.registerReceiver(compassReceiver, compassEventFilter);
    }

    @Override
    public void onApiDisconnected() {
        broadcastManager.unregisterReceiver(compassReceiver);
    }

    public final BroadcastReceiver compassReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the view exists are dropped.
            if (statusText == null) {
                return;
            }
            String action = intent.getAction();
            Objects.requireNonNull(action);
            switch (action) {
                case "com.raltatix.services.android.lib.attribute.event.PARAMETERS_REFRESH_ENDED":
                    refreshMotorSelection();
                    return;
                case "com.raltatix.services.android.lib.attribute.event.STATE_CONNECTED":
                // A connect or disconnect only resets the button state and sends no stop command.
                case "com.raltatix.services.android.lib.attribute.event.STATE_DISCONNECTED":
                    setCalibrating(false);
                    return;
                default:
                    return;
            }
        }
    };

    public final void setCalibrating(boolean isCalibrating) {
        this.isCalibrating = isCalibrating;
        this.calibrateButton.setText(isCalibrating ? R.string.button_setup_done : R.string.button_setup_calibrate);
    }

    /**
     * Returns early when no parameters have been loaded. The value is clamped to 0–2, so 5 selects
     * 2 and -1 selects 0. The listener is detached around setSelection so this programmatic change
     * does not trigger onItemSelected and write the parameter back.
     */
    public final void refreshMotorSelection() {
        DAParameters parms = (DAParameters) droneApi.getAttribute("com.raltatix.services.android.lib.attribute.PARAMETERS");
        if (parms.isEmpty()) {
            return;
        }
        BaseParameter motTypeParam = parms.getParameter("COMPASS_MOTCT");
        if (motTypeParam != null) {
            this.motorTypeSpinner.setOnItemSelectedListener(null);
            this.motorTypeSpinner.setSelection(Math.max(0, Math.min((int) motTypeParam.getValue(), 2)), false);
            this.motorTypeSpinner.setOnItemSelectedListener(this);
        }
    }

    /**
     * Sends the same ack value twice, the second time 200 ms later through the shared handler.
     */
    public void stopCalibration() {
        DroneApi.getInstance().sendImuCalibrationAck(241);
        LibKit.INSTANCE.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DroneApi.getInstance().sendImuCalibrationAck(241);
            }
        }, 200);
    }

    /**
     * While a run is active, the press is treated as a "yes" with a null dialog, which toggles the
     * run off. Otherwise a confirmation dialog is shown, and its Yes comes back through
     * onDialogYes.
     */
    public void onClick(View v) {
        if (this.isCalibrating) {
            onDialogYes(null, "", "", 0);
        } else {
            SupportYesNoSafeDialog.showDialog(this, "COMPASS_MOTOR_CALIBRATION_DIALOG_TAG", getString(R.string.vehicle_set_list_compass_mot_cal), getString(R.string.setup_vehicle_compass_mot_calibration_tip), this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newui_fragment_drawerlayout_vehicle_set_compass_mot_calibration, parent, false);
    }

    /**
     * The stop is sent whether or not a run is active, and the EventBus registration made in
     * onViewCreated is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCalibration();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDialogNo(String tag, boolean isDialogShow) {
    }

    @Override
    public void onDialogYes(BaseDialogFragment dialog, String tag, @Nullable Object extra, int position) {
        // The connection is checked before toggling, so a press while disconnected leaves the
        // state unchanged.
        if (!droneApi.isConnected()) {
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
            return;
        }
        setCalibrating(!this.isCalibrating);
        // Starting clears the log and enables message display. Only a timeout gives feedback
        // through the callback.
        if (this.isCalibrating) {
            this.ignoreMessages = false;
            this.statusText.setText("");
            DroneApi.getInstance().startCompassCalibration(new CmdCallback() {
                @Override
                public void onTimeout(String message) {
                    ToastShow.INSTANCE.showMsg(R.string.message_tip_operation_timeout);
                }

                @Override
                public void onSuccess(String message) {
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
        } else {
            stopCalibration();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationCompassMotCalEvent event) {
        if (event == null) {
            return;
        }
        // Label messages replace the label, and all other messages are appended as new lines.
        // statusText is filled in the same place as statusLabel, in onViewCreated.
        if (!this.ignoreMessages && this.statusLabel != null) {
            if (event.isLblMsg()) {
                this.statusLabel.setText(event.getMsg());
            } else {
                this.statusText.append(event.getMsg() + "\n");
            }
        }
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (droneApi.isConnected()) {
            ArrayList<DAParameter> params = new ArrayList<>();
            // The spinner position is written directly as the COMPASS_MOTCT value. When
            // disconnected, only a toast appears and the spinner keeps its new selection.
            params.add(new DAParameter("COMPASS_MOTCT", position, 2));
            DroneApi.getInstance().writeParameters(new DAParameters(params));
        } else {
            ToastShow.INSTANCE.showLongMsg(R.string.message_tip_connect_drone_before_proceeding);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.statusLabel = (TextView) view.findViewById(R.id.tv_lbl_status);
        this.statusText = (TextView) view.findViewById(R.id.tv_txt_status);
        this.motorTypeSpinner = (Spinner) view.findViewById(R.id.spinnerType);
        String[] motorTypesName = getResources().getStringArray(R.array.compass_motor_type_names);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_wd_item_dropdown, motorTypesName);
        this.motorTypeSpinner.setAdapter(arrayAdapter);
        this.calibrateButton = (Button) view.findViewById(R.id.buttonStep);
        this.calibrateButton.setOnClickListener(this);
        setCalibrating(false);
        // Registration is guarded because the view can be created again while the fragment is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
